package ad.net;

import java.util.Map;

/**
 * One HTTP request as Networking sends it.
 */
public class NetworkRequest {
    public final String method;
    public final String url;
    public final Map<String, String> headers;
    public final byte[] body;
    public final String contentType;
    private volatile boolean canceled;

    public NetworkRequest(String method, String url, Map<String, String> headers, byte[] body, String contentType) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.contentType = contentType;
    }

    /** A canceled request ends in its callback's onFailure. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}

package ad.net;

/**
 * An HTTP answer: status, status message and, for a 2xx, the body parsed into T.
 */
public class NetworkResponse<T> {
    private final int code;
    private final String message;
    private final T body;

    public NetworkResponse(int code, String message, T body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String getMessage() {
        return code + " " + message;
    }

    public T getBody() {
        return body;
    }
}

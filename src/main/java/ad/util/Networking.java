/*
 * Sends HTTP requests on one daemon worker and hands the result to the caller's NetworkCallback.
 * send builds the URL and the NetworkRequest on the calling thread, then queues the exchange.
 * execute performs it and parses a 2xx body into the callback's body type. The callback posts
 * onResponse or onFailure to its own looper.
 */
package ad.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import ad.json.JsonSerializer;
import ad.net.NetworkCallback;
import ad.net.NetworkRequest;
import ad.net.NetworkResponse;

/**
 * HTTP over HttpURLConnection on one worker thread (requests go in the order sent); a 2xx body is
 * parsed into the callback's type.
 */
public final class Networking {
    /**
     * A single shared instance, so every caller uses the same worker and requests run one at a
     * time.
     */
    private static final Networking INSTANCE = new Networking();
    private final JsonSerializer serializer = new JsonSerializer();
    /**
     * Daemon, so a pending request does not keep the JVM from exiting.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ad-network");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Networking getInstance() {
        return INSTANCE;
    }

    /**
     * Sends a request: method null means POST with a body, GET without; query is added to the url.
     * The callback may be null when nobody waits for the answer.
     */
    public <T> NetworkRequest send(String method, String url, Map<String, String> query, Map<String, String> headers,
            byte[] body, String contentType, final NetworkCallback<T> callback) {
        StringBuilder target = new StringBuilder(url);
        if (query != null) {
            char sep = url.indexOf('?') < 0 ? '?' : '&';
            for (Map.Entry<String, String> e : query.entrySet()) {
                target.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                sep = '&';
            }
        }
        // An explicit method wins; otherwise a body means POST and no body means GET.
        final NetworkRequest request = new NetworkRequest(method != null ? method : body != null ? "POST" : "GET",
                target.toString(), headers, body, contentType);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkResponse<T> response = execute(request, callback);
                    if (callback != null) {
                        callback.deliverResponse(request, response);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.deliverFailure(request, e);
                    }
                }
            }
        });
        return request;
    }

    private <T> NetworkResponse<T> execute(NetworkRequest request, NetworkCallback<T> callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            conn.setRequestMethod(request.method);
            // Both timeouts are 10000 ms.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (request.headers != null) {
                for (Map.Entry<String, String> e : request.headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (request.body != null) {
                conn.setDoOutput(true);
                if (request.contentType != null) {
                    // Content-Type is set only when there is a body.
                    conn.setRequestProperty("Content-Type", request.contentType);
                }
                OutputStream out = conn.getOutputStream();
                out.write(request.body);
                out.close();
            }
            int code = conn.getResponseCode();
            T body = null;
            // code / 100 == 2 covers 200 through 299. Other codes still return a NetworkResponse,
            // with a null body, not a failure.
            if (code / 100 == 2) {
                String text = read(conn.getInputStream());
                // Without a callback there is no body type, so the body is read but not parsed.
                if (callback != null) {
                    body = serializer.deserialize(text, callback.getBodyType());
                }
            }
            // Cancellation is checked only after the exchange, so a canceled request still reaches
            // the server and then fails.
            if (request.isCanceled()) {
                throw new IOException("canceled");
            }
            return new NetworkResponse<T>(code, conn.getResponseMessage(), body);
        } finally {
            // Runs on success and on exception, so the connection is released either way.
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops when read returns no bytes, which includes -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

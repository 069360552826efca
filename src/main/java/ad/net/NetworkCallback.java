package ad.net;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Hears how a request ended, on the looper it was made with. A subclass names the body type T.
 */
public abstract class NetworkCallback<T> {
    private final Handler handler;

    public NetworkCallback(Looper looper) {
        handler = new Handler(looper);
    }

    public abstract void onResponse(NetworkRequest request, NetworkResponse<T> response);

    public abstract void onFailure(NetworkRequest request, Throwable error);

    /** The T of the subclass, which the body is parsed into. */
    public Type getBodyType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void deliverResponse(final NetworkRequest request, final NetworkResponse<T> response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(request, response);
            }
        });
    }

    public void deliverFailure(final NetworkRequest request, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(request, error);
            }
        });
    }
}

/*
 * register attaches one lifecycle callback to the Application that forwards every Activity event
 * except saving state to each listener given to addListener. It also counts started Activities in
 * a shared static field, and when that count goes from zero to one it first tells each listener
 * the app came to the foreground, passing the Application. Listeners live in a copy-on-write list,
 * so each dispatch loop walks the list as it stood when the loop began.
 */
package core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the Application's Activity lifecycle events to its listeners.
 */
public final class ActivityTracker {
    /**
     * A listener added while a dispatch is running first hears the next event, not the current
     * one.
     */
    private static final List<ActivityListener> LISTENERS = new CopyOnWriteArrayList<ActivityListener>();
    private static int started;

    public static void register(Context context) {
        final Application app = (Application) context.getApplicationContext();
        // register resets the count, so it assumes no Activity is started at the time of the call.
        started = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                dispatch(activity, ActivityEvent.CREATED);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment compares the old value: the first start sees 0 and fires the
                // foreground event, while a second Activity starting sees 1 and skips it.
                if (started++ == 0) {
                    for (ActivityListener listener : LISTENERS) {
                        listener.onEvent(app);
                    }
                }
                dispatch(activity, ActivityEvent.STARTED);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                dispatch(activity, ActivityEvent.RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                dispatch(activity, ActivityEvent.PAUSED);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decremented before the STOPPED dispatch, so the next start from zero counts as
                // coming back to the foreground.
                started--;
                dispatch(activity, ActivityEvent.STOPPED);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                dispatch(activity, ActivityEvent.DESTROYED);
            }
        });
    }

    public static void addListener(ActivityListener listener) {
        LISTENERS.add(listener);
    }

    private static void dispatch(Activity activity, ActivityEvent event) {
        for (ActivityListener listener : LISTENERS) {
            listener.onEvent(activity, event);
        }
    }
}

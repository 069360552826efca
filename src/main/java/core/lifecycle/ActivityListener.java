package core.lifecycle;

import android.content.Context;

public interface ActivityListener {

    /** The app came to the foreground (its first Activity started); context is the Application. */
    void onEvent(Context context);

    /** An Activity passed a lifecycle event; context is that Activity. */
    void onEvent(Context context, ActivityEvent event);

}

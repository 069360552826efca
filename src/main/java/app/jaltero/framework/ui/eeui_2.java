package app.jaltero.framework.ui;

import android.app.Application;

/**
 * Holds the Application for the framework's modules; the app's start hands it over.
 */
public class eeui_2 {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}

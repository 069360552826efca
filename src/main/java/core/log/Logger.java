/*
 * The level starts at Log.ERROR, so debug calls stay silent until setLevel lowers it to Log.DEBUG
 * or below; Log.VERBOSE, for example, lets both debug and error through.
 */
package core.log;

import android.util.Log;

/**
 * android.util.Log, letting through only messages at or above the level set.
 */
public final class Logger {
    private static int level = Log.ERROR;

    public static void setLevel(int level) {
        Logger.level = level;
    }

    public static void debug(String tag, String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (level <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable t) {
        if (level <= Log.ERROR) {
            Log.e(tag, message, t);
        }
    }
}

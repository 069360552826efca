/*
 * Helpers for names and cached values: camelCaseName turns dash or underscore names into camel
 * case, and getCachesString reads a cached string.
 */
package app.jaltero.framework.extend.module;

import android.content.Context;

public class eeuiCommon {
    /**
     * "bar-baz" and "bar_baz" become "barBaz".
     */
    public static String camelCaseName(String name) {
        StringBuilder result = new StringBuilder();
        boolean upper = false;
        for (char c : name.toCharArray()) {
            if (c == '-' || c == '_') {
                // A separator uppercases the next letter only if something was already written, so
                // "-foo" gives "foo", "a--b" gives "aB", and a trailing separator is dropped.
                upper = result.length() > 0;
            } else {
                result.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return result.toString();
    }

    /**
     * A value the app cached under key, or defaultValue.
     */
    public static String getCachesString(Context context, String key, String defaultValue) {
        // Reads from the "eeui_caches" preferences file.
        return context.getSharedPreferences("eeui_caches", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}

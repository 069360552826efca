package core.util;

public final class Checks {

    /** Throws IllegalStateException with the message when the condition fails. */
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /** Throws IllegalStateException with the message when the value is null. */
    public static void check(Object value, String message) {
        check(value != null, message);
    }
}

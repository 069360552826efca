package core.util;

public final class Strings {

    /** Hidden strings stay as written: the text is handed back unchanged. */
    public static String text(String text) {
        return text;
    }
}

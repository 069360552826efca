package core.manager;

/**
 * A load that cannot start, with the code and message its listener gets.
 */
public class AdException extends Exception {
    private final int code;

    public AdException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

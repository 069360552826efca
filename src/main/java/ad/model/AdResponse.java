package ad.model;

/**
 * The ad server's answer to a reward check: code 0 grants the reward.
 */
public class AdResponse {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

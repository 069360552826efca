package core.config;

/**
 * A page the SDK opens in its WebActivity.
 */
public class WebConfig {
    public String url;
    public String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}

package ad.config;

/**
 * Where the ad server is: a setting the app gives (the base URL ends with "/").
 */
public final class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();
    private String baseUrl;

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}

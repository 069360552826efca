package core.config;

/**
 * What a float view shows: an image (a Universal Image Loader uri) and the page a click opens.
 */
public class PositionConfig {
    public String image;
    public String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}

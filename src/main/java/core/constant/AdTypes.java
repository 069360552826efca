/*
 * Holds only constants, one per ad kind, to be compared with equals against type strings such as a
 * placement's type or the adType passed to a report.
 */
package core.constant;

/**
 * Ad type names, the same strings the server config uses.
 */
public final class AdTypes {
    public static final String SPLASH = "splash";
    public static final String REWARD_VIDEO = "reward_video";
    public static final String BANNER = "banner";
    public static final String INTERSTITIAL = "interstitial";
    public static final String DRAW_VIDEO = "draw_video";
    public static final String DRAW_VIDEO_ENTRY = "draw_video_entry";
    public static final String DRAW_VIDEO_FRAGMENT = "draw_video_fragment";
    public static final String HORIZONTAL_VIDEO = "horizontal_video";
    public static final String NATIVE_EXPRESS = "native_express";
}

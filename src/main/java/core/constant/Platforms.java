package core.constant;

/**
 * Prefixes of platform config ids, one per ad network.
 */
public final class Platforms {
    public static final String PLATFORM_A = "sigmob";
    public static final String PLATFORM_B = "gdt";
    public static final String PLATFORM_C = "csj";
    public static final String PLATFORM_D = "oneway";
    public static final String PLATFORM_E = "ks";
    public static final String PLATFORM_F = "bd";
    public static final String PLATFORM_G = "mtg";
    public static final String PLATFORM_H = "vg";
    public static final String PLATFORM_I = "un";
    public static final String PLATFORM_J = "am";
}

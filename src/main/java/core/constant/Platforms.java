/*
 * Holds constants only; AdapterFactory compares a platform string with them by equals, and only
 * SIGMOB and ONEWAY yield an adapter there.
 */
package core.constant;

/**
 * Prefixes of platform config ids, one per ad network.
 */
public final class Platforms {
    public static final String SIGMOB = "sigmob";
    public static final String GDT = "gdt";
    public static final String CSJ = "csj";
    public static final String ONEWAY = "oneway";
    public static final String KS = "ks";
    public static final String BD = "bd";
    public static final String MTG = "mtg";
    public static final String VG = "vg";
    public static final String UN = "un";
    public static final String AM = "am";
}

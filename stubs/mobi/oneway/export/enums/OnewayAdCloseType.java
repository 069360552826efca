// Stand-in for the Oneway ad SDK: how a rewarded play ended.
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED,
    SKIPPED,
    ERROR
}

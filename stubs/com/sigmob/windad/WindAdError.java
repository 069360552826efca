// Stand-in for the Sigmob ad SDK: an error with its code and message.
package com.sigmob.windad;

public class WindAdError {
    public static final WindAdError RTB_SIG_DSP_NO_ADS_ERROR = new WindAdError(200000, "no ads returned");
    public static final WindAdError ERROR_NOT_STARTED = new WindAdError(500432, "sdk not started");
    public static final WindAdError ERROR_PLACEMENT_UNKNOWN = new WindAdError(600100, "unknown placement");

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

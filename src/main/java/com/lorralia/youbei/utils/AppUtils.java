/*
 * Converts between pixels and dp using the display density, rounding to nearest for positive
 * values; if reading the density throws, the input is returned truncated.
 */
package com.lorralia.youbei.utils;

import android.content.Context;

public class AppUtils {
    public static int px2dp(Context context, float pxValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int)pxValue;
        }

        // At density 3.0, 100px gives 33.33 + 0.5 = 33.83, truncated to 33.
        return (int)(pxValue / scale + 0.5F);
    }

    public static int dp2px(Context context, float dpValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int)dpValue;
        }

        return (int)(dpValue * scale + 0.5F);
    }
}

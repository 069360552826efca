/*
 * Screen width in pixels and pixel-to-dp conversion by dividing by the display density, e.g. 720
 * px at density 2.0 gives 360 dp.
 */
package app.jaltero.framework.ui.component.BannerAd.util;

import android.content.Context;

public class DensityUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}

/*
 * Checks that a page's banner-ad component, given a between of 40, loads placement b1 through the
 * spied sigmob_2 adapter into its rl_container view. The width must be the screen width less 80
 * pixels, and the height that width divided by 6.4.
 */
package app.jaltero.framework.ui.component.BannerAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.DisplayMetrics;

import app.jaltero.framework.R;

import com.mob.adsdk.AdFixture;
import com.mob.adsdk.BannerAdCallback;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AdFixture.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AdFixture.stopServer();
    }

    @Test
    public void pageCreatesBannerAdThatLoadsB1AcrossTheScreenLessItsMargins() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(List.of("onSuccess"), AdFixture.init("youbei"));
        List<Object[]> calls = AdFixture.spy("sigmob_2");
        WXSDKInstance page = new WXSDKInstance(activity);
        List<String> heard = new ArrayList<>();
        page.addEventListener((target, type, params) -> heard.add(type + " " + params.get("code") + " " + params.get("error")));

        WXComponent<?> banner = page.createComponent("banner-ad", Map.of("between", 40), "AdError");
        AdFixture.waitFor(() -> heard.size() == 2);

        assertEquals(List.of("AdError 0004 code=-50001message=", "AdError 0004 code=-50001message="), heard);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Example: a 1080-pixel screen at density 3 gives (1080 - 80) / 3 ≈ 333.3 dp of width and
        // 333.3 / 6.4 ≈ 52.1 dp of height.
        float width = (screen.widthPixels - 80) / screen.density;
        // Each recorded call is the method name and then its arguments, so index 3 is the
        // container, 4 and 5 width and height, and 6 the callback; the first call, checked last,
        // must get the full screen width.
        Object[] call = calls.get(1);
        assertEquals("loadBannerAd b1", call[0] + " " + ((BannerAdCallback) call[6]).placementId);
        assertSame(banner.getHostView().findViewById(R.id.rl_container), call[3]);
        assertEquals(width, (float) call[4], 0.001f);
        assertEquals(width / 6.4f, (float) call[5], 0.001f);
        assertEquals(screen.widthPixels / screen.density, (float) calls.get(0)[4], 0.001f);
    }
}

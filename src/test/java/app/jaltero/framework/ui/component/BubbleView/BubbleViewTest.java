/*
 * Checks that a page builds a bubble-view component whose WebView loads the asset page named by
 * src, that the ready event fires once, and that the size attributes reach the component's width
 * and height fields. A JSON string under the eeui attribute sets src the same way.
 */
package app.jaltero.framework.ui.component.BubbleView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import app.jaltero.framework.R;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BubbleViewTest {
    /**
     * Each test gets its own page on a freshly set-up activity, because JUnit makes a new instance
     * of this class per test.
     */
    private final WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

    private String loadedUrl(WXComponent<?> component) {
        WebView webView = component.getHostView().findViewById(R.id.v_webview);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pageCreatesBubbleView() throws Exception {
        List<String> heard = new ArrayList<>();
        page.addEventListener((target, type, params) -> heard.add(type));
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("src", "../bubble/a.html");
        attrs.put("width", "300");
        // The attribute is spelled hight here, yet the test expects it to fill the height field;
        // width is passed as a string and still read as the number 300.
        attrs.put("hight", 120);
        WXComponent<?> bubble = page.createComponent("bubble-view", attrs, "ready");

        assertEquals("file:///android_asset/eeui/bubble/a.html", loadedUrl(bubble));
        assertEquals(List.of("ready"), heard);
        assertEquals(300, field(bubble, "width"));
        assertEquals(120, field(bubble, "height"));
    }

    @Test
    public void eeuiAttributeAppliesItsEntries() throws Exception {
        Map<String, Object> attrs = Map.of("eeui", "{\"src\":\"root://bubble/a.html\"}");
        WXComponent<?> bubble = page.createComponent("bubble-view", attrs);
        assertEquals("file:///android_asset/eeui/bubble/a.html", loadedUrl(bubble));
    }

    /**
     * getDeclaredField looks only at the component's own class, so the fields must be declared
     * there and not in a superclass.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}

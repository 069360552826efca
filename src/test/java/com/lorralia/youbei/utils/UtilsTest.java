/*
 * Checks the dp and pixel converters against a known density, the JSON key reader on present,
 * absent and malformed input, and that SpUtils keeps its values in the LOCAL preferences file.
 */
package com.lorralia.youbei.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "xxhdpi")
    public void px2dpRoundsOnTheDensity() {
        // xxhdpi has density 3, so 100 px is 33.3 dp, expected as 33.
        assertEquals(33, AppUtils.px2dp(context, 100));
    }

    @Test
    public void dp2pxRoundsOnTheDensity() {
        // With density 2.75, 10 dp is 27.5 px, expected as 28, so a half rounds up.
        context.getResources().getDisplayMetrics().density = 2.75f;
        assertEquals(28, AppUtils.dp2px(context, 10));
    }

    @Test
    public void getFieldValueReadsTheKey() {
        assertEquals("v", JsonUtils.getFieldValue("{\"k\":\"v\"}", "k"));
        // A key missing from valid JSON gives an empty string, while empty or truncated input
        // gives null, as does input where k appears only as a value.
        assertEquals("", JsonUtils.getFieldValue("{\"k\":\"v\"}", "x"));
        assertNull(JsonUtils.getFieldValue("", "k"));
        assertNull(JsonUtils.getFieldValue("{\"a\":\"k\"", "k"));
        assertNull(JsonUtils.getFieldValue("{\"a\":\"k\"}", "k"));
    }

    @Test
    public void spUtilsStoresInTheLocalFile() {
        SpUtils.putBoolean(context, "b", true);
        SpUtils.putString(context, "s", "text");
        SpUtils.putInt(context, "i", 7);
        assertTrue(SpUtils.getBoolean(context, "b"));
        assertEquals("text", SpUtils.getString(context, "s", "d"));
        assertEquals(7, SpUtils.getInt(context, "i", 0));
        assertEquals("text", context.getSharedPreferences("LOCAL", Context.MODE_PRIVATE).getString("s", null));
        // Missing keys give the caller's default, and false for getBoolean, which takes none.
        assertFalse(SpUtils.getBoolean(context, "none"));
        assertEquals("d", SpUtils.getString(context, "none", "d"));
        assertEquals(5, SpUtils.getInt(context, "none", 5));
    }
}

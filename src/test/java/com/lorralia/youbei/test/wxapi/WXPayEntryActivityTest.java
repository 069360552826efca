/*
 * Checks that a payment response delivered to WXPayEntryActivity in a WeChat-style intent reaches
 * the listener registered with WXPayEntry, and that the activity then finishes. WXPayEntryActivity
 * is named without an import, so it lives in this test's package.
 */
package com.lorralia.youbei.test.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import app.jaltero.pay.ui.module.WXPayEntry;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Test
    public void payResultReachesTheListenerAndFinishes() {
        List<Integer> codes = new ArrayList<>();
        // The listener is set before the activity is built, because setup runs onCreate, which
        // handles the intent at once.
        WXPayEntry.setPayListener(codes::add);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        // toBundle writes the response, here a user cancel, into the extras that the activity
        // reads back.
        resp.toBundle(extras);
        // The intent as WeChat sends it: its token, sender and the SDK's own checksum of them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, Build.SDK_INT, "com.tencent.mm"));

        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // Exactly one code must arrive: the cancel code, passed through unchanged.
        assertEquals(List.of(BaseResp.ErrCode.ERR_USER_CANCEL), codes);
        assertTrue(activity.isFinishing());
    }
}

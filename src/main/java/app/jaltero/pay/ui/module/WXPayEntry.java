package app.jaltero.pay.ui.module;

import android.app.Activity;
import android.os.Bundle;

import app.jaltero.framework.R;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The Activity WeChat opens with a pay result: the SDK reads the intent, the result's error code
 * goes to the registered PayListener, and the Activity finishes.
 */
public class WXPayEntry extends Activity implements IWXAPIEventHandler {
    public interface PayListener {
        /** errCode is WeChat's: 0 paid, -1 failed, -2 cancelled. */
        void onPayResult(int errCode);
    }

    private static PayListener payListener;

    public static void setPayListener(PayListener listener) {
        payListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id));
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // WeChat sends a pay entry responses, not requests.
    }

    @Override
    public void onResp(BaseResp resp) {
        if (payListener != null) {
            payListener.onPayResult(resp.errCode);
        }
    }
}

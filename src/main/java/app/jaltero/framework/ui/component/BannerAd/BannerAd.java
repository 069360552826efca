/*
 * Weex container component that inflates a banner layout, asks AdSdk to load a banner into its
 * inner container, and reports each ad callback to JS as an event with a code and message map.
 * Properties go through setProperty to initProperty, where an "eeui" JSON object is split into
 * separate keys and "between" reloads the ad with side margins. showAd reads context and
 * rl_container, which initComponentHostView assigns, and that method loads the first ad itself.
 */
package app.jaltero.framework.ui.component.BannerAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.jaltero.framework.R;
import app.jaltero.framework.extend.module.eeuiCommon;
import app.jaltero.framework.extend.module.eeuiJson;
import app.jaltero.framework.extend.module.eeuiParse;
import app.jaltero.framework.ui.component.BannerAd.util.DensityUtils;

import com.alibaba.fastjson.JSONObject;
import com.mob.adsdk.AdSdk;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * BannerAd组件
 */

public class BannerAd extends WXVContainer<ViewGroup> {

    public BannerAd(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Stored for showAd, which measures the screen with it and casts it to Activity for the ad
     * load.
     */
    private Context context;
    private View mView;
    private RelativeLayout rl_container;

    @Override
    protected boolean setProperty(String key, Object param) {
        // initProperty handles a key first; only keys it rejects reach the Weex base handling.
        return initProperty(key, param) || super.setProperty(key, param);
    }

    @Override
    protected ViewGroup initComponentHostView(@NonNull Context context) {
        this.context = context;
        // Inflated without a parent; the cast on return needs the layout root to be a ViewGroup.
        mView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_eeui_banner_ad, null);
        rl_container = mView.findViewById(R.id.rl_container);
        // First load uses zero margin, so the banner spans the full screen width; setting
        // "between" later loads again.
        showAd(0);
        if (getEvents().contains("ready")) {
            fireEvent("ready", null);
        }
        return (ViewGroup) mView;
    }

    private boolean initProperty(String key, Object param) {
        switch (eeuiCommon.camelCaseName(key)) {
            case "eeui":
                // eeui属性用于注册组件额外参数，必须在JS中传入JSON对象
                JSONObject eeui = eeuiJson.parseObject(eeuiParse.parseStr(param, ""));
                if (eeui.size() > 0 ) {
                    for (Map.Entry<String, Object> item : eeui.entrySet()) {
                        initProperty(item.getKey(), item.getValue());
                    }
                }
                return true;

            case "between":
                // 左右间距
                showAd(eeuiParse.parseInt(param));
                return true;

        }
        return false;
    }

    // 加载banner
    public void showAd(int between) {
        float widthFloat = DensityUtils.getScreenWidth(context);
        // Margin is removed from both sides in pixels before conversion, e.g. 1080 px wide with
        // between 30 gives 1020 px passed to px2dip.
        widthFloat = DensityUtils.px2dip(context, widthFloat - between*2);
        // Height is fixed at width / 6.4, e.g. a width of 340 gives 53.125.
        AdSdk.getInstance().loadBannerAd((Activity) context, "b1", rl_container,widthFloat, widthFloat/6.4f, new AdSdk.BannerAdListener() {
            @Override
            public void onAdLoad(String requestId, AdSdk.BannerAd bannerAd) {
                Map<String, Object> params = new HashMap<>();
                // Codes "0000" to "0004" tell the load, show, close, click and error callbacks
                // apart for JS listeners.
                params.put("code", "0000");
                params.put("msg", "banner载入");
                fireEvent("AdLoad", params);
            }

            @Override
            public void onAdShow(String requestId) {
                Map<String, Object> params = new HashMap<>();
                params.put("code", "0001");
                params.put("msg", "banner展示");
                fireEvent("AdShow", params);
            }

            @Override
            public void onAdClose(String requestId) {
                Map<String, Object> params = new HashMap<>();
                params.put("code", "0002");
                params.put("msg", "banner关闭");
                fireEvent("AdClose", params);

            }

            @Override
            public void onAdClick(String requestId) {
                Map<String, Object> params = new HashMap<>();
                params.put("code", "0003");
                params.put("msg", "banner点击");
                fireEvent("AdClick", params);
            }

            @Override
            public void onError(String requestId, int errorCode, String errorMessage) {

                Map params = new HashMap<>();
                params.put("code", "0004");
                params.put("msg", "banner错误");
                // Code and message are joined with no separator, e.g. errorCode 3 with "timeout"
                // gives "code=3message=timeout".
                params.put("error", "code="+errorCode+"message="+errorMessage);
                fireEvent("AdError", params);
            }
        });
    }

}

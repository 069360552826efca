/*
 * Weex container that shows local HTML assets in a WebViewMod inflated from a layout, with pinch
 * zoom and single-column layout. Properties go through setProperty to initProperty: "src" builds
 * an asset URL and loads it, and "width" or "hight" writes pixel sizes into the web view's layout
 * params.
 */
package app.jaltero.framework.ui.component.BubbleView;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import app.jaltero.framework.R;
import app.jaltero.framework.extend.module.eeuiCommon;
import app.jaltero.framework.extend.module.eeuiJson;
import app.jaltero.framework.extend.module.eeuiParse;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Map;

public class BubbleView extends WXVContainer<ViewGroup> {

    public BubbleView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Assigned in initComponentHostView; the src, width and hight cases use it, so they need the
     * host view to exist first.
     */
    private WebViewMod webview;
    private Context context;
    private View mView;
    /**
     * Start at 100 but only reach the view when a width or hight property is set.
     */
    private int width = 100;
    private int height = 100;

    @Override
    protected ViewGroup initComponentHostView(@NonNull Context context) {
        this.context = context;
        mView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_eeui_bubble_view, null);

        webview = mView.findViewById(R.id.v_webview);

        WebSettings settings=webview.getSettings();
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (getEvents().contains("ready")) {
            fireEvent("ready", null);
        }
        return (ViewGroup) mView;

    }

    @Override
    protected boolean setProperty(String key, Object param) {
        return initProperty(key, param) || super.setProperty(key, param);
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

            case "src":
                setImage(param);
                return true;
            //外部控制宽高
            case "hight":
                this.height = eeuiParse.parseInt(param);
                webview.getLayoutParams().height = this.height;
                webview.requestLayout();
                return true;
            case "width":
                this.width = eeuiParse.parseInt(param);
                webview.getLayoutParams().width = this.width;
                webview.requestLayout();
                return true;



        }
        return false;
    }
    public void setImage(Object param) {
        String url ="file:///android_asset/eeui/"+eeuiParse.parseStr(param).replace("../", "").replace("root://", "");
        webview.loadUrl(url);
    }






}

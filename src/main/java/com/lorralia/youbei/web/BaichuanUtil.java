package com.lorralia.youbei.web;

import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/**
 * Turns the options a page passes into the Baichuan trade SDK's values.
 */
public class BaichuanUtil {
    /**
     * "native" opens the Taobao app, "h5" a web page; anything else leaves it to the SDK.
     */
    public static OpenType getOpenType(String openType) {
        switch (openType.toLowerCase(Locale.ROOT)) {
            case "native":
                return OpenType.Native;
            case "h5":
                return OpenType.H5;
            default:
                return OpenType.Auto;
        }
    }

    /**
     * The app a page opens in: Tmall for a "tmall..." scheme type, otherwise Taobao.
     */
    public static String getClientType(String schemeType) {
        return schemeType.toLowerCase(Locale.ROOT).startsWith("tmall") ? "tmall" : "taobao";
    }

    /**
     * What follows when the app cannot open: "browser", "download", "h5"; anything else nothing.
     */
    public static AlibcFailModeType getFailModeType(String failMode) {
        switch (failMode.toLowerCase(Locale.ROOT)) {
            case "browser":
                return AlibcFailModeType.AlibcNativeFailModeJumpBROWSER;
            case "download":
                return AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD;
            case "h5":
                return AlibcFailModeType.AlibcNativeFailModeJumpH5;
            default:
                return AlibcFailModeType.AlibcNativeFailModeNONE;
        }
    }

    /**
     * Taoke params from {"pid", "unionId", "subPid"}.
     */
    public static AlibcTaokeParams getTaokeParams(JSONObject taokeParams) {
        return new AlibcTaokeParams(taokeParams.getString("pid"), taokeParams.getString("unionId"),
                taokeParams.getString("subPid"));
    }
}

/*
 * Reads one field of a JSON text as a string: null for empty input, empty string when the key text
 * appears nowhere, and null when parsing or lookup fails.
 */
package com.lorralia.youbei.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static String getFieldValue(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // A plain substring test: in {"a":"k"} the key k passes here, then getString throws and
        // null is returned.
        if (json.contains(key) == false) {
            return "";
        }
        JSONObject jsonObject;
        String ret = null;
        try {
            jsonObject = new JSONObject(json);
            ret = jsonObject.getString(key);
        } catch (JSONException e) {
            System.out.print("报错的key:" + key);
            e.printStackTrace();
        }
        return ret;
    }

}

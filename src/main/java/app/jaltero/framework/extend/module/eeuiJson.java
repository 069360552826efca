package app.jaltero.framework.extend.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class eeuiJson {
    /**
     * An empty object when text is no JSON object.
     */
    public static JSONObject parseObject(String text) {
        try {
            JSONObject object = JSON.parseObject(text);
            return object == null ? new JSONObject() : object;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}

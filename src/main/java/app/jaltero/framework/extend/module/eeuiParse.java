package app.jaltero.framework.extend.module;

import com.alibaba.fastjson.JSON;

public class eeuiParse {
    public static String parseStr(Object value) {
        return parseStr(value, "");
    }

    /**
     * Text as it is; other values as their JSON text.
     */
    public static String parseStr(Object value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : JSON.toJSONString(value);
    }

    /**
     * The whole part of a number, or 0 when value is none.
     */
    public static int parseInt(Object value) {
        try {
            return (int) Double.parseDouble(parseStr(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

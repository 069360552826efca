/*
 * Wraps fastjson: serialize writes any value as JSON text, and deserialize parses text into the
 * given reflected Type.
 */
package ad.json;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class JsonSerializer {

    public String serialize(Object value) {
        return JSON.toJSONString(value);
    }

    public <T> T deserialize(String text, Type type) {
        return JSON.parseObject(text, type);
    }
}

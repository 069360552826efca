package com.lorralia.youbei.web;

import java.util.HashMap;
import java.util.Map;

/**
 * What a Baichuan call answers to JS: a code ("0" on success, else the SDK's code as text), a
 * message and data.
 */
public class BaichuanResponse {
    private final String code;
    private final String message;
    private final Object data;

    public BaichuanResponse(String code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static BaichuanResponse success(Object data) {
        return new BaichuanResponse("0", "success", data);
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("data", data);
        return map;
    }
}

/*
 * Parses a string into a JSONObject, turning null input or any JSONException into a null result,
 * so callers test the return value.
 */
package com.bellalor.commonlib.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析
 */
public class JsonUtils {

    /** 解析为 JSONObject；null 或不是 JSON 对象时返回 null */
    public static JSONObject getJSONObeject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}

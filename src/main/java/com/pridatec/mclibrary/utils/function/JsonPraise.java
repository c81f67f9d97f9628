/*
 * Gson-based helpers: one parses a whole JSON object into a Map, the other reads a single
 * top-level value as text and returns "" instead of failing.
 */
package com.pridatec.mclibrary.utils.function;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * json解析
 */
public class JsonPraise {

    /**
     * json对象转Map，格式不对时抛异常
     */
    public static Map<String, Object> jsonToObjMap(String json) {
        // Gson reads JSON numbers into this Map as Double, so 10003 comes back as 10003.0.
        return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * 取顶层key的值（字符串形式，数字保持原样如10003），没有或不是json时返回""
     */
    public static String optCode(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            if (!element.isJsonObject()) {
                return "";
            }
            JsonElement value = ((JsonObject) element).get(key);
            if (value == null || value.isJsonNull()) {
                return "";
            }
            // A primitive gives its own text, so 10003 stays "10003" and true becomes "true".
            // Objects and arrays come back as their JSON text.
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }
}

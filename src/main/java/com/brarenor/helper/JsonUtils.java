/*
 * Wraps one lazily created Gson instance for turning JSON text or an org.json JSONObject into a
 * given class, returning null rather than throwing when input is empty or cannot be parsed.
 */
package com.brarenor.helper;

import com.google.gson.Gson;

import org.json.JSONObject;

public class JsonUtils {
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Returns null for null or empty input, and also when Gson throws, so callers must expect null
     * for bad JSON.
     */
    public static <T> T fromJson2(String json, Class<T> cls) {
        T t = null;
        if (json != null && !"".equals(json)) {
            try {
                t = getGson().fromJson(json, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * The JSONObject is serialised back to text and parsed again by Gson.
     */
    public static <T> T fromJsonObject(JSONObject jsonObject, Class<T> cls) {
        return fromJson2(jsonObject.toString(), cls);
    }
}

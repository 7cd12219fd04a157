package com.torridor.bte.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the server's JSON answers.
 */
public class JsonUtils {

    /** The answer's top-level "stateCode". */
    public static String getStateCode(String json) throws JSONException {
        return new JSONObject(json).getString("stateCode");
    }

    /** A top-level value of the answer. */
    public static Object getValue(String json, String key) throws JSONException {
        return new JSONObject(json).get(key);
    }

    /** Decodes the array under key with Gson into the token's type. */
    public static <T> T parseJsonArray(String json, String key, TypeToken<T> token)
            throws JSONException {
        String array = new JSONObject(json).getJSONArray(key).toString();
        return new Gson().fromJson(array, token.getType());
    }

    /** The answer's top-level values by key; numbers keep their JSON type (12 stays an Integer). */
    public static Map<String, Object> parseToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }
}

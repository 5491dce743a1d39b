package com.valvalio.haiyibao.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Parses server JSON into model classes with Gson; fills public and private fields by JSON key.
 */
public class Util_Json {
    private static final Gson GSON = new Gson();

    /**
     * Returns null when the text is not JSON of the class's shape.
     */
    public static <T> T parseJsonToObj(String json, Class<T> cls) {
        try {
            // Gson returns null for a null or empty string. Keys missing from the JSON leave their
            // fields at default values.
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

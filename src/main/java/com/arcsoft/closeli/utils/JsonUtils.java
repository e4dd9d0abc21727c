package com.arcsoft.closeli.utils;

import com.arcsoft.closeli.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns JSON text from the clouds into the app's objects with Gson.
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";
    private static final Gson GSON = new Gson();

    /** The object, or null when the text is empty or not such an object. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.log(TAG, "fromJson " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /** The elements of a JSON array, as a list that callers may change; empty when there are none. */
    public static <T> List<T> fromJsonArray(String json, Class<T[]> type) {
        T[] items = fromJson(json, type);
        return items == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(items));
    }
}

package com.selbevia.midunovel.view.video.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class FoxGsonUtil {
    private static final Gson GSON = new Gson();

    /** The object of a JSON text; null when the text is not JSON of that shape. */
    public static <T> T GsonToBean(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

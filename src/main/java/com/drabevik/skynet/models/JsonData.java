/*
 * Static Gson helpers that bind a JSON string to a given class. They read either from the whole
 * document or from one named child object of it.
 */
package com.drabevik.skynet.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public abstract class JsonData<T> {
    public static <T> T fromJson(String json, Class<T> dataType) {
        Gson gson = new Gson();
        return gson.fromJson(json, dataType);
    }

    /**
     * Parses the text, takes the object under rootValue and binds only that. The top level must be
     * a JSON object, otherwise getAsJsonObject throws.
     */
    public static <T> T fromJson(String json, String rootValue, Class<T> dataType) {
        JsonParser parser = new JsonParser();
        Gson gson = new Gson();

        JsonObject data = parser.parse(json).getAsJsonObject();
        JsonObject dataAtRoot = data.getAsJsonObject(rootValue);
        return gson.fromJson(dataAtRoot, dataType);
    }
}

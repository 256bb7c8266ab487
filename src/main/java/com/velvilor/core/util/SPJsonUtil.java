package com.velvilor.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.velvilor.core.appertizers.SPLog;

import java.lang.reflect.Type;

public class SPJsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * Null when json is not valid for the type.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            SPLog.w("JSON", "fromJson failed: " + e.getLocalizedMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            SPLog.w("JSON", "fromJson failed: " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Indented form of json for reading in logs; json itself when it does not parse.
     */
    public static String formatJson(String json) {
        try {
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            return json;
        }
    }
}

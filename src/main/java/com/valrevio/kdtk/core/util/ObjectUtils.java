/*
 * Thin wrapper around one shared Gson instance. Every fromJson overload ends in the Type version,
 * which handles the empty and malformed cases.
 */
package com.valrevio.kdtk.core.util;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 对象与 JSON 文本互转（Gson）。解析不了的文本得到 null。
 */
public class ObjectUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson gson = new Gson();

    public static String toJson(@Nullable Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 空串、null 或格式错误时返回 null
     */
    @Nullable
    public static <T> T fromJson(@Nullable String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    @Nullable
    public static <T> T fromJson(@Nullable String json, TypeToken typeToken) {
        return fromJson(json, typeToken.getType());
    }

    @Nullable
    public static <T> T fromJson(@Nullable String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // JsonParseException covers syntax errors, so malformed text gives null. Other runtime
            // exceptions still propagate.
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

/*
 * Stand-in for the cqtouch utility jar (com.cqtouch.tool.series.SerializableTool): objects to JSON
 * text and back, handed on to the served fastjson.
 */
package com.cqtouch.tool.series;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class SerializableTool {

    public static String serialize(Object object) {
        return JSON.toJSONString(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> T deserialize(String text, Class<?> clazz) {
        if (text == null || clazz == null) {
            return null;
        }
        return (T) JSON.parseObject(text, clazz);
    }

    /** text holding a generic value (e.g. a List of beans) of the given type */
    @SuppressWarnings("unchecked")
    public static <T> T deserializeList(String text, Type type) {
        if (text == null || type == null) {
            return null;
        }
        return (T) JSON.parseObject(text, type);
    }
}

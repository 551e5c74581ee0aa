/*
 * Gson adapter for JsonObject fields that accepts an object given inline or as a string of JSON
 * text, and writes the value back as a plain JSON element.
 */
package com.valrevio.kdtk.core.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * JsonObject 字段的读写：服务端有时把对象写成 JSON 文本字符串，这里也解析成 JsonObject；
 * 其它非对象的值读作 null。
 */
public final class JsonElementTypeAdapter extends TypeAdapter<JsonObject> {

    @Override
    public void write(JsonWriter out, JsonObject value) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(out, value);
    }

    @Override
    public JsonObject read(JsonReader in) throws IOException {
        // The next value is read as a JSON tree of any shape, and the branches below decide by
        // that shape.
        JsonElement element = TypeAdapters.JSON_ELEMENT.read(in);
        if (element == null) {
            return null;
        }
        if (element.isJsonObject()) {
            return element.getAsJsonObject();
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            try {
                // The string text {"a":1} becomes an object. Text such as [1] or 5 parses but is
                // not an object, and text that fails to parse is caught, so both of those give
                // null.
                JsonElement parsed = new JsonParser().parse(element.getAsString());
                return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (JsonParseException e) {
                return null;
            }
        }
        return null;
    }
}

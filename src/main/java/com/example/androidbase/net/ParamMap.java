/*
 * Builds a string map of form parameters through chained put calls; getData returns the live map,
 * not a copy.
 */
package com.example.androidbase.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 表单参数
 */
public class ParamMap {

    private final Map<String, String> data = new HashMap<String, String>();

    public ParamMap put(String key, String value) {
        data.put(key, value);
        return this;
    }

    /**
     * A null map is ignored; on duplicate keys the values passed here replace earlier ones.
     */
    public ParamMap putAll(Map<String, String> params) {
        if (params != null) {
            data.putAll(params);
        }
        return this;
    }

    public Map<String, String> getData() {
        return data;
    }
}

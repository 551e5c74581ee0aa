/*
 * Reads a text file from the app's assets as UTF-8 and returns it as one string.
 */
package com.valrevio.kdtk.core.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的 JSON 文件
 */
public class GetJsonDataUtil {

    /**
     * 文件全文；读不到时为 ""
     */
    public String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks and they are not added back, so lines are joined
                // directly. An IOException keeps whatever was read so far, and a missing file
                // gives "".
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}

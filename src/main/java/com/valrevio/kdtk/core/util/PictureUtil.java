/*
 * Loads an image file downscaled by a power-of-two sample size, then compresses it to PNG or JPEG
 * at quality 80 and encodes the bytes as Base64.
 */
package com.valrevio.kdtk.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩与编码
 */
public final class PictureUtil {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * 按不超过 480x800 的采样率读入图片；读不了时为 null
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, and the second decodes the pixels at the
        // chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // The sample doubles while halving again would still leave the width at least 480 or the
        // height at least 800. For 1920x1080, 960 and then 480 pass on width, giving sample 4; at
        // 240x135 the loop stops, so the result is about 480x270.
        while (options.outWidth / (sample * 2) >= MAX_WIDTH || options.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 图片文件压缩后转 Base64（format 为 "jpg" 或 "png"）；读不了时为 ""
     */
    public static String imgToBase64(String imgPath, String format) {
        Bitmap bitmap = getSmallBitmap(imgPath);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.CompressFormat compressFormat = "png".equalsIgnoreCase(format)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        bitmap.compress(compressFormat, 80, out);
        // NO_WRAP keeps the Base64 text on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}

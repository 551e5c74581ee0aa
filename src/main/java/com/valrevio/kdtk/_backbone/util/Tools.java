/*
 * Two static helpers. One saves a bitmap as a JPEG file in the app's cache path, and the other
 * formats a byte count as a size string with a unit.
 */
package com.valrevio.kdtk._backbone.util;

import android.graphics.Bitmap;

import com.valrevio.kdtk.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class Tools {

    /**
     * 把图片存成应用缓存目录下的 fileName（JPEG），返回文件路径；存不了时为 null
     */
    public static String SavePhoto(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(StoragePaths.cachePath);
        if (!dir.exists()) {
            // The mkdirs result is not checked. A directory that still does not exist shows up as
            // an IOException from the stream, which returns null.
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is saved at quality 100, and an existing file with the same name is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 字节数换成 KB / MB / GB，保留两位小数，如 "512.00KB"、"1.25GB"
     */
    public static String bytes2kb(long bytes) {
        BigDecimal fileSize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // The megabyte value picks the unit. For example, 1,572,864 bytes gives 1.50MB, and
        // 2,147,483,648 bytes is 2048 MB, so it shows as 2.00GB. ROUND_UP lifts any remainder, so
        // 1025 bytes gives 1.01KB. Because this test value is rounded up too, 1,048,575 bytes
        // already reads as 1.00MB.
        float returnValue = fileSize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
        if (returnValue >= 1024) {
            BigDecimal gigabyte = new BigDecimal(1024L * 1024 * 1024);
            return fileSize.divide(gigabyte, 2, BigDecimal.ROUND_UP).toPlainString() + "GB";
        }
        if (returnValue >= 1) {
            return fileSize.divide(megabyte, 2, BigDecimal.ROUND_UP).toPlainString() + "MB";
        }
        BigDecimal kilobyte = new BigDecimal(1024);
        return fileSize.divide(kilobyte, 2, BigDecimal.ROUND_UP).toPlainString() + "KB";
    }
}

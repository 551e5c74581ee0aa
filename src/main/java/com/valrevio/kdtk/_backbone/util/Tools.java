package com.valrevio.kdtk._backbone.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.valrevio.kdtk.main.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 图片保存与大小显示
 */
public final class Tools {

    /**
     * 把图片以 JPEG 存到应用文件目录下的 photo/fileName，返回文件路径；存不了时为 null
     */
    public static String SavePhoto(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        Context context = AppApplication.getInstance();
        File dir = new File(context.getFilesDir(), "photo");
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字节数显示为 KB、MB 或 GB，保留两位小数，如 1536 → "1.50KB"
     */
    public static String bytes2kb(long bytes) {
        BigDecimal size = new BigDecimal(bytes);
        BigDecimal gb = new BigDecimal(1024L * 1024 * 1024);
        BigDecimal mb = new BigDecimal(1024L * 1024);
        BigDecimal kb = new BigDecimal(1024L);
        if (size.compareTo(gb) >= 0) {
            return size.divide(gb, 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        if (size.compareTo(mb) >= 0) {
            return size.divide(mb, 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return size.divide(kb, 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
    }
}

/*
 * Measures and empties the app's internal and external cache directories. Both the size walk and
 * the delete walk recurse through subfolders. The total is shown in steps of 1024 with one
 * decimal, and clearing reports its outcome through a ClearCacheListener.
 */
package com.valrevio.kdtk.core.util;

import android.content.Context;

import com.valrevio.kdtk.core.inter.ClearCacheListener;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清除
 */
public final class CleanMessageUtil {

    /**
     * 缓存总大小，如 "0.0B"、"12.5KB"、"3.2MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        // The external cache dir can be null when external storage is unavailable, and folderSize
        // counts null as 0.
        size += folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * 删除两个缓存目录中的内容，完成后回调；不让删（如没有存储权限）时回调失败
     */
    public static void clearAllCache(Context context, ClearCacheListener listener) {
        try {
            deleteContents(context.getCacheDir());
            deleteContents(context.getExternalCacheDir());
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.clearCacheFailed();
            }
            return;
        }
        if (listener != null) {
            listener.clearCacheSuccess();
        }
    }

    private static long folderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            // listFiles returns null for a path that is not a directory, so that path's own length
            // is counted.
            return dir.length();
        }
        long size = 0;
        for (File f : files) {
            size += f.isDirectory() ? folderSize(f) : f.length();
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are emptied first because File.delete removes only an empty directory.
                deleteContents(f);
            }
            f.delete();
        }
    }

    /**
     * 1024 进位，保留一位小数
     */
    static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        // 1536 bytes becomes 1536/1024 = 1.5 in KB, printed as "1.5KB". The loop stops at TB, so
        // larger amounts stay in TB with values above 1024.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}

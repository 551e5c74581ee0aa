/*
 * Computes storage sizes too large for an int of bytes by carrying whole gigabytes separately, and
 * renders such a size as text.
 */
package com.valrevio.kdtk.util;

import java.io.File;
import java.util.Locale;

/**
 * 文件大小: 目录占用与容量文字。大小分成整GB数和余下的字节数两部分传递。
 */
public class FileUtil {

    private static final long GB = 1024L * 1024L * 1024L;
    private static final long MB = 1024L * 1024L;

    /**
     * 目录(含子目录)中文件的总字节数, 加上gb个GB。
     */
    public static long getFolderSize(int gb, File file) {
        // An int times a long widens to long, so gb 2 gives 2147483648 without overflow.
        long size = gb * GB;
        if (file == null || !file.exists()) {
            return size;
        }
        if (file.isFile()) {
            return size + file.length();
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children get 0 so the gb term is counted once; e.g. gb 2 and one 500-byte file
                // gives 2147484148.
                size += getFolderSize(0, child);
            }
        }
        return size;
    }

    /**
     * gb个GB加bytes字节的文字: 1G以上如"2.30G", 以下如"120M"。
     */
    public static String formatDiskSize(int gb, long bytes) {
        long total = gb * GB + bytes;
        if (total >= GB) {
            // e.g. gb 2 and bytes 322122547 give a total of 2469606195, which divided by
            // 1073741824 prints "2.30G".
            return String.format(Locale.US, "%.2fG", total / (double) GB);
        }
        // Integer division truncates, so 1.5 MB shows "1M".
        return (total / MB) + "M";
    }
}

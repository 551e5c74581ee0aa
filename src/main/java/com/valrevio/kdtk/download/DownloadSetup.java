/*
 * Static holder for the finished-download and temporary directories. setup stores both paths and
 * creates the folders, and the getters return null until setup has run.
 */
package com.valrevio.kdtk.download;

import java.io.File;

/**
 * 下载模块设置: 下载文件目录和未完成下载的临时目录, setup时创建。
 */
public class DownloadSetup {

    private static String downloadDir;

    private static String cacheDir;

    public static void setup(String downloadDir, String cacheDir) {
        DownloadSetup.downloadDir = downloadDir;
        DownloadSetup.cacheDir = cacheDir;
        new File(downloadDir).mkdirs();
        new File(cacheDir).mkdirs();
    }

    public static String getDownloadDir() {
        return downloadDir;
    }

    public static String getCacheDir() {
        return cacheDir;
    }
}

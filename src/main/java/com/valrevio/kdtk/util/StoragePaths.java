/*
 * Holds mutable static paths derived from one storage root. setSdDir recomputes all of them
 * together, so both naming sets always point at the same places.
 */
package com.valrevio.kdtk.util;

import android.os.Environment;

/**
 * 存储路径: 应用目录在存储根目录下的kdtk, 下载文件在offline, 未完成下载的临时文件在cache/download。
 * setSdDir换存储根目录(主存储未挂载时用外置卡)后各路径随之改变。
 * 旧版页面用大写的名字读同样的路径: DATA_DIR应用目录, CACHE_DIR缓存目录, DOWNLOAD_DIR下载目录;
 * storageRootPath是存储根目录。
 */
public class StoragePaths {

    public static String appPath;

    public static String cachePath;

    public static String downloadDir;

    public static String cacheDir;

    public static String storageRootPath;

    public static String DATA_DIR;

    public static String CACHE_DIR;

    /** 离线播放（MediaPlayerOfflineService）边播边下的文件目录，同 downloadDir */
    public static String DOWNLOAD_DIR;

    static {
        // Runs on first use of the class, starting from the primary external storage.
        setSdDir(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * Values a caller copied before a later call keep the old root.
     */
    public static void setSdDir(String sdDir) {
        // e.g. "/storage/card" gives appPath "/storage/card/kdtk" and cacheDir
        // "/storage/card/kdtk/cache/download".
        appPath = sdDir + "/kdtk";
        cachePath = appPath + "/cache";
        downloadDir = appPath + "/offline";
        cacheDir = cachePath + "/download";
        storageRootPath = sdDir;
        DATA_DIR = appPath;
        CACHE_DIR = cachePath;
        DOWNLOAD_DIR = downloadDir;
    }
}

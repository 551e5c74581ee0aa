package com.valrevio.kdtk.util;

import android.os.Environment;

/**
 * 存储路径: 应用目录在存储根目录下的kdtk, 下载文件在offline, 未完成下载的临时文件在cache/download。
 * setSdDir换存储根目录(主存储未挂载时用外置卡)后各路径随之改变。
 */
public class StoragePaths {

    public static String appPath;

    public static String cachePath;

    public static String downloadDir;

    public static String cacheDir;

    /** 离线播放（MediaPlayerOfflineService）边播边下的文件目录，同 downloadDir */
    public static String DOWNLOAD_DIR;

    static {
        setSdDir(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static void setSdDir(String sdDir) {
        appPath = sdDir + "/kdtk";
        cachePath = appPath + "/cache";
        downloadDir = appPath + "/offline";
        cacheDir = cachePath + "/download";
        DOWNLOAD_DIR = downloadDir;
    }
}

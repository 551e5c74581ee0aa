/*
 * Maps a media URL to files in StoragePaths.DOWNLOAD_DIR named by the URL's MD5. The bare name is
 * the finished download and the ".tmp" name is the partial one. getDataSource prefers the finished
 * file.
 */
package com.valrevio.kdtk.manager;

import com.valrevio.kdtk.util.Md5Utils;
import com.valrevio.kdtk.util.StoragePaths;

import java.io.File;

/**
 * 离线播放的本地文件：一个地址下载完成的文件是 StoragePaths.DOWNLOAD_DIR/地址的MD5，
 * 下载中的是同名加 .tmp（DownloadManager2 写入）
 */
public class LocalFileManager {

    private static LocalFileManager instance;

    public static synchronized LocalFileManager getInstance() {
        if (instance == null) {
            instance = new LocalFileManager();
        }
        return instance;
    }

    public File getCompleteFile(String url) {
        return new File(StoragePaths.DOWNLOAD_DIR, Md5Utils.getMD5(url));
    }

    public File getTempFile(String url) {
        return new File(StoragePaths.DOWNLOAD_DIR, Md5Utils.getMD5(url) + ".tmp");
    }

    public boolean isExistLocalCompleteFile(String url) {
        return getCompleteFile(url).exists();
    }

    /**
     * 播放用的本地路径：下载完成的文件，否则正在下载的部分
     */
    public String getDataSource(String url) {
        File complete = getCompleteFile(url);
        // Falls back to the temp path without checking that it exists.
        return complete.exists() ? complete.getPath() : getTempFile(url).getPath();
    }
}

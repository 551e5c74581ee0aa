/*
 * Maps DownloadInfo to rows of the download table and back. getDownloadInfos reads all rows in
 * rowid order, updateDownloadInfo inserts or replaces one row, removeDownloadInfo deletes by
 * videoId, and saveDownloadData writes each entry of the controller's downloading and downloaded
 * lists. Each method returns without touching the database while DatabaseHelper.getInstance is
 * null, so a write made before then is dropped, not queued.
 */
package com.valrevio.kdtk.main.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrevio.kdtk.main.downloadutil.DownloadController;
import com.valrevio.kdtk.main.downloadutil.DownloadInfo;
import com.valrevio.kdtk.main.downloadutil.DownloaderWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程视频下载记录（DownloadInfo）的保存：DatabaseHelper 库中的 downloadinfo 表。
 * 库还没打开时（DatabaseHelper.getInstance 之前）不读写。
 */
public class DataSet {

    public static List<DownloadInfo> getDownloadInfos() {
        List<DownloadInfo> list = new ArrayList<>();
        DatabaseHelper helper = DatabaseHelper.getInstance();
        if (helper == null) {
            // With no database yet, this returns an empty list, not null.
            return list;
        }
        Cursor cursor = helper.getReadableDatabase().query(DatabaseHelper.TABLE_DOWNLOAD, null, null, null, null, null, "rowid");
        // Each row becomes one DownloadInfo. The column names here must match the ones
        // updateDownloadInfo writes and the table's schema.
        while (cursor.moveToNext()) {
            list.add(new DownloadInfo(
                    cursor.getString(cursor.getColumnIndex("videoId")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("courseId")),
                    cursor.getString(cursor.getColumnIndex("chapterId")),
                    cursor.getString(cursor.getColumnIndex("catalogId")),
                    cursor.getString(cursor.getColumnIndex("rankNum")),
                    cursor.getLong(cursor.getColumnIndex("requestId")),
                    cursor.getLong(cursor.getColumnIndex("startSize")),
                    cursor.getLong(cursor.getColumnIndex("endSize")),
                    cursor.getInt(cursor.getColumnIndex("status"))));
        }
        cursor.close();
        return list;
    }

    public static void updateDownloadInfo(DownloadInfo downloadInfo) {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("videoId", downloadInfo.getVideoId());
        values.put("title", downloadInfo.getTitle());
        values.put("courseId", downloadInfo.getCourseId());
        values.put("chapterId", downloadInfo.getChapterId());
        values.put("catalogId", downloadInfo.getCatalogId());
        values.put("rankNum", downloadInfo.getRankNum());
        values.put("requestId", downloadInfo.getRequestId());
        // getStart and getEnd are stored as startSize and endSize, the columns getDownloadInfos
        // reads back.
        values.put("startSize", downloadInfo.getStart());
        values.put("endSize", downloadInfo.getEnd());
        values.put("status", downloadInfo.getStatus());
        // With CONFLICT_REPLACE, a row that clashes with an existing row on a unique key of the
        // table replaces it. Otherwise a new row is added.
        helper.getWritableDatabase().insertWithOnConflict(DatabaseHelper.TABLE_DOWNLOAD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void removeDownloadInfo(String videoId) {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        if (helper == null) {
            return;
        }
        // Deletes every row with that videoId. An unknown id deletes nothing.
        helper.getWritableDatabase().delete(DatabaseHelper.TABLE_DOWNLOAD, "videoId = ?", new String[]{videoId});
    }

    /**
     * 把全部下载的当前进度和状态写回
     */
    public static void saveDownloadData() {
        // Copies downloadingList into a new list before adding the downloaded entries, so the
        // controller's own lists are never changed here.
        List<DownloaderWrapper> all = new ArrayList<>(DownloadController.downloadingList);
        all.addAll(DownloadController.downloadedList);
        for (DownloaderWrapper wrapper : all) {
            // One write per entry, with no transaction around the loop.
            updateDownloadInfo(wrapper.getDownloadInfo());
        }
    }
}

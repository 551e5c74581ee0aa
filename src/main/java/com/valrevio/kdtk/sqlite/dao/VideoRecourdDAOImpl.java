/*
 * Persists the play record of a video group in the video_recourd table, keeping one row per group.
 * A write replaces the group's row through delete-then-insert inside one transaction. A read
 * returns the content column of the first matching row.
 */
package com.valrevio.kdtk.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.androidbase.beanmanager.SingleBean;
import com.example.androidbase.sqlite.LocalDbManager;
import com.valrevio.kdtk.sqlite.entity.VideoRecourdEntity;

import java.util.Date;

@SingleBean
public class VideoRecourdDAOImpl implements VideoRecourdDAO {

    @Override
    public void setRecourd(String group, String content, int playIndex) {
        SQLiteDatabase db = LocalDbManager.getInstance().getDbHelper().getWritableDatabase();
        // The order must match the insert's column list: content, play_index, gmt_modified,
        // group_name. gmt_modified is the current time in epoch milliseconds.
        Object[] args = {content, playIndex, new Date().getTime(), group};
        // If the insert throws, endTransaction runs without setTransactionSuccessful and rolls
        // back the delete, so the old record survives.
        db.beginTransaction();
        try {
            // Deleting first keeps one row per group, as long as every write goes through this
            // method. A null group binds NULL, and group_name=NULL never matches, so null-group
            // rows are never removed.
            db.execSQL("delete from " + VideoRecourdEntity.TABLE + " where group_name=?", new Object[]{group});
            db.execSQL("insert into " + VideoRecourdEntity.TABLE + " (content,play_index,gmt_modified,group_name) values (?,?,?,?)", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getRecourd(String group) {
        Cursor c = LocalDbManager.getInstance().getDbHelper().getReadableDatabase()
                .rawQuery("select content from " + VideoRecourdEntity.TABLE + " where group_name=?", new String[]{String.valueOf(group)});
        try {
            // An empty cursor gives null. If several rows exist, the first one is returned. The
            // finally block closes the cursor on every path.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}

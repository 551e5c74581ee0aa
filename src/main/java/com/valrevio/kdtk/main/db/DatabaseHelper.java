/*
 * Keeps the local SQLite record of downloaded courses, their chapters and their lessons (catalog
 * rows), and creates the downloadinfo table that holds per-video download records. One shared
 * instance is made by getInstance(Context), which also starts the one-time load in
 * DownloadController; code in this package can later get the same instance without a Context.
 * Inserts replace any row that has the same primary key, and the existence checks go through
 * exists. The batch deletes turn a comma-separated ID string into single IDs with splitIds and
 * then delete them one by one.
 */
package com.valrevio.kdtk.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrevio.kdtk.main.downloadutil.DownloadController;
import com.valrevio.kdtk.main.model.DownloadClass;
import com.valrevio.kdtk.main.model.DownloadCourseChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程下载的本地库 kdtk_curse.db：下载过的课程（courseinfo）、章（chapterinfo）、小节（catalog），
 * 以及 DataSet 的下载记录（downloadinfo）。第一次打开时把下载记录读入 DownloadController。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "kdtk_curse.db";
    /**
     * onCreate runs only when the database file is first created at this version; on later opens,
     * the existing tables are used as they are.
     */
    private static final int DB_VERSION = 1;

    /**
     * These table names are package-visible, so other classes in the db package can query the same
     * tables.
     */
    static final String TABLE_COURSE = "courseinfo";
    static final String TABLE_CHAPTER = "chapterinfo";
    static final String TABLE_CATALOG = "catalog";
    static final String TABLE_DOWNLOAD = "downloadinfo";

    /**
     * Process-wide instance, set only by getInstance(Context).
     */
    private static DatabaseHelper instance;

    /**
     * The instance is assigned before DownloadController.init is called, so code that runs during
     * that init can already get it from the no-argument getInstance. Later calls return the first
     * instance and skip init. The helper keeps the application Context, not the caller's.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
            DownloadController.init(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    static synchronized DatabaseHelper getInstance() {
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // courseinfo is keyed by course id. chapterinfo and catalog carry a courseId column, which
        // lets deleteCourseById remove them by course.
        db.execSQL("create table " + TABLE_COURSE + " (id text primary key, title text, imgIconPath text)");
        db.execSQL("create table " + TABLE_CHAPTER + " (chapterId text primary key, courseId text, chapterName text, chapterRank integer)");
        db.execSQL("create table " + TABLE_CATALOG + " (catalogId text primary key, courseId text, chapterId text, videoId text, title text)");
        // downloadinfo is keyed by videoId, so there is at most one download record per video.
        // startSize and endSize hold the downloaded and total byte counts.
        db.execSQL("create table " + TABLE_DOWNLOAD + " (videoId text primary key, title text, courseId text, chapterId text,"
                + " catalogId text, rankNum text, requestId integer, startSize integer, endSize integer, status integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- 课程 ----

    public List<DownloadClass> getAllCourse() {
        List<DownloadClass> list = new ArrayList<>();
        // Full scan with no ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor cursor = getReadableDatabase().query(TABLE_COURSE, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(new DownloadClass(cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("imgIconPath"))));
        }
        cursor.close();
        return list;
    }

    public boolean findCourse(String id) {
        return exists(TABLE_COURSE, "id", id);
    }

    public void insertCourse(String id, String title, String imgIconPath) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("imgIconPath", imgIconPath);
        // With CONFLICT_REPLACE, inserting an id that already exists overwrites its title and icon
        // instead of failing, so the same course keeps a single row.
        getWritableDatabase().insertWithOnConflict(TABLE_COURSE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 删除课程和它的章、小节
     */
    public void deleteCourseById(String id) {
        SQLiteDatabase db = getWritableDatabase();
        // Only the course, chapter and catalog tables are cleared here; downloadinfo rows for the
        // course's videos are not touched.
        db.delete(TABLE_COURSE, "id = ?", new String[]{id});
        db.delete(TABLE_CHAPTER, "courseId = ?", new String[]{id});
        db.delete(TABLE_CATALOG, "courseId = ?", new String[]{id});
    }

    /**
     * @param ids 以 ", " 分隔的课程 ID，如 "12, 34"
     */
    public void deleteBatchCourseById(String ids) {
        // For example, "12, 34" deletes course 12 and then course 34. A null or blank string
        // deletes nothing.
        for (String id : splitIds(ids)) {
            deleteCourseById(id);
        }
    }

    // ---- 章 ----

    public List<DownloadCourseChapter> getAllCapters(String courseId) {
        List<DownloadCourseChapter> list = new ArrayList<>();
        // Rows are sorted by chapterRank in ascending order. String.valueOf turns a null courseId
        // into the text "null".
        Cursor cursor = getReadableDatabase().query(TABLE_CHAPTER, null, "courseId = ?",
                new String[]{String.valueOf(courseId)}, null, null, "chapterRank");
        while (cursor.moveToNext()) {
            list.add(new DownloadCourseChapter(cursor.getString(cursor.getColumnIndex("courseId")),
                    cursor.getString(cursor.getColumnIndex("chapterId")),
                    cursor.getString(cursor.getColumnIndex("chapterName")),
                    cursor.getInt(cursor.getColumnIndex("chapterRank"))));
        }
        cursor.close();
        return list;
    }

    public boolean findDownloadChapter(String chapterId) {
        return exists(TABLE_CHAPTER, "chapterId", chapterId);
    }

    public void insertChapter(String courseId, String chapterId, String chapterName, int rank) {
        ContentValues values = new ContentValues();
        values.put("courseId", courseId);
        values.put("chapterId", chapterId);
        values.put("chapterName", chapterName);
        values.put("chapterRank", rank);
        // Replaces any existing chapter with the same chapterId.
        getWritableDatabase().insertWithOnConflict(TABLE_CHAPTER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @param chapterIds 以 ", " 分隔的章 ID；空串不删除
     */
    public void deleteAllChapterById(String chapterIds) {
        // Only chapter rows are deleted; catalog rows that belong to these chapters stay.
        for (String id : splitIds(chapterIds)) {
            getWritableDatabase().delete(TABLE_CHAPTER, "chapterId = ?", new String[]{id});
        }
    }

    // ---- 小节 ----

    /**
     * 课程下全部小节的视频 ID
     */
    public List<String> getAllCatalogViedeoIds(String courseId) {
        List<String> list = new ArrayList<>();
        // Only the videoId column is selected, so it is read at index 0.
        Cursor cursor = getReadableDatabase().query(TABLE_CATALOG, new String[]{"videoId"}, "courseId = ?",
                new String[]{String.valueOf(courseId)}, null, null, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    /**
     * 是否已有这个视频的下载
     */
    public boolean findDownLoad(String videoId) {
        // Checks the catalog table, not downloadinfo. It returns true once insertCatalog has
        // stored any lesson with this video ID.
        return exists(TABLE_CATALOG, "videoId", videoId);
    }

    public void insertCatalog(String courseId, String chapterId, String catalogId, String videoId, String title) {
        ContentValues values = new ContentValues();
        values.put("courseId", courseId);
        values.put("chapterId", chapterId);
        values.put("catalogId", catalogId);
        values.put("videoId", videoId);
        values.put("title", title);
        // Replaces any existing lesson with the same catalogId.
        getWritableDatabase().insertWithOnConflict(TABLE_CATALOG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteCatalogById(String catalogId) {
        getWritableDatabase().delete(TABLE_CATALOG, "catalogId = ?", new String[]{catalogId});
    }

    /**
     * @param catalogIds 以 ", " 分隔的小节 ID
     */
    public void deleteBatchCatalogById(String catalogIds) {
        for (String id : splitIds(catalogIds)) {
            deleteCatalogById(id);
        }
    }

    /**
     * Counts the matching rows instead of reading their values; one or more matches gives true.
     */
    private boolean exists(String table, String column, String value) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{column}, column + " = ?",
                new String[]{String.valueOf(value)}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Example: "12, 34" splits into "12" and " 34", which are trimmed to "12" and "34". A null
     * input gives an empty list.
     */
    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (ids == null) {
            return list;
        }
        for (String id : ids.split(",")) {
            // Pieces that are blank after trimming, such as those from "12,,34" or a trailing
            // comma, are skipped. An empty string gives an empty list.
            if (id.trim().length() > 0) {
                list.add(id.trim());
            }
        }
        return list;
    }
}

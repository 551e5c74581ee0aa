/*
 * Performs query, insert, update and delete on one table through the helper supplied by its
 * SQLiteProvider, and gives the MIME type of its URIs. A URI with a second path segment narrows
 * each operation to rows whose idColumn equals that segment. It does this by putting a bound
 * condition before the caller's selection and the segment before its arguments. Table and id
 * column names are wrapped in double quotes in the SQL.
 */
package com.example.androidbase.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 一张表的内容访问: content://&lt;authority&gt;/&lt;table&gt; 为整张表, 后面再带一段id时只针对
 * idColumn等于该id的行。nullColumn是插入空内容时写NULL的列。
 */
public class TableProvider {

    private final SQLiteProvider provider;

    private final String table;

    private final String nullColumn;

    private final String idColumn;

    public TableProvider(SQLiteProvider provider, String table, String nullColumn, String idColumn) {
        this.provider = provider;
        this.table = table;
        this.nullColumn = nullColumn;
        this.idColumn = idColumn;
    }

    public String getTable() {
        return table;
    }

    /**
     * Any second segment counts as an id; segments after it are ignored.
     */
    private boolean hasId(Uri uri) {
        return uri.getPathSegments().size() > 1;
    }

    /**
     * 地址带id时, 把"idColumn = ?"加到条件前面, id加到参数前面。
     */
    private String where(Uri uri, String selection) {
        if (!hasId(uri)) {
            return selection;
        }
        // For idColumn _id and selection name = ?, the result is "_id" = ? AND (name = ?). The
        // parentheses keep an OR in the caller's selection from bypassing the id condition.
        String byId = "\"" + idColumn + "\" = ?";
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (!hasId(uri)) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        // The id goes first to match the placeholder that where puts first: path note/7 with args
        // {bob} gives {7, bob}.
        args[0] = uri.getPathSegments().get(1);
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = provider.getSqliteHelper().getReadableDatabase();
        return db.query("\"" + table + "\"", projection, where(uri, selection), whereArgs(uri, selectionArgs),
                null, null, sortOrder);
    }

    public String getType(Uri uri) {
        String authority = uri.getAuthority();
        // Authority a.b and table note give vnd.android.cursor.item/a.b.note for a row URI and
        // vnd.android.cursor.dir/a.b.note for the table URI.
        return (hasId(uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + authority + "." + table;
    }

    /**
     * 返回新行的地址(表地址/rowid); 插入失败返回null。
     */
    public Uri insert(Uri uri, ContentValues values) {
        // Copied, so putNull below does not change the caller's values.
        ContentValues row = values != null ? new ContentValues(values) : new ContentValues();
        // A row with no columns cannot be inserted, so an empty insert writes NULL into nullColumn
        // instead.
        if (row.size() == 0) {
            row.putNull(nullColumn);
        }
        long rowId = provider.getSqliteHelper().getWritableDatabase().insert("\"" + table + "\"", null, row);
        // SQLiteDatabase.insert returns -1 on failure.
        if (rowId < 0) {
            return null;
        }
        // Rebuilt from scheme, authority and table only, so inserting through a row URI still
        // returns table/rowid.
        Uri tableUri = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).appendPath(table).build();
        return ContentUris.withAppendedId(tableUri, rowId);
    }

    /**
     * Returns the number of changed rows, which SQLiteProvider uses to decide whether to notify.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return provider.getSqliteHelper().getWritableDatabase()
                .update("\"" + table + "\"", values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return provider.getSqliteHelper().getWritableDatabase()
                .delete("\"" + table + "\"", where(uri, selection), whereArgs(uri, selectionArgs));
    }
}

/*
 * Routes each ContentProvider call to a TableProvider chosen by the first path segment of the URI.
 * Table providers are registered in onCreate through the subclass's registerTableProviders.
 * Subclasses also supply the database helper. Observers of the URI are notified after every
 * insert, and after an update or delete that changed rows. Queries set that same URI as the
 * cursor's notification URI, so open cursors are told of those changes.
 */
package com.example.androidbase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以本地数据库表为内容的ContentProvider。地址为 content://&lt;authority&gt;/&lt;表名&gt;[/&lt;id&gt;],
 * 每张表由注册的TableProvider处理。数据库帮助类在第一次访问时才取得, 因为Provider先于Application创建。
 */
public abstract class SQLiteProvider extends ContentProvider {

    /**
     * Keyed by table name; registering a second provider for the same table replaces the first.
     */
    private final Map<String, TableProvider> tableProviders = new HashMap<String, TableProvider>();

    public abstract SQLiteOpenHelper getSqliteHelper();

    protected abstract void registerTableProviders();

    protected void registerTableProvider(TableProvider tableProvider) {
        tableProviders.put(tableProvider.getTable(), tableProvider);
    }

    @Override
    public boolean onCreate() {
        // Tables must be registered here, before any call reaches getTableProvider, which throws
        // for an unregistered table.
        registerTableProviders();
        return true;
    }

    /**
     * 地址第一段对应的表; 没有注册时抛IllegalArgumentException。
     */
    protected TableProvider getTableProvider(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // A URI with no path segments finds no provider and is rejected like an unknown table.
        TableProvider provider = segments.isEmpty() ? null : tableProviders.get(segments.get(0));
        if (provider == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return provider;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = getTableProvider(uri).query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null && getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return getTableProvider(uri).getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = getTableProvider(uri).insert(uri, values);
        // Observers are notified even when the insert failed and result is null.
        notifyChange(uri);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getTableProvider(uri).delete(uri, selection, selectionArgs);
        // When no rows changed, no notification is sent, so observers are not refreshed for
        // nothing.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getTableProvider(uri).update(uri, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        // Skipped when the provider has no context.
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}

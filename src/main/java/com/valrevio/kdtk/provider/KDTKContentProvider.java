/*
 * A content provider backed by the shared SQLite helper from LocalDbManager. It registers table
 * providers for three tables: circle, QR history and download.
 */
package com.valrevio.kdtk.provider;

import android.database.sqlite.SQLiteOpenHelper;

import com.example.androidbase.provider.SQLiteProvider;
import com.example.androidbase.provider.TableProvider;
import com.example.androidbase.sqlite.LocalDbManager;
import com.valrevio.kdtk.sqlite.entity.CircleEntity;
import com.valrevio.kdtk.sqlite.entity.DownloadEntity;
import com.valrevio.kdtk.sqlite.entity.QRHistoryEntity;

public class KDTKContentProvider extends SQLiteProvider {

    @Override
    public SQLiteOpenHelper getSqliteHelper() {
        return LocalDbManager.getInstance().getDbHelper();
    }

    @Override
    protected void registerTableProviders() {
        registerTableProvider(new TableProvider(this, CircleEntity.TABLE, CircleEntity.COLUMN_CONTENT, CircleEntity.COLUMN_DBID));
        registerTableProvider(new TableProvider(this, QRHistoryEntity.TABLE, QRHistoryEntity.COLUMN_EXT, QRHistoryEntity.COLUMN_QRID));
        // Unlike the other two, the download table passes the literal column name "desc" rather
        // than an entity constant.
        registerTableProvider(new TableProvider(this, DownloadEntity.TABLE, "desc", DownloadEntity.COLUMN_ID));
    }
}

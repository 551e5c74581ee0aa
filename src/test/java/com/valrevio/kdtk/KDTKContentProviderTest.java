/*
 * Checks, through the app's ContentResolver, that the provider serves the tables of the local
 * database. Rows written straight into the database with LocalDbManager's writable handle show up
 * in the provider's row count and in a lookup of a single row by id. An insert with empty
 * ContentValues adds a row, and a query on a table name the provider does not know throws
 * IllegalArgumentException. Both tests share the count helper, which opens and closes its own
 * cursor.
 */
package com.valrevio.kdtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.example.androidbase.sqlite.LocalDbManager;
import com.valrevio.kdtk.sqlite.entity.CircleEntity;
import com.valrevio.kdtk.sqlite.entity.DownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** KDTKContentProvider answers queries on the v1 tables held by LocalDbManager. */
@RunWith(RobolectricTestRunner.class)
public class KDTKContentProviderTest {

    /**
     * Authority URI: a table is reached by appending its name as a path segment, and one row by
     * then appending its id.
     */
    private static final Uri BASE = Uri.parse("content://com.valrevio.kdtk.provider");

    @Test
    public void answersQueriesOnTheTablesOfTheLocalDatabase() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri circle = Uri.withAppendedPath(BASE, CircleEntity.TABLE);
        // The count is taken first because the table can already hold rows from boot or earlier
        // work, so the check is relative: 4 rows before means 6 are expected after the two
        // inserts.
        int before = count(resolver, circle);

        // rows written straight into the database that the boot opened
        ContentValues row = new ContentValues();
        row.put(CircleEntity.COLUMN_CONTENT, "first post");
        // SQLiteDatabase.insert returns the new row id, or -1 on failure; the second id is the one
        // looked up through the provider below.
        long first = LocalDbManager.getInstance().getDbHelper().getWritableDatabase().insert(CircleEntity.TABLE, null, row);
        row.put(CircleEntity.COLUMN_CONTENT, "second post");
        long second = LocalDbManager.getInstance().getDbHelper().getWritableDatabase().insert(CircleEntity.TABLE, null, row);

        assertEquals(before + 2, count(resolver, circle));

        // table/<dbid> selects one row by the table's id column
        Cursor one = resolver.query(ContentUris.withAppendedId(circle, second),
                new String[] {CircleEntity.COLUMN_CONTENT}, null, null, null);
        // moveToFirst is asserted before reading, so an empty cursor fails here rather than inside
        // getString.
        assertTrue(one.moveToFirst());
        assertEquals(1, one.getCount());
        assertEquals("second post", one.getString(0));
        one.close();
        assertTrue(first != second);
    }

    @Test
    public void insertsAnEmptyRowAndRejectsUnknownTables() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // an empty insert writes NULL into the table's "desc" column
        Uri download = Uri.withAppendedPath(BASE, DownloadEntity.TABLE);
        int before = count(resolver, download);
        // The provider hands back the new row's URI, and the count must grow by exactly one.
        Uri inserted = resolver.insert(download, new ContentValues());
        assertNotNull(inserted);
        assertEquals(before + 1, count(resolver, download));

        // The query has to throw before it returns; reaching fail means the provider answered for
        // an unknown table.
        try {
            resolver.query(Uri.withAppendedPath(BASE, "no_such_table"), null, null, null, null);
            fail("a table that is not registered must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Runs a query with no projection or selection and returns its row count; a null cursor fails
     * the test.
     */
    private static int count(ContentResolver resolver, Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertNotNull(cursor);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}

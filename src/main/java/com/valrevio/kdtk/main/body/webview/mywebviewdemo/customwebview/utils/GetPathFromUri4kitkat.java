/*
 * Turns a picked Uri into a local file path. Document Uris have their id split on ':' and are
 * handled by authority (external storage, downloads, media). Other content Uris are queried
 * directly, and file Uris return their own path. Each unmatched case and each failed query returns
 * null, so callers must handle null.
 */
package com.valrevio.kdtk.main.body.webview.mywebviewdemo.customwebview.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把选文件返回的 Uri 换成本地文件路径（4.4 起的 document Uri、content Uri、file Uri）；找不到时返回 null
 */
public class GetPathFromUri4kitkat {

    public static String getPath(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        // Checked first because document Uris also use the content scheme and would otherwise go
        // to the generic query.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id such as "image:42" splits into a type and an id. An id without ':'
            // gives one element.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // "primary:Download/a.pdf" becomes Download/a.pdf under the external storage
                    // directory. Other volumes, or an id without a path part, return null.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    long downloadId;
                    try {
                        // Download document ids must be plain numbers. Any other form returns
                        // null.
                        downloadId = Long.parseLong(docId);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), downloadId);
                    return getDataColumn(context, contentUri, null, null);
                case "com.android.providers.media.documents":
                    Uri mediaUri;
                    if ("image".equals(split[0])) {
                        mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        return null;
                    }
                    // Looks the row up by _id in that media table, so "video:7" reads row 7 of the
                    // video table.
                    return getDataColumn(context, mediaUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // Content Uris that are not document Uris are asked for their DATA column directly.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the DATA column of the first row. It returns null when there is no row or the query
     * throws. The finally block closes the cursor on every path, including the early returns.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException e) {
            // Provider errors and a missing DATA column, which makes getColumnIndexOrThrow throw,
            // both arrive here as RuntimeExceptions and become null.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

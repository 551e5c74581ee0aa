/*
 * Starts image capture and gallery pick intents, and turns a gallery result back into a file path.
 * The caller chooses the request codes and must pass its onActivityResult data to the matching
 * helper. The camera helper returns the target path at once, because the camera writes the photo
 * to that file. Wi-Fi status is taken from NetworkUtil.
 */
package com.valrevio.kdtk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.valrevio.kdtk.util.NetworkUtil;

import java.io.File;

/**
 * 拍照、相册选图与网络类型等常用功能
 */
public final class FunctionUtils {

    /**
     * 打开相机，照片存到应用的图片目录下的 fileName.jpg
     *
     * @return 照片文件的路径（拍照成功后在 onActivityResult 中使用）
     */
    public static String chooseImageFromCamera(Activity activity, int requestCode, String fileName) {
        // When getExternalFilesDir gives null because external storage is unavailable, the app's
        // internal files directory is used instead.
        File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, fileName + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file Uri tells the camera where to write the full-size picture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }

    /**
     * 打开相册选一张图片
     */
    public static void chooseImageFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 相册选图的结果：图片文件路径；取消或取不到时为 null
     */
    @Nullable
    public static String onActivityResultForChooseImageFromGallery(Activity activity, int requestCode,
                                                                   int resultCode, @Nullable Intent data) {
        // A cancelled pick or a result without a data Uri gives null.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Content Uris are resolved through the MediaStore DATA column, and try-with-resources
        // closes the cursor. An empty cursor or a runtime exception, for example from
        // getColumnIndexOrThrow, ends in null.
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 当前是否连着 Wi-Fi
     */
    public static boolean isWifi(Context context) {
        return NetworkUtil.isWifiConnected(context);
    }
}

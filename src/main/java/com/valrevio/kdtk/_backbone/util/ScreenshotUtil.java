/*
 * Draws a NestedScrollView's full content into a bitmap, and can re-encode a bitmap as JPEG to cap
 * its size. It also writes a bitmap as a JPEG into the public Pictures folder and then broadcasts
 * a media scan so the gallery lists it.
 */
package com.valrevio.kdtk._backbone.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截取整个滚动视图（含屏幕外部分）并存进相册
 */
public class ScreenshotUtil {

    /**
     * 存图后通知相册的方式：RECEIVER 发媒体扫描广播
     */
    public enum ScannerType {
        RECEIVER
    }

    /**
     * 按子视图的全部高度画出滚动视图的内容，白底
     */
    public static Bitmap shotScrollView(NestedScrollView scrollView) {
        // The scroll view's own height covers only the visible part, so the children's heights are
        // summed to include the content off screen.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Each side is at least 1 because createBitmap rejects a zero size, for example before
        // layout. RGB_565 has no alpha, which is why the canvas is filled white first.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, height), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * JPEG 压缩，质量逐步降低直到不超过 1MB
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down 100, 90 and so on to 10 at most. If 10 is still over 1MB, that last
        // result is kept. Each pass encodes the original bitmap again rather than the previous
        // JPEG.
        while (out.toByteArray().length > 1024 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The result is decoded from the JPEG bytes, so it is a new bitmap, separate from the
        // input.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * 存到外部存储的 Pictures 目录，再按 type 通知相册; 没存成时返回 false，不留半截文件
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, ScannerType type) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The file is named by the current time in milliseconds.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        boolean saved;
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            saved = false;
        }
        // A failed or partial write deletes the file, so the gallery never gets a broken image.
        if (!saved) {
            file.delete();
            return false;
        }
        // Any other type, including null, keeps the file without a scan.
        if (type == ScannerType.RECEIVER) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return true;
    }
}

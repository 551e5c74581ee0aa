/*
 * Prints a PDF given by URL through the system print service. render first checks the cache for a
 * non-empty file named by the id. When none is found it downloads the file on a new thread and
 * then returns to the UI thread to print or report failure. The download writes to a ".part" file
 * and renames it only when the copy has finished. print streams the cached file unchanged into the
 * print framework.
 */
package com.valrevio.kdtk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印试卷的PDF: 按地址下载到缓存目录(以id命名, 已下载的直接用), 再交给系统打印服务, 作业名是试卷说明。
 */
public class PdfRenderHelper {

    /**
     * Needed on the UI thread to post back and to reach PrintManager.
     */
    private final Activity activity;

    public PdfRenderHelper(Activity activity) {
        this.activity = activity;
    }

    public void render(final String description, final String url, final String id) {
        // The cache name depends only on id; for id "42" the file is cachePath/pdf/42.pdf. A
        // different url with the same id reuses the same file.
        final File file = new File(StoragePaths.cachePath + "/pdf/" + id + ".pdf");
        // A zero-length file is treated as missing and downloaded again.
        if (file.isFile() && file.length() > 0) {
            print(description, file);
            return;
        }
        CustomToast.showToast("正在下载...");
        // OkHttp's execute blocks until the response arrives, so it runs off the main thread; the
        // result is passed back with runOnUiThread, because the toast and the print call run on
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, file);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            print(description, file);
                        } else {
                            CustomToast.showToast("下载失败,请稍后重试");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns true only when the response is successful, has a body, is fully copied and is
     * renamed into place; any exception gives false.
     */
    private static boolean download(String url, File file) {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            // On an unsuccessful response the body is closed before returning, so the connection
            // is released.
            if (!response.isSuccessful() || response.body() == null) {
                if (response.body() != null) {
                    response.body().close();
                }
                return false;
            }
            // If the directory cannot be made, the FileOutputStream below throws, and the method
            // returns false.
            file.getParentFile().mkdirs();
            // Writing to a temporary name means an interrupted download never leaves a non-empty
            // file at the final path, which the cache check in render would accept.
            File part = new File(file.getPath() + ".part");
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            // The rename result is the method's result; if it fails, the download counts as
            // failed.
            return part.renameTo(file);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1 at end of stream; the caller closes both
     * streams.
     */
    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    private void print(final String description, final File file) {
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        // When description is null the file name becomes the job name, for example "42.pdf".
        printManager.print(description == null ? file.getName() : description, new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                 CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                // Reports a document with no page count set; true tells the framework the content
                // changed, so it always asks onWrite for output.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(file.getName())
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                                CancellationSignal cancellationSignal, WriteResultCallback callback) {
                try {
                    InputStream in = new FileInputStream(file);
                    // Writes the whole file whatever pages were asked for, and then reports
                    // ALL_PAGES to match.
                    OutputStream out = new FileOutputStream(destination.getFileDescriptor());
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                        out.close();
                    }
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (Exception e) {
                    // Any failure to read or write ends the job with the exception's message.
                    callback.onWriteFailed(e.getMessage());
                }
            }
        }, null);
    }
}

/*
 * Shows a local PDF named by the intent's data URI. When the URI path names an existing regular
 * file, a PDFView fills the screen and the window title becomes the file name; otherwise a text
 * message takes its place.
 */
package com.valrevio.pdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * PDF阅读页: 打开Intent的data所指的本地PDF文件, 逐页显示; 没有文件时显示提示。
 * 子类可在mPdf放一个右上角的按钮。
 */
public class MuPDFActivity extends Activity {

    /** 子类的按钮(如打印) */
    protected ImageButton mPdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        setContentView(content);
        Uri uri = getIntent().getData();
        // Only the path part of the URI is read; its scheme is never checked.
        File file = uri == null || uri.getPath() == null ? null : new File(uri.getPath());
        if (file != null && file.isFile()) {
            PDFView pdfView = new PDFView(this);
            content.addView(pdfView);
            pdfView.fromFile(file).load();
            setTitle(file.getName());
        } else {
            TextView empty = new TextView(this);
            empty.setText("无法打开文件");
            content.addView(empty);
        }
    }
}

/*
 * Shows a PDF that is first downloaded to external storage and then opened in a PDFView. The URL
 * comes from one of two places: the launching extras when the id is -1, or a NoteModel that the
 * presenter returns through updateNote. Both paths show the loading dialog, request storage
 * permissions and call downvoice. downvoice writes the bytes to temp/ios.pdf on a worker thread
 * and posts what 7 (success) or what 8 (failure) to mHandler. The handler then dismisses the
 * dialog and either opens the file or shows an error toast. The page listener keeps a one-based
 * page counter in tvSubscript.
 */
package com.valrevio.kdtk.main.body.question.pdf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.model.NoteModel;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 查看pdf
 */
public class PdfActivity extends AppMvpActivity<PdfContract.Presenter> implements PdfContract.View, View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
    private static final String TAG = PdfActivity.class.getSimpleName();
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private RelativeLayout rlRight;
    private PDFView pdfView;
    private TextView tvSubscript;
    private Dialog dialogLoding;
    private Dialog dialog_buy;
    private String pdfName;


    /**
     * Copies the caller's extras onto the intent. onCreate reads the int "id", the "title" and,
     * when id is -1, the "url" key.
     */
    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, PdfActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Moves the download result back onto the thread that owns the views, because downvoice runs
     * on a worker thread. Both cases dismiss the loading dialog that was shown before the download
     * began.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 7:
                    //显示pdf
                    dialogLoding.dismiss();
                    // This path must match the directory and file name that downvoice writes, so
                    // changing one means changing the other.
                    pdfName = Environment.getExternalStorageDirectory() + "/temp/ios.pdf";
                    display(pdfName);

                    break;
                case 8:
                    dialogLoding.dismiss();
                    showToast("下载出错...");
                    break;
            }
        }
    };
    private boolean isBuy = false;
    /**
     * The value -1 marks a direct-URL launch. Any other id is sent to the presenter to fetch the
     * note.
     */
    private int id_ = 0;
    private String title = "";
    private String typeView = "0";
    private String downloadUrl = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_note_pdf);
        //初始化控件
        initView();
        View titleBar = findViewById(R.id.title_backround);
        setImmersionBar(titleBar).statusBarDarkFont(true, 0.2f).init();
        dialogLoding = createLoadingDialog(this, "");
        //获取数据
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_ = extras.getInt("id");
            title = extras.getString("title");
            tvTitle.setText(title);
            // With id -1 the URL is taken straight from the extras and the presenter is never
            // called. With any other id, updateNote does the same download later with the model's
            // URL.
            if (id_ ==-1) {
                downloadUrl = extras.getString("url");
                // An empty or missing URL only shows a toast. The loading dialog is never shown,
                // so there is nothing to dismiss.
                if(StringUtils.isEmpty(downloadUrl)){
                    showToast("笔记内容为空");
                }else{
                    dialogLoding.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the granted callback starts the download. On denial the
                            // loading dialog shown just above is dismissed, because no handler
                            // message will ever arrive in that case.
                            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(PdfActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    //授权成功，
                                    //直接下载pdf即可
                                    downvoice(downloadUrl);
                                }

                                @Override
                                public void onDenied(String permission) {
                                    dialogLoding.dismiss();
                                    showToast("权限被拒绝，下载失败");
                                }
                            });
                        }
                    }).start();
                }
            } else {
                //先调用接口
                getPresenter().requeestNote( id_);
            }
        }
    }

    public void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        tvSubscript = (TextView) findViewById(R.id.text);
        //设置监听
        rlBack.setOnClickListener(this);

    }


    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Makes sure the temp folder exists and then loads the given file into pdfView. Reading starts
     * at page 0, pages are swiped horizontally with 10 dp between them, and annotations are not
     * rendered. This activity is registered for the load, page-change and page-error callbacks.
     */
    private void display(String assetFileName) {

        // 创建父文件夹
        String pathTemp = Environment.getExternalStorageDirectory() + "/temp";
        File temp = new File(pathTemp);
        if (!temp.exists()) {
            temp.mkdirs();
        }
        File newFile = new File(assetFileName);
        pdfView.fromFile(newFile)//前面获取的file 对象
                .defaultPage(0)
                .onPageChange(this)
                .swipeHorizontal(true)
                .enableAnnotationRendering(false)
                .onLoad(this)
                .scrollHandle(null)//控制滚动条
                .spacing(10) // in dp
                .onPageError(this)
                .load();
    }


    @Override
    public PdfContract.Presenter createPresenter() {
        return new PdfPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
        }
    }


    // 下载函数
    private void downvoice(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 判断SD卡是否挂载
                String storageState = Environment.getExternalStorageState();
                // When external storage is not mounted, what 8 is sent so the loading dialog is
                // dismissed.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    String storageDirectory = Environment.getExternalStorageDirectory() + "/temp";
                    HttpURLConnection conn = null;
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {

                        // Any failure from here on is caught below and turned into message 8: a
                        // malformed URL, a connection or read error, or a file that cannot be
                        // created. The handler then dismisses the dialog and shows a toast.
                        URL url__ = new URL(url);

                        conn = (HttpURLConnection) url__.openConnection();
                        inputStream = conn.getInputStream();

                        BufferedInputStream bis = new BufferedInputStream(inputStream);
                        String fileName = "ios.pdf";

                        File storeFile = new File(storageDirectory);
                        if (!storeFile.exists()) {// 判断目录是否存在
                            storeFile.mkdirs();
                        }
                        // The file name is fixed, so every download replaces the previous one. An
                        // older file is deleted first so that the new one is not mixed with stale
                        // bytes.
                        File file = new File(storageDirectory, fileName);
                        if (file.exists()) {// 如果文件存在，则删除它
                            file.delete();
                        }
                        file.createNewFile();
                        fileOutputStream = new FileOutputStream(file);
                        int cnt;
                        byte[] buffer = new byte[1024];
                        // Copies in 1 KB chunks until read returns -1 at end of stream. cnt bytes
                        // are written each time, because the last chunk is usually shorter than
                        // the buffer.
                        while ((cnt = bis.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, cnt);// 写入文件
                        }
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        inputStream.close();
                        // Message 7 is sent only after the output stream is flushed and closed, so
                        // the handler opens a complete file.
                        Message msg = new Message();
                        msg.what = 7;
                        mHandler.sendMessage(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 8;
                        mHandler.sendMessage(msg);
                    } finally {
                        // Each close is wrapped on its own, so a failure while closing one stream
                        // still lets the other be closed and the connection be disconnected. After
                        // a successful run these closes repeat the ones made in the try block.
                        try {
                            if (fileOutputStream != null) fileOutputStream.close();
                        } catch (Exception ignored) {
                        }
                        try {
                            if (inputStream != null) inputStream.close();
                        } catch (Exception ignored) {
                        }
                        if (conn != null) conn.disconnect();
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void updateNote(final NoteModel noteModel) {
        if (noteModel != null) {

            //根据url下载然后打开
            dialogLoding.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(PdfActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            //授权成功，
                            //直接下载pdf即可
                            downvoice(noteModel.getDownloadUrl());
                        }

                        @Override
                        public void onDenied(String permission) {
                            dialogLoding.dismiss();
                            showToast("权限被拒绝，下载失败");
                        }
                    });
                }
            }).start();

        } else {
            showToast("笔记内容为空");
        }
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        tvSubscript.setText((page + 1) + "/" + pageCount);
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }
}

/*
 * Shows the app's about screen: a title, the installed version name, and rows that go back, open
 * the about and FAQ web pages, search the app market, open the feedback screen, or check for
 * updates. An update check is handed to the presenter, and its result arrives in updateVersion.
 * That method compares the server build against the version code read in initView and, when the
 * build is newer, leads the user through two dialogs. Confirming the second dialog starts
 * DownLoadApkService with the stored download URL. The service starts at once if external-storage
 * write permission is held, or after the permission request returns to onRequestPermissionsResult.
 */
package com.valrevio.kdtk.main.body.personal.about;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.guide.SystemUtils;
import com.valrevio.kdtk.main.body.personal.yjfk.OpinionBackActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.UpdateVersion;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.update.DownLoadApkService;

public class AboutUsActivity extends AppMvpActivity<AboutUsContract.Presenter> implements
        AboutUsContract.View, View.OnClickListener {

    private RelativeLayout rlLeftBack;
    private TextView tvTitle;
    private RelativeLayout rl_update;
    private TextView tv_version;
    private ImageView img_update_potions;
    private RelativeLayout rl_about_us;
    private RelativeLayout rl_good_commit;
    private RelativeLayout rl_yjfk;
    private RelativeLayout rl_common_question;
    /**
     * Installed version code, filled in by initView and -1 only until then; updateVersion compares
     * the server build against it.
     */
    private int versionCode = -1;
    /**
     * Download URL from the latest update check; it stays empty until updateVersion runs and is
     * read whenever the download service is started.
     */
    private String downLoadUrl = "";
    private Dialog dialog_update;
    private Dialog dialogHoutai;


    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AboutUsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // initView has to run after setContentView, because it looks up every view in that layout.
        initView();
    }

    public void initView() {
        rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        tv_version = (TextView) findViewById(R.id.tv_version);
        img_update_potions = (ImageView) findViewById(R.id.img_update_potions);
        rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        rl_good_commit = (RelativeLayout) findViewById(R.id.rl_good_commit);
        rl_yjfk = (RelativeLayout) findViewById(R.id.rl_yjfk);
        rl_common_question = (RelativeLayout) findViewById(R.id.rl_common_question);

        tvTitle.setText("关于");
        rlLeftBack.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_good_commit.setOnClickListener(this);
        rl_yjfk.setOnClickListener(this);
        rl_common_question.setOnClickListener(this);

        // Both the shown version name and the numeric code come via SystemUtils, but only the code
        // takes part in the update comparison.
        tv_version.setText(SystemUtils.getAppVersion(this));
        versionCode = SystemUtils.getAppVersionCode(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the screen reacts; every click handler
        // in this activity starts with the same call.
        VdsAgent.onClick(this, view);
        // A fresh Bundle is made on every click, and only the feedback row puts anything into it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_left_back:
                this.finish();
                break;
            case R.id.rl_about_us:
                WebViewActivity.start(this, "关于我们", Constants.net_url + "/about", "2");
                break;
            case R.id.rl_update:
                // The result is not returned here; it is delivered through updateVersion.
                getPresenter().checkUpdate();
                break;
            case R.id.rl_good_commit:     //去评论
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://search?q=口袋题库"));
                    startActivity(i);
                } catch (Exception e) {
                    showToast("您的手机没有安装Android 应用市场");
                    e.printStackTrace();
                }
                break;
            case R.id.rl_yjfk:
                bundle.putString("type","1");
                OpinionBackActivity.start(this, bundle);
                break;
            case R.id.rl_common_question:
                WebViewActivity.start(this, "常见问题", Constants.net_url + "/faq", "2");
                break;
        }
    }

    @Override
    public AboutUsContract.Presenter createPresenter() {
        return new AboutUsPresenter();
    }

    @Override
    public void updateVersion(final UpdateVersion updateVersion) {
        // The URL is stored before the comparison, so it is set even when no update is offered.
        downLoadUrl = updateVersion.getDownloadUrl();
        // A build equal to or below the installed code counts as current: with versionCode 12,
        // build 12 shows the toast and build 13 opens the dialog.
        if (updateVersion.getBuild() <= versionCode) {
            showToast("已是最新版本");
        } else {
            showUpdateDialog();
            //更新软件
        }
    }

    public void showUpdateDialog() {
        // A new dialog is built on every call, and its reference is kept in dialog_update so the
        // button listeners can dismiss it.
        dialog_update = new Dialog(AboutUsActivity.this, R.style.Mydialog);
        View view1 = View.inflate(AboutUsActivity.this, R.layout.dialog_quit_show, null);
        TextView tvTitle = (TextView) view1.findViewById(R.id.tv_title);
        Button sure = (Button) view1.findViewById(R.id.sure);
        Button cancle = (Button) view1.findViewById(R.id.cancle);
        tvTitle.setText("检测新的更新，是否更新？");
        // Confirming closes this dialog and opens the second, download dialog; cancelling only
        // closes it.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog_update.dismiss();
                showUpdateHouTaiDialog();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog_update.dismiss();
            }
        });
        dialog_update.setContentView(view1);
        VdsAgent.showDialog(dialog_update);
    }

    public void showUpdateHouTaiDialog() {
        dialogHoutai = new Dialog(AboutUsActivity.this, R.style.Mydialog);
        View view1 = View.inflate(AboutUsActivity.this, R.layout.dialog_houtai_update, null);
        Button sure = (Button) view1.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialogHoutai.dismiss();
                // With write permission already granted the download starts now; otherwise the
                // permission is requested and the download waits for onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(AboutUsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    //有权限，去后台下载
                    showToast("转到后台下载");
                    Intent serviceIntent = new Intent(AboutUsActivity.this, DownLoadApkService.class);
                    // Both start paths use the same extra key, so the service gets the URL the
                    // same way whichever path runs.
                    serviceIntent.putExtra("downloadurl", downLoadUrl);
                    startService(serviceIntent);
                } else {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // CODE_EXTERNAL tags this request, and its answer arrives in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(AboutUsActivity.this, mPermissionList, CODE_EXTERNAL);
                }
            }
        });
        dialogHoutai.setContentView(view1);
        VdsAgent.showDialog(dialogHoutai);
    }

    private static final int CODE_EXTERNAL = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because the request asks for a single permission; an empty
        // array, given when the request is interrupted, falls to the denied branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showToast("转入后台下载中...");
            Intent serviceIntent = new Intent(AboutUsActivity.this, DownLoadApkService.class);
            serviceIntent.putExtra("downloadurl", downLoadUrl);
            startService(serviceIntent);
        } else {
            // 权限被拒绝
            showToast("权限被拒绝");
        }
    }
}

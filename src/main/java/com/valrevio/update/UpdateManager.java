/*
 * Asks the server for the newest version through UserApi.updateVersion and handles the answer on
 * the main thread, because both outcomes touch the UI. A build number higher than the installed
 * version code leads to showUpdateDialog, which offers to open the download address. Otherwise a
 * toast appears only when the caller asked for feedback. The single instance keeps no state
 * between checks.
 */
package com.valrevio.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.body.guide.SystemUtils;
import com.valrevio.kdtk.main.model.UpdateVersion;
import com.valrevio.kdtk.main.network.UserApi;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 版本检查: 向服务器取最新版本(UserApi.updateVersion), 比本机的版本号新时提示更新并打开下载地址;
 * 手动检查(showLatest)时已是最新也提示一下。
 */
public class UpdateManager {

    /**
     * Created on first use and holds nothing else, so sharing it carries no data from one check to
     * the next.
     */
    private static UpdateManager instance;

    /**
     * synchronized, so two first calls on different threads cannot create two instances.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void checkVersion(final Activity activity, final boolean showLatest) {
        UserApi.updateVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UpdateVersion>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // Automatic checks (showLatest false) fail silently; only a check the user
                        // asked for shows the error message.
                        if (showLatest) {
                            CustomToast.showToast(msg);
                        }
                    }

                    @Override
                    protected void success(UpdateVersion version) {
                        // Only a strictly greater build counts: build 12 against installed 12
                        // falls to the else branch, and so does a null answer.
                        if (version != null && version.getBuild() > SystemUtils.getAppVersionCode(activity)) {
                            showUpdateDialog(activity, version);
                        } else if (showLatest) {
                            CustomToast.showToast("已是最新版本");
                        }
                    }
                });
    }

    private void showUpdateDialog(final Activity activity, final UpdateVersion version) {
        // The answer arrives asynchronously, so the activity may be closing by then; no dialog is
        // built on it in that case.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage("是否现在更新?")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // ACTION_VIEW lets the system pick an app for the address; a failure
                            // such as no app to handle it is caught below and shown as a toast.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
                        } catch (Exception e) {
                            CustomToast.showToast("无法打开下载地址");
                        }
                    }
                }).setNegativeButton("以后再说", null).show();
    }
}

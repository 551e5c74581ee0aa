/*
 * Starts the login or study-card screen for a result on behalf of one activity. Both use the same
 * request code, so the caller cannot tell from the code alone which request came back.
 */
package com.valrevio.kdtk.util;

import android.app.Activity;
import android.content.Intent;

import com.valrevio.kdtk.activity.AddStudyCardActivity;

/**
 * 替页面去取使用资源的权限: 要登录时打开登录页, 要授权时打开绑定学习卡页; 结果回到页面的
 * onActivityResult(REQUEST_PERMISSION, RESULT_OK表示已取得)。
 */
public class PermissionRequester {

    public static final int REQUEST_PERMISSION = 0x5171;

    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void requestLogin() {
        Intent intent = new Intent();
        // The target is named by a string, so this class has no compile-time link to the login
        // activity.
        intent.setClassName(activity, "com.valrevio.kdtk.main.body.login.LoginActivity");
        activity.startActivityForResult(intent, REQUEST_PERMISSION);
    }

    public void requestAuth() {
        activity.startActivityForResult(new Intent(activity, AddStudyCardActivity.class), REQUEST_PERMISSION);
    }
}

/*
 * Reports results the same way as ExamPaperLoadSubmitCallBack, and also shows a modal progress
 * dialog while the request is in flight. preExecute opens the dialog. doCallBack closes it before
 * the base class passes the response on to bizSuccess or failure.
 */
package com.valrevio.kdtk.sdk.service.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.NetRequest;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.BaseActivity;

/**
 * 交卷的回调: 请求时显示进度框(标题、文字), 结果交给页面(旧版BaseActivity)的setNetData;
 * 失败时提示服务器的消息, 页面收到null。
 */
public class ExamPaperSubmitCallBack extends BaseNetCallBack<Object> {

    private final String title;
    private final String message;
    /**
     * Written on the UI thread in preExecute and read in doCallBack. It stays null when the
     * activity was finishing, because no dialog was shown then.
     */
    private ProgressDialog dialog;

    public ExamPaperSubmitCallBack(Activity context, Class<?> tClass, String title, String message) {
        super(context, tClass);
        this.title = title;
        this.message = message;
    }

    @Override
    public boolean preExecute(NetRequest<Object> request) {
        // Dialogs must be created on the UI thread. runOnUiThread runs the block at once when
        // already there and posts it otherwise.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!context.isFinishing()) {
                    // Indeterminate and not cancelable, so the user cannot close it with the back
                    // key. Only doCallBack dismisses it.
                    dialog = ProgressDialog.show(context, title, message, true, false);
                }
            }
        });
        return super.preExecute(request);
    }

    @Override
    public void doCallBack(NetResponse<Object> response) {
        // The dialog is dismissed before super.doCallBack, so it is gone before the toast or the
        // page update runs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.doCallBack(response);
    }

    @Override
    public void bizSuccess(Object t) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setNetData(t);
        }
    }

    @Override
    public void failure(RPCResult<Object> result, NetResponse<Object> response) {
        super.failure(result, response);
        if (!result.isSystemLevelError()) {
            CustomToast.showToast(result.getMsg());
        }
        // As in the other exam callbacks, the page is told of the failure through
        // setNetData(null).
        bizSuccess(null);
    }
}

/*
 * Wraps one CircleService.push call with start and finish callbacks, an error message and two
 * dialogs the caller can show. execute reports the start, then parses the server result as a Long
 * id. A result that cannot be parsed, or a server failure, goes to onFail, which closes the
 * progress dialog and asks ignorePushError. If that returns false, the task does not finish by
 * itself: only the retry dialog's buttons end it, either by running execute again or by reporting
 * null.
 */
package com.valrevio.kdtk.circle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.sdk.service.CircleService;

/**
 * 异步发表圈子编辑数据。开始时onPushStart, 结束时onPushOver(成功带新内容的id, 失败为null并可
 * getErrorMsg)。失败时先问ignorePushError: 返回true就此结束; 返回false则等重试框(重试再发一次,
 * 取消按失败结束)。
 */
public class PushTask {

    public interface PushCallback {
        void onPushStart(PushTask task);

        void onPushOver(PushTask task, Long id);

        /**
         * 发表失败: 返回true忽略错误直接结束, false等用户在重试框里选择
         */
        boolean ignorePushError(PushTask task);
    }

    private final CircleEditData editData;
    private final PushCallback callback;
    private ProgressDialog progressDialog;
    private Context progressContext;
    private String errorMsg;

    public PushTask(CircleEditData editData, PushCallback callback) {
        this.editData = editData;
        this.callback = callback;
    }

    public void execute() {
        // Cleared so that a retry does not keep the message from the previous failure.
        errorMsg = null;
        callback.onPushStart(this);
        CircleService service = (CircleService) BeanManager.getBean(CircleService.class);
        service.push(editData, new INetDataHandler<BaseType>() {
            @Override
            public void bizSuccess(BaseType baseType) {
                Long id = null;
                try {
                    // getResult must hold the new id as digits, e.g. "1024" gives 1024; anything
                    // else goes to the catch.
                    id = Long.valueOf(baseType.getResult());
                } catch (Exception e) {
                    errorMsg = "发表失败";
                }
                if (id != null) {
                    callback.onPushOver(PushTask.this, id);
                } else {
                    onFail();
                }
            }

            @Override
            public boolean bizFail(RPCResult<BaseType> result, NetResponse<BaseType> response) {
                // onFail replaces a blank server message with the default text.
                errorMsg = result.getMsg();
                onFail();
                return true;
            }
        });
    }

    private void onFail() {
        if (errorMsg == null || errorMsg.length() == 0) {
            errorMsg = "发表失败";
        }
        // Closed before asking the callback, so a retry dialog never opens under the progress
        // dialog.
        dismissProgressDialog();
        // true ends the task now with a null id; false leaves the caller to show getRetryDialog.
        if (callback.ignorePushError(this)) {
            callback.onPushOver(this, null);
        }
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 发表中的进度框(同一页面再取时是同一个)
     */
    public Dialog getProgressDialog(Context context) {
        // A dialog belongs to its context, so a new one is built when it is asked for from a
        // different context.
        if (progressDialog == null || progressContext != context) {
            progressContext = context;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在发表...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 发表失败后的重试框
     */
    public Dialog getRetryDialog(Context context) {
        // The message is read when the dialog is built, so build it after a failure has set
        // errorMsg; the dialog cannot be cancelled, so only its two buttons close it.
        return new AlertDialog.Builder(context).setMessage(errorMsg)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry runs the whole push again with the same data, including another
                        // onPushStart.
                        execute();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPushOver(PushTask.this, null);
                    }
                }).setCancelable(false).create();
    }
}

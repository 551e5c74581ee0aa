/*
 * A single shared factory for old-style dialogs built from app layouts. The confirm dialog
 * dismisses itself on Cancel, while its OK button carries the dialog as its tag so the caller's
 * handler can close it. The longer overload reuses that dialog and replaces the Cancel handler and
 * both labels with the caller's. The loading dialogs are returned without being shown.
 */
package com.valrevio.kdtk.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valrevio.kdtk.R;

/**
 * 旧版页面的对话框: 确认框(标题、内容、取消和确定; 确定按钮的tag是对话框本身, 由点击处理关闭)
 * 和加载框。
 */
public class DialogManager {

    private static DialogManager instance;

    /**
     * Synchronized so that two threads calling it for the first time at once still share one
     * instance.
     */
    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public Dialog getConfirmDialog(Context context, CharSequence title, CharSequence message,
                                   View.OnClickListener onConfirm) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_v1_confirm);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View ok = dialog.findViewById(R.id.dialog_ok);
        // Tagged so onConfirm can get the dialog with v.getTag() and dismiss it; nothing else
        // dismisses the dialog on OK.
        ok.setTag(dialog);
        ok.setOnClickListener(onConfirm);
        return dialog;
    }

    public Dialog getDataLoading(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * 通用加载框: 转圈加文字, 文字由调用方通过tv_title设置; 可按返回键取消。
     */
    public Dialog getCommonLoading(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common_loading);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * 两个按钮都由调用方处理(按钮的tag是对话框), 按钮文字由调用方给。
     */
    public Dialog getConfirmDialog(Context context, CharSequence title, CharSequence message,
                                   View.OnClickListener onConfirm, View.OnClickListener onCancel,
                                   String confirmText, String cancelText) {
        Dialog dialog = getConfirmDialog(context, title, message, onConfirm);
        TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok);
        ok.setText(confirmText);
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        cancel.setText(cancelText);
        cancel.setTag(dialog);
        // Replaces the built-in dismiss handler, so a Cancel tap only closes the dialog if
        // onCancel does so through the tag.
        cancel.setOnClickListener(onCancel);
        return dialog;
    }
}

package com.valrevio.kdtk.main.widget.bottomsheet.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;

/**
 * 从底部弹出的对话框：可设置点外部是否关闭，显示时通知监听者
 */
public class BaseBottomSheetFrag extends BottomSheetDialogFragment {

    private boolean cancelableOutside = true;
    private OnDialogStartListener onDialogStartListener;

    public interface OnDialogStartListener {
        void onDialogStart();
    }

    public void setCancelableOutside(boolean cancelableOutside) {
        this.cancelableOutside = cancelableOutside;
    }

    public void setOnDialogStartListener(OnDialogStartListener onDialogStartListener) {
        this.onDialogStartListener = onDialogStartListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), getTheme());
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (onDialogStartListener != null) {
            onDialogStartListener.onDialogStart();
        }
    }

    /** 关闭弹层（isAnimation 为 false 时立即关闭） */
    public void close(boolean isAnimation) {
        if (isAnimation) {
            dismiss();
        } else {
            dismissAllowingStateLoss();
        }
    }
}

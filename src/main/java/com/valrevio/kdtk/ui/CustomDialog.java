/*
 * Builds a titleless Dialog that shows one layout resource. The builder stores the layout id, and
 * create() makes the dialog, inflates that layout, clears the window background so only the
 * layout's own drawing shows, and lets a touch outside cancel it.
 */
package com.valrevio.kdtk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 无标题的对话框, 内容是给定的布局; 点外面关闭。用AlertDialogBuilder建。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before content is set, which is why it runs
        // here, ahead of create()'s setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class AlertDialogBuilder {

        private final Context context;
        private int layoutId;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(layoutId);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}

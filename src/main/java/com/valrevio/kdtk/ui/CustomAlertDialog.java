/*
 * Builds a plain AlertDialog through a Builder that configures a single dialog instance directly.
 */
package com.valrevio.kdtk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框: 标题、图标、内容和按钮(DialogInterface.BUTTON_*), 由Builder配好; 按钮的监听为null时点了只关闭。
 */
public class CustomAlertDialog extends AlertDialog {

    /**
     * Protected, so code outside the package and its subclasses goes through the Builder.
     */
    protected CustomAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        /**
         * Each setter forwards to this dialog at once, and create() returns the same instance
         * every time. Calling create() twice gives one dialog, and setters called after create()
         * still change it.
         */
        private final CustomAlertDialog dialog;

        public Builder(Context context) {
            dialog = new CustomAlertDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setIcon(int iconId) {
            dialog.setIcon(iconId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /**
         * Setting the same button slot again replaces the earlier text and listener.
         */
        public Builder setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(whichButton, text, listener);
            return this;
        }

        public CustomAlertDialog create() {
            return dialog;
        }
    }
}

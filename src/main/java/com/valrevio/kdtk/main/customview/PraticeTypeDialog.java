/*
 * Builds its view once in builder and keeps the folder id, name, unified value and listener in
 * fields. Either practice button sends those stored values to the listener, with 0 for in-order
 * practice or 1 for random practice. setName, show and hide all use the dialog and label created
 * in builder, so calling them first throws NullPointerException. Tapping a practice button does
 * not dismiss the dialog, so the listener or the caller must call hide.
 */
package com.valrevio.kdtk.main.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;

/**
 * 选择练习方式（顺序练习 / 随机练习）的底部弹框，错题本和收藏夹共用。
 * 先调 builder，再设置收藏夹/科目 id、名称和监听，然后 show。
 */
public class PraticeTypeDialog {

    private Dialog dialog;
    private TextView tvName;
    private int folderId;
    /**
     * Stays -1 until setUnified is called, so a folder caller that never sets it passes -1 to the
     * listener.
     */
    private int unified = -1;
    private String name;
    /**
     * If no listener is set, the practice buttons do nothing.
     */
    private PraticeListener praticeListener;

    public interface PraticeListener {
        /**
         * @param random   0 顺序练习，1 随机练习
         * @param folderId 收藏夹或错题科目的 id
         * @param unified  错题科目所属范围（1 统考，0 院校，其他 辅导书）；收藏夹不用
         */
        void toPratice(int random, int folderId, String name, int unified);
    }

    public void builder(Activity activity) {
        dialog = new Dialog(activity, R.style.style_custom_dialog);
        View view = View.inflate(activity, R.layout.dialog_pratice_type, null);
        tvName = view.findViewById(R.id.tv_pratice_name);
        view.findViewById(R.id.tv_pratice_order).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each handler reports the click to VdsAgent before it acts.
                VdsAgent.onClick(this, v);
                toPratice(0);
            }
        });
        view.findViewById(R.id.tv_pratice_random).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toPratice(1);
            }
        });
        view.findViewById(R.id.tv_pratice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel only dismisses, and the listener is not told.
                hide();
            }
        });
        dialog.setContentView(view);
        // 底部弹出，宽度铺满屏幕
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void toPratice(int random) {
        if (praticeListener != null) {
            // The fields are read when the button is tapped, so setters called after show still
            // take effect.
            praticeListener.toPratice(random, folderId, name, unified);
        }
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setUnified(int unified) {
        this.unified = unified;
    }

    public void setName(String name) {
        this.name = name;
        // Also updates the visible label at once, which needs builder to have run.
        tvName.setText(name);
    }

    public void setPraticeListener(PraticeListener praticeListener) {
        this.praticeListener = praticeListener;
    }

    public void show() {
        VdsAgent.showDialog(dialog);
    }

    public void hide() {
        // dismiss keeps the built dialog, so the same instance can be shown again.
        dialog.dismiss();
    }
}

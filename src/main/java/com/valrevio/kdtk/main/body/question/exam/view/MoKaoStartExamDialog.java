/*
 * Wraps a full-screen Dialog with the mock exam start layout. builder inflates the layout, finds
 * the part, type and time views and makes both the close icon and the start button dismiss the
 * dialog. setTvText fills those views, and show and hide act on the dialog. builder must run
 * first: show and hide do nothing without it, and setTvText needs the views it finds.
 */
package com.valrevio.kdtk.main.body.question.exam.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;

public class MoKaoStartExamDialog {

    private Dialog dialog;
    private TextView tvPart, tvType, tvTime;

    public void builder(Activity mContext) {
        dialog = new Dialog(mContext, R.style.style_custom_dialog);
        View view = View.inflate(mContext, R.layout.mokao_start_exam_layoue, null);
        this.tvPart = view.findViewById(R.id.tv_part);
        this.tvType = view.findViewById(R.id.tv_type);
        this.tvTime = view.findViewById(R.id.tv_time);

        ImageView backImg = view.findViewById(R.id.iv_back);
        TextView timeText = view.findViewById(R.id.timeText);
        // This text is fixed and does not change with the time passed to setTvText.
        timeText.setText("01:59:59后将自动交卷");
        backImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.report_close));
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });

        // The start button only dismisses the dialog; the caller gets no callback.
        view.findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // 对话框铺满整个屏幕
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width and height are in pixels from the default display; if getWindow returns
            // null, the dialog keeps the size its style gives it.
            Display d = mContext.getWindowManager().getDefaultDisplay();
            lp.width = d.getWidth();
            lp.height = d.getHeight();
            dialogWindow.setAttributes(lp);
        }

    }

    public void setTvText(String part, String Time, String type) {
        tvPart.setText(part);
        tvTime.setText(Time);
        tvType.setText(type);
    }

    public void show() {
        if (null != dialog) {
            // Shows the dialog through the GrowingIO agent rather than by calling dialog.show
            // directly.
            VdsAgent.showDialog(dialog);
        }
    }

    public void hide() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}

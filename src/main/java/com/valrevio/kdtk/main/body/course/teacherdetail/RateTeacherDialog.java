/*
 * Shows a dialog with the teacher's name as its title and a rating bar. Cancel only closes it.
 * Confirm closes it and passes the rating to the listener, but only when at least one star is set.
 * Each call to show builds a new dialog and view.
 */
package com.valrevio.kdtk.main.body.course.teacherdetail;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.Teacher;

/**
 * 给老师评分：一行星星（1 到 5），确定后把星数交给监听器；没选星时确定不起作用
 */
class RateTeacherDialog {

    interface OnRateConfirmListener {
        void onConfirm(float rating);
    }

    private final Context context;
    private final OnRateConfirmListener listener;
    private Dialog dialog;

    RateTeacherDialog(Context context, OnRateConfirmListener listener) {
        this.context = context;
        this.listener = listener;
    }

    void show(Teacher teacher) {
        dialog = new Dialog(context, R.style.TransMydialog);
        View view = View.inflate(context, R.layout.dialog_rate, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_rate_tv_title);
        final RatingBar rbRating = (RatingBar) view.findViewById(R.id.dialog_rate_rb_rating);
        tvTitle.setText(teacher.getName());
        view.findViewById(R.id.dialog_rate_tv_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.dialog_rate_tv_confirm).setOnClickListener(v -> {
            // A rating of 0 means no star was picked, so the tap is ignored and the dialog stays
            // open.
            if (rbRating.getRating() > 0) {
                dialog.dismiss();
                listener.onConfirm(rbRating.getRating());
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}

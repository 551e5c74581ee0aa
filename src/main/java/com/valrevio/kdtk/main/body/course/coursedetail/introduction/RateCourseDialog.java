/*
 * Builds and shows a new rating dialog on each show call, titled with the course name, and passes
 * the chosen star count to the listener on confirm.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.introduction;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.CourseDetail;

/**
 * 给课程评分：一行星星（1 到 5），确定后把星数交给监听器；没选星时确定不起作用
 */
public class RateCourseDialog {

    public interface DialogActionListener {
        void onConfirmClicked(float rating);
    }

    private final Context context;
    private final DialogActionListener listener;
    /**
     * Holds the dialog from the latest show call; both button handlers dismiss through it.
     */
    private Dialog dialog;

    public RateCourseDialog(Context context, DialogActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show(CourseDetail course) {
        dialog = new Dialog(context, R.style.TransMydialog);
        View view = View.inflate(context, R.layout.dialog_rate, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_rate_tv_title);
        final RatingBar rbRating = (RatingBar) view.findViewById(R.id.dialog_rate_rb_rating);
        // course must not be null, since its name is read here.
        tvTitle.setText(course.getName());
        view.findViewById(R.id.dialog_rate_tv_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.dialog_rate_tv_confirm).setOnClickListener(v -> {
            // A zero rating leaves the dialog open. Otherwise the dialog is dismissed first and
            // the listener then gets the raw float, which CourseIntroPresenter rounds up.
            if (rbRating.getRating() > 0) {
                dialog.dismiss();
                listener.onConfirmClicked(rbRating.getRating());
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}

/*
 * Builds the whole dialog in its constructor: it inflates dialog_course_consult, writes the three
 * contact values after fixed labels, and dismisses when the close view is tapped. Values are
 * joined as given, so a null argument shows as the text "null".
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valrevio.kdtk.R;

/**
 * 课程咨询：显示咨询用的 QQ、微信和电话
 */
public class CourseConsultDialog extends Dialog {

    public CourseConsultDialog(Context context, String qq, String wechat, String phone) {
        super(context, R.style.TransMydialog);
        View view = View.inflate(context, R.layout.dialog_course_consult, null);
        ((TextView) view.findViewById(R.id.dialog_consult_tv_qq)).setText("QQ：" + qq);
        ((TextView) view.findViewById(R.id.dialog_consult_tv_wechat)).setText("微信：" + wechat);
        ((TextView) view.findViewById(R.id.dialog_consult_tv_phone)).setText("电话：" + phone);
        view.findViewById(R.id.dialog_consult_tv_close).setOnClickListener(v -> dismiss());
        // The view is inflated with a null parent, so the dialog's content view alone decides its
        // layout.
        setContentView(view);
    }
}

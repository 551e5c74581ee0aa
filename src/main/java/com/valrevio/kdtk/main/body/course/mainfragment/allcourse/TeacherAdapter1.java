/*
 * Binds each Teacher into a card in the horizontal teacher strip of MultipleItemQuickAdapter. The
 * card shows an avatar loaded with Glide, the teacher's name and description, and up to two
 * labels. The list it shows is owned and refilled by the outer adapter.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.allcourse;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.Teacher;

import java.util.List;

final class TeacherAdapter1 extends BaseQuickAdapter<Teacher, BaseViewHolder> {

    /**
     * A span whose click only reports to the instrumentation agent. Its empty updateDrawState
     * skips the default link colour and underline that ClickableSpan would otherwise apply.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

        }
    };

    public TeacherAdapter1(List<Teacher> data) {
        super(R.layout.item_teacher_layout_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Teacher item) {

        ImageView ivAvatar = helper.getView(R.id.it_iv_avatar);
        TextView tvName = helper.getView(R.id.it_tv_name);
        TextView tvInfoPro = helper.getView(R.id.it_tv_teacher_info);
        TextView tvTeacherLabel1 = helper.getView(R.id.tv_teacher_label_1);
        TextView tvTeacherLabel2 = helper.getView(R.id.tv_teacher_label_2);
        Glide.with(mContext).load(item.getHeadImg()).into(ivAvatar);

        tvName.setText(item.getName());
        tvInfoPro.setText(item.getDescription());
        // The first two labels fill the two slots. For example, one label shows the first slot and
        // hides the second. INVISIBLE keeps each slot's space, so cards keep the same size.
        // getLabel must return a non-null list.
        if (item.getLabel().size() >= 1) {
            tvTeacherLabel1.setText(item.getLabel().get(0));
            tvTeacherLabel1.setVisibility(View.VISIBLE);
        } else {
            tvTeacherLabel1.setVisibility(View.INVISIBLE);
        }
        if (item.getLabel().size() >= 2) {
            tvTeacherLabel2.setText(item.getLabel().get(1));
            tvTeacherLabel2.setVisibility(View.VISIBLE);
        } else {
            tvTeacherLabel2.setVisibility(View.INVISIBLE);
        }
    }


}

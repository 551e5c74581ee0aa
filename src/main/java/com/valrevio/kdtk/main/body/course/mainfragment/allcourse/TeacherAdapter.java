/*
 * Binds Teacher items into item_teacher_layout_new rows through ItemListAdapter: the avatar is
 * loaded with Glide, followed by the name, the description and the first labels. The label views
 * sit in a fixed array of two, and the bind loop decides for each slot whether the teacher has a
 * label for it.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.allcourse;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ItemListAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.Teacher;

/**
 * 名师横排列表（旧版课程首页）：头像、姓名、简介、至多两个标签，行布局与 TeacherAdapter1 相同
 */
final class TeacherAdapter extends ItemListAdapter<Teacher, TeacherAdapter.ViewHolder> {

    public TeacherAdapter() {
        super(R.layout.item_teacher_layout_new);
    }

    @Override
    protected ViewHolder newViewHolder(View itemView, OnRecyclerItemClickListener listener) {
        return new ViewHolder(itemView, listener);
    }

    static final class ViewHolder extends ItemListAdapter.ItemViewHolder<Teacher> {
        private final Context context;
        private final ImageView ivAvatar;
        private final TextView tvName;
        private final TextView tvInfo;
        /**
         * The array length caps how many labels are shown. Any label after the second is ignored.
         */
        private final TextView[] tvLabels = new TextView[2];

        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            context = itemView.getContext();
            ivAvatar = (ImageView) itemView.findViewById(R.id.it_iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.it_tv_name);
            tvInfo = (TextView) itemView.findViewById(R.id.it_tv_teacher_info);
            tvLabels[0] = (TextView) itemView.findViewById(R.id.tv_teacher_label_1);
            tvLabels[1] = (TextView) itemView.findViewById(R.id.tv_teacher_label_2);
        }

        @Override
        protected void bind(Teacher teacher) {
            Glide.with(context).load(teacher.getHeadImg()).into(ivAvatar);
            tvName.setText(teacher.getName());
            tvInfo.setText(teacher.getDescription());
            // Every slot is set on each bind, so a reused holder never keeps a label from an
            // earlier teacher. For example, with one label, slot 0 shows it and slot 1 is hidden.
            for (int i = 0; i < tvLabels.length; i++) {
                // getLabel() must not return null. An empty list hides both slots.
                if (teacher.getLabel().size() > i) {
                    tvLabels[i].setText(teacher.getLabel().get(i));
                    tvLabels[i].setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so every row keeps
                    // the same layout whatever its label count.
                    tvLabels[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}

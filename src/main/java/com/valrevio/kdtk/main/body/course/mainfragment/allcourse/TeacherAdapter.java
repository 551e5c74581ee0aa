package com.valrevio.kdtk.main.body.course.mainfragment.allcourse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.Teacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师横排列表（旧版课程首页）：头像、姓名、简介、至多两个标签，行布局与 TeacherAdapter1 相同
 */
final class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {

    private List<Teacher> items = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    public void setItems(List<Teacher> items) {
        this.items = items;
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_layout_new, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends ClickableViewHolder {
        private final Context context;
        private final ImageView ivAvatar;
        private final TextView tvName;
        private final TextView tvInfo;
        private final TextView[] tvLabels = new TextView[2];

        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            context = itemView.getContext();
            ivAvatar = (ImageView) itemView.findViewById(R.id.it_iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.it_tv_name);
            tvInfo = (TextView) itemView.findViewById(R.id.it_tv_teacher_info);
            tvLabels[0] = (TextView) itemView.findViewById(R.id.tv_teacher_label_1);
            tvLabels[1] = (TextView) itemView.findViewById(R.id.tv_teacher_label_2);
            setOnItemViewClickListener();
        }

        void bind(Teacher teacher) {
            Glide.with(context).load(teacher.getHeadImg()).into(ivAvatar);
            tvName.setText(teacher.getName());
            tvInfo.setText(teacher.getDescription());
            for (int i = 0; i < tvLabels.length; i++) {
                if (teacher.getLabel().size() > i) {
                    tvLabels[i].setText(teacher.getLabel().get(i));
                    tvLabels[i].setVisibility(View.VISIBLE);
                } else {
                    tvLabels[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}

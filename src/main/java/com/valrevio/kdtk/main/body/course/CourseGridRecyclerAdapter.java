/*
 * Fills grid cells for Course items. The constructor gives item_course_grid to ItemListAdapter.
 * The base class gets holders from newViewHolder and fills each holder through its bind method.
 * Each cell shows a cover, the name, how many people are studying and a price.
 */
package com.valrevio.kdtk.main.body.course;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ItemListAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.Course;

/**
 * 课程格子：封面、名称、人数和价格（免费课显示“免费”）
 */
public class CourseGridRecyclerAdapter extends ItemListAdapter<Course, CourseGridRecyclerAdapter.ViewHolder> {

    public CourseGridRecyclerAdapter() {
        super(R.layout.item_course_grid);
    }

    @Override
    protected ViewHolder newViewHolder(View itemView, OnRecyclerItemClickListener listener) {
        return new ViewHolder(itemView, listener);
    }

    static final class ViewHolder extends ItemListAdapter.ItemViewHolder<Course> {
        private final Context context;
        private final ImageView ivCover;
        private final TextView tvName;
        private final TextView tvCount;
        private final TextView tvPrice;

        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            // The holder takes its context from the item view, so Glide loads need no context from
            // the adapter.
            context = itemView.getContext();
            ivCover = (ImageView) itemView.findViewById(R.id.it_iv_main);
            tvName = (TextView) itemView.findViewById(R.id.it_tv_title);
            tvCount = (TextView) itemView.findViewById(R.id.it_tv_count);
            tvPrice = (TextView) itemView.findViewById(R.id.it_tv_price);
        }

        @Override
        protected void bind(Course course) {
            Glide.with(context).load(course.getCoverImg()).into(ivCover);
            tvName.setText(course.getName());
            tvCount.setText(course.getMemberCount() + "人在学");
            // A course is free only when getPrice is exactly 0, and it then shows 免费. Any other
            // price shows the getPriceYuan value after ¥.
            tvPrice.setText(course.getPrice() == 0 ? "免费" : "¥" + course.getPriceYuan());
        }
    }
}

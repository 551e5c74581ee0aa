/*
 * Works like the plain course grid but inflates item_course_grid_pay and shows only cover, title
 * and price, with no learner count. ItemListAdapter gets each CourseViewHolder from newViewHolder
 * and fills it through bind.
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
 * 课程网格（精选课程）：封面、名称、价格；点击交给 setItemClickListener 的监听器
 */
public class MockCourseGridRecyclerAdapter extends ItemListAdapter<Course, MockCourseGridRecyclerAdapter.CourseViewHolder> {

    public MockCourseGridRecyclerAdapter() {
        super(R.layout.item_course_grid_pay);
    }

    @Override
    protected CourseViewHolder newViewHolder(View itemView, OnRecyclerItemClickListener listener) {
        return new CourseViewHolder(itemView, listener);
    }

    static final class CourseViewHolder extends ItemListAdapter.ItemViewHolder<Course> {
        private final Context context;
        private final ImageView imgCourse;
        private final TextView tvTitle;
        private final TextView tvPrice;

        CourseViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            // The context comes from the item view, so the holder can start Glide loads on its
            // own.
            context = itemView.getContext();
            imgCourse = (ImageView) itemView.findViewById(R.id.it_iv_main);
            tvTitle = (TextView) itemView.findViewById(R.id.it_tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.it_tv_price);
        }

        @Override
        protected void bind(Course course) {
            Glide.with(context).load(course.getCoverImg()).into(imgCourse);
            tvTitle.setText(course.getName());
            // Only getPrice equal to 0 counts as free; the shown amount comes from getPriceYuan.
            tvPrice.setText(course.getPrice() == 0 ? "免费" : "¥" + course.getPriceYuan());
        }
    }
}

package com.valrevio.kdtk.main.body.course;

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
import com.valrevio.kdtk.main.model.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程网格（精选课程）：封面、名称、价格；点击交给 setItemClickListener 的监听器
 */
public class MockCourseGridRecyclerAdapter extends RecyclerView.Adapter<MockCourseGridRecyclerAdapter.CourseViewHolder> {

    private List<Course> items = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    /**
     * Set before the list is shown: holders keep the listener they were created with.
     */
    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public List<Course> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list; call notifyDataSetChanged afterwards.
     */
    public void setItems(List<Course> items) {
        this.items = items == null ? new ArrayList<Course>() : items;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_grid_pay, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class CourseViewHolder extends ClickableViewHolder {
        private final Context context;
        private final ImageView imgCourse;
        private final TextView tvTitle;
        private final TextView tvPrice;

        CourseViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            context = itemView.getContext();
            imgCourse = (ImageView) itemView.findViewById(R.id.it_iv_main);
            tvTitle = (TextView) itemView.findViewById(R.id.it_tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.it_tv_price);
            setOnItemViewClickListener();
        }

        void bind(Course course) {
            Glide.with(context).load(course.getCoverImg()).into(imgCourse);
            tvTitle.setText(course.getName());
            tvPrice.setText(course.getPrice() == 0 ? "免费" : "¥" + course.getPriceYuan());
        }
    }
}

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
 * 课程格子：封面、名称、人数和价格（免费课显示“免费”）
 */
public class CourseGridRecyclerAdapter extends RecyclerView.Adapter<CourseGridRecyclerAdapter.ViewHolder> {

    private List<Course> items = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    public void setItems(List<Course> items) {
        this.items = items;
    }

    public List<Course> getItems() {
        return items;
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_grid, parent, false), listener);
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
        private final ImageView ivCover;
        private final TextView tvName;
        private final TextView tvCount;
        private final TextView tvPrice;

        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            context = itemView.getContext();
            ivCover = (ImageView) itemView.findViewById(R.id.it_iv_main);
            tvName = (TextView) itemView.findViewById(R.id.it_tv_title);
            tvCount = (TextView) itemView.findViewById(R.id.it_tv_count);
            tvPrice = (TextView) itemView.findViewById(R.id.it_tv_price);
            setOnItemViewClickListener();
        }

        void bind(Course course) {
            Glide.with(context).load(course.getCoverImg()).into(ivCover);
            tvName.setText(course.getName());
            tvCount.setText(course.getMemberCount() + "人在学");
            tvPrice.setText(course.getPrice() == 0 ? "免费" : "¥" + course.getPriceYuan());
        }
    }
}

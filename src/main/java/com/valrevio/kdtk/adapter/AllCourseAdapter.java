/*
 * Binds a list of Course objects into the rows of a load-more RecyclerView. Each row shows the
 * course name, the first edition's prices, a teacher avatar with a subtitle bubble on alternating
 * sides, a lesson count, a learner count and a date range. The base adapter supplies the footer,
 * so this class only reports plain items through getPlainItemCount and onBindPlainViewHolder,
 * which hands the course at that index to ViewHolder.bind. When the adapter is attached to a grid,
 * a span lookup makes the footer fill a whole row.
 */
package com.valrevio.kdtk.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.Editions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AllCourseAdapter extends LoadMoreRecyclerAdapter<AllCourseAdapter.ViewHolder> {

    /**
     * Starts empty, so getPlainItemCount returns 0 before setItems is called; setItems stores the
     * given list reference as it is.
     */
    private List<Course> items = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    private static final String TAG = "MyCourseAdapter";
    public AllCourseAdapter() {

    }

    /**
     * Each holder receives the listener when it is created, so set it before the list is first
     * laid out; holders built earlier keep the listener they were given.
     */
    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    List<Course> getItems() {
        return items;
    }

    public void setItems(List<Course> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_recommed, parent, false), listener);
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
        holder.bind(this.getItems().get(position), position);
    }

    @Override
    public int getPlainItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid managers get a span lookup; with a span count of 3, the footer returns 3 and
        // takes a full row while each course returns 1. Any lookup set earlier on that manager is
        // replaced.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) manager;
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFooter(position) ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isFooter(int position) {
        return getItemViewType(position) == VIEW_TYPE_FOOTER;
    }

    static final class ViewHolder extends ClickableViewHolder {
        private ImageView ivHeadL;
        private ImageView ivHeadR;
        private TextView tvChatR;
        private TextView tvChatL;
        private TextView tvTitle;
        private TextView tvLiveTime;
        private TextView tvCourseCount;
        private TextView tvLearnCount;
        private TextView tvState;
        private TextView tvPrice;
        private TextView tvOriPrice;

        private ConstraintLayout clPrice;

        private Context context;

        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            context = itemView.getContext();
            ivHeadL = (ImageView) itemView.findViewById(R.id.iv_head_l);
            ivHeadR = (ImageView) itemView.findViewById(R.id.iv_head_r);
            tvChatR = (TextView) itemView.findViewById(R.id.tv_chat_r);
            tvChatL = (TextView) itemView.findViewById(R.id.tv_chat_l);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
            tvLiveTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvCourseCount = (TextView) itemView.findViewById(R.id.tv_course_count);
            tvLearnCount = (TextView) itemView.findViewById(R.id.tv_learn_count);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            // The state label and the price block get their visibility once here, and bind never
            // changes them.
            tvState.setVisibility(View.INVISIBLE);
            clPrice = (ConstraintLayout) itemView.findViewById(R.id.cl_price);
            tvOriPrice = (TextView) itemView.findViewById(R.id.tv_ori_price);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            clPrice.setVisibility(View.VISIBLE);
            setOnItemViewClickListener();
        }

        void bind(Course course, int position) {

            tvTitle.setText(course.getName());
            List<Editions> editions = course.getEditions();
            // Prices come from the first edition only; with no editions both stay 0 and the row
            // shows the free label.
            int presidentPrice = 0;
            int oriPrice = 0;
            if(editions.size()>0){
                presidentPrice = editions.get(0).getPresidentPrice();
                oriPrice = editions.get(0).getOriginalPrice();
            }
            if (presidentPrice == 0) {
                tvPrice.setText("免费");
                tvOriPrice.setVisibility(View.GONE);
            } else {
                // Integer division by 100 drops the remainder, so 12990 shows as ¥ 129.
                tvOriPrice.setText("¥ " + oriPrice / 100);
                tvPrice.setText("¥ " + presidentPrice / 100);
                tvOriPrice.setVisibility(View.VISIBLE);
            }

            // Even positions put the avatar on the left and the subtitle in the right-side bubble,
            // and odd positions do the reverse. All four views are set on every bind because
            // recycled holders keep the previous row's visibility.
            if (position % 2 == 0) {
                ivHeadL.setVisibility(View.VISIBLE);
                tvChatR.setVisibility(View.VISIBLE);
                ivHeadR.setVisibility(View.INVISIBLE);
                tvChatL.setVisibility(View.INVISIBLE);
                Glide.with(itemView.getContext()).load(course.getTeacherAvatar()).into(ivHeadL);
                tvChatR.setText(course.getSubtitle());
            } else {
                ivHeadL.setVisibility(View.INVISIBLE);
                tvChatR.setVisibility(View.INVISIBLE);
                ivHeadR.setVisibility(View.VISIBLE);
                tvChatL.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext()).load(course.getTeacherAvatar()).into(ivHeadR);
                tvChatL.setText(course.getSubtitle());
            }

            String courseNum =  course.getCourseHours() + "课时";
            // The shown learner count is the sum of two fields, so 120 members and 30 base
            // favorites show as 150.
            String learnNum =  (course.getMemberCount() + course.getBaseMemberFavoriteCount()) + "人在学";
            String time = getTimeFormat(course.getAuthorizeTime()) + "-" + getTimeFormat(course.getDeadLine());

            tvCourseCount.setText(courseNum);
            tvLearnCount.setText(learnNum);
            tvLiveTime.setText(time);
        }

        /**
         * Formats an epoch-millisecond value as a year-month-day date in the GMT+08:00 zone,
         * whatever the device zone is; a new formatter is made on each call.
         */
        private String getTimeFormat(long time) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            Date date = new Date(time);
            return formatter.format(date);
        }

    }
}

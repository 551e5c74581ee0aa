/*
 * Binds a list of Course records to one-to-one course cards in a RecyclerView. The adapter
 * inflates each card, passes the click listener to a clickable holder, and the holder's bind fills
 * cover image, title, enrolment count and prices. Visibility is set on every bind because holders
 * are recycled between courses.
 */
package com.valrevio.kdtk.main.body.adapter.fragmentadapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.RoundTopDoubleCornersTransformation;
import com.valrevio.kdtk._backbone.customview.ratioimageview.TopRoundRectImageView;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.Course;

import java.util.ArrayList;
import java.util.List;

public class OneToOneCourseAdapter extends RecyclerView.Adapter<OneToOneCourseAdapter.ViewHolder> {
    private List<Course> courseLists;
    private OnRecyclerItemClickListener listener;

    public OneToOneCourseAdapter(){
        courseLists = new ArrayList<>();
    }

    public void setCourseLists(List<Course> courseLists) {
        // Stores the caller's list by reference and does not notify the RecyclerView; refreshing
        // the view is left to the caller.
        this.courseLists = courseLists;
    }

    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_layout_one_to_one, parent,
                false);
        // The listener is taken when the holder is created, so holders made before setListener is
        // called keep the earlier value.
        ViewHolder vh = new ViewHolder(v,listener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(courseLists.get(position));
    }

    @Override
    public int getItemCount() {
        return courseLists.size();
    }

    final class ViewHolder extends ClickableViewHolder {
        Context context;
        //主要图片
        TopRoundRectImageView ivMain;

        //标记
        TextView tvTag;
        //课程标题
        TextView tvTitle_;
        //学习进度
        TextView tvLearnProgess;
        TextView tvLiveTime;
        //免费价格
        TextView tvFreePrice;
        //已报名人数
        TextView tvLearnNum;
        //课程价格
        TextView tvPrice_;
        //原价
        TextView tvSalePrice;

        public ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            context = itemView.getContext();
            ivMain = (TopRoundRectImageView) itemView.findViewById(R.id.it_iv_main);
            tvTag = (TextView)itemView.findViewById(R.id.it_iv_tag);
            tvTitle_ = (TextView) itemView.findViewById(R.id.it_tv_title);
            tvLearnProgess = (TextView) itemView.findViewById(R.id.it_tv_learn_progess);
            tvLiveTime = (TextView) itemView.findViewById(R.id.it_tv_live_time);
            tvFreePrice = (TextView) itemView.findViewById(R.id.it_tv_price_free);
            tvLearnNum= (TextView) itemView.findViewById(R.id.tv_learn_people_num);
            tvPrice_ = (TextView) itemView.findViewById(R.id.it_tv_price);
            tvSalePrice = (TextView) itemView.findViewById(R.id.it_tv_sale_price);
            // Registers the item-view click handling of the base holder, which reports clicks to
            // the listener given in the constructor.
            setOnItemViewClickListener();
        }
        void bind(Course course) {
            // Progress, live time and tag are hidden on every bind because this card layout does
            // not use them and a recycled view must not keep them.
            tvLearnProgess.setVisibility(View.GONE);
            tvLiveTime.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
            Glide.with(context).load(course.getCoverImg()).bitmapTransform(new RoundTopDoubleCornersTransformation(context, 4))
                    .into(ivMain);

            int learnNum = course.getMemberCount();
            // Counts above 1000 are shown in units of ten thousand, e.g. 25000 members becomes 2.5
            // followed by the ten-thousand suffix; smaller counts are shown as the plain number.
            if (learnNum>1000){
                double a = learnNum/10000.0;
                tvLearnNum.setText(a+"万人已报名");
            } else {
                tvLearnNum.setText(learnNum + "人已报名");
            }
            tvTitle_.setText(course.getName());

            // Both price texts are set before the free check so a recycled card never shows the
            // previous course's prices; only their visibility changes below.
            tvPrice_.setText("¥" + course.getpresidentPriceYuan());
            tvSalePrice.setText("¥" + course.getOriginalPriceYuan());
            // setFlags replaces the paint's flags with strike-through alone, and repeating it on
            // each bind keeps recycled views consistent.
            tvSalePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Free courses show only the free label; paid courses show the current price, and the
            // struck-through original price is hidden when isShowOriginal is true and shown
            // otherwise.
            if (course.getIsFree()) {
                tvFreePrice.setVisibility(View.VISIBLE);
                tvPrice_.setVisibility(View.GONE);
                tvSalePrice.setVisibility(View.GONE);
            } else {
                tvFreePrice.setVisibility(View.GONE);
                tvPrice_.setVisibility(View.VISIBLE);
                if (course.isShowOriginal()) {
                    tvSalePrice.setVisibility(View.GONE);
                } else {
                    tvSalePrice.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

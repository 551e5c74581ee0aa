package com.valrevio.kdtk.main.body.course.mainfragment.allcourse;

import android.content.Context;
import android.graphics.Paint;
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
import com.valrevio.kdtk.main.model.CouponCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * 特价课程列表：封面、名称、现价和划掉的原价
 */
final class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private List<CouponCourse> items = new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    public void setItems(List<CouponCourse> items) {
        this.items = items;
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_course, parent, false), listener);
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
        private final TextView tvPrice;
        private final TextView tvOriginalPrice;

        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
            context = itemView.getContext();
            ivCover = (ImageView) itemView.findViewById(R.id.it_iv_main);
            tvName = (TextView) itemView.findViewById(R.id.it_tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.it_tv_price);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.it_tv_original_price);
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            setOnItemViewClickListener();
        }

        void bind(CouponCourse course) {
            Glide.with(context).load(course.getCoverImg()).into(ivCover);
            tvName.setText(course.getName());
            tvPrice.setText("¥" + course.getPriceYuan());
            tvOriginalPrice.setText("¥" + course.getOriginalPriceYuan());
        }
    }
}

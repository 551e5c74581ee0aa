/*
 * Binds CouponCourse items into item_coupon_course rows through ItemListAdapter, which receives
 * the layout id in the constructor and gets each holder from newViewHolder. Each bind loads the
 * cover with Glide and shows the name, the current price and the original price, both prefixed
 * with ¥. The original price is drawn struck through.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.allcourse;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ItemListAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.CouponCourse;

/**
 * 特价课程列表：封面、名称、现价和划掉的原价
 */
final class CouponAdapter extends ItemListAdapter<CouponCourse, CouponAdapter.ViewHolder> {

    public CouponAdapter() {
        super(R.layout.item_coupon_course);
    }

    @Override
    protected ViewHolder newViewHolder(View itemView, OnRecyclerItemClickListener listener) {
        return new ViewHolder(itemView, listener);
    }

    static final class ViewHolder extends ItemListAdapter.ItemViewHolder<CouponCourse> {
        /**
         * Taken from the item view, so every Glide load in bind is tied to that view's context.
         */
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
            // Set once per holder, because the flag stays on the Paint when the holder is reused.
            // setFlags replaces all flags, so anti-aliasing is set again alongside the
            // strike-through.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        @Override
        protected void bind(CouponCourse course) {
            Glide.with(context).load(course.getCoverImg()).into(ivCover);
            tvName.setText(course.getName());
            // The price getters' values are printed as returned, with only the ¥ prefix added
            // here.
            tvPrice.setText("¥" + course.getPriceYuan());
            tvOriginalPrice.setText("¥" + course.getOriginalPriceYuan());
        }
    }
}

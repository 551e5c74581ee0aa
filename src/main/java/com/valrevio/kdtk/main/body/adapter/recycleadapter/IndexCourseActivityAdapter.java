/*
 * Shows course ads as a flat list in which each row inflates item_index_course_activity. Each
 * holder loads the cover image with rounded top corners, sets the title and two prices, and
 * strikes through the second price. The ad list and the click listener come through setters. The
 * list must be set before the RecyclerView asks for the count, and each holder captures the
 * listener when it is created.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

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
import com.valrevio.kdtk._backbone.customview.ratioimageview.RoundTopDoubleCornersTransformation;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.AdvertisementCourse;

import java.util.List;

public class IndexCourseActivityAdapter extends RecyclerView.Adapter<IndexCourseActivityAdapter.IndexViewHoler> {
    private List<AdvertisementCourse> advertisementCourseLists;
    private OnRecyclerItemClickListener listener;

    /**
     * Stores the list by reference, so changes made to it later show up on the next bind.
     */
    public void setAdvertisementCourseLists(List<AdvertisementCourse> advertisementCourseLists) {
        this.advertisementCourseLists = advertisementCourseLists;
    }

    /**
     * Holders keep the listener they were built with. A listener set after rows exist reaches only
     * holders created afterwards.
     */
    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public IndexViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHoler(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_course_activity, parent, false)
                , listener);
    }

    @Override
    public void onBindViewHolder(IndexViewHoler holder, int position) {
        holder.bind(advertisementCourseLists.get(position));
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if no list has been set yet.
        return advertisementCourseLists.size();
    }

    final class IndexViewHoler extends ClickableViewHolder {
        private ImageView imgCourse;
        private TextView tvTitle;
        private TextView tvPrice, tvSalePrice;
        private Context context;

        public IndexViewHoler(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            this.context = itemView.getContext();
            imgCourse = (ImageView) itemView.findViewById(R.id.it_iv_main);
            tvTitle = (TextView) itemView.findViewById(R.id.it_tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.it_tv_price);
            tvSalePrice = (TextView) itemView.findViewById(R.id.it_tv_price_sale);
            // Called after the views are looked up, so click wiring in ClickableViewHolder runs on
            // a fully set-up holder.
            setOnItemViewClickListener();
        }

        void bind(AdvertisementCourse advertisementCourse) {
            Glide.with(context).load(advertisementCourse.getCoverImg()).bitmapTransform(new RoundTopDoubleCornersTransformation(context, 2)).into(imgCourse);
            tvTitle.setText(advertisementCourse.getName());
            // tvPrice shows the current price in yuan, and tvSalePrice shows the original price
            // struck through.
            tvPrice.setText("¥" + advertisementCourse.getPresidentPriceYuan());
            tvSalePrice.setText("¥" + advertisementCourse.getOriginalPriceYuan());
            // setFlags replaces the whole flag set of this TextView's paint with only the
            // strike-through flag.
            tvSalePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}

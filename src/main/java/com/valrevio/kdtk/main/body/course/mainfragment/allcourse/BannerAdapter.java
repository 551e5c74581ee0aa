/*
 * A ViewPager adapter that builds each page as a full-size, center-cropped ImageView, loads the
 * advertisement's image into it with Glide, and reports taps by page index. getItemPosition
 * returns POSITION_NONE for every page, so each notifyDataSetChanged destroys and rebuilds all
 * pages, and a replaced list leaves no old images on screen.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.allcourse;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.main.model.Advertisement;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部广告位的翻页适配器：每页一张广告图，点击时告知第几页
 */
public class BannerAdapter extends PagerAdapter {

    private List<Advertisement> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /**
     * Keeps the list by reference and sends no change notification. A null list gives zero pages.
     */
    public void setItems(List<Advertisement> items) {
        this.items = items;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(items.get(position).getImage()).into(imageView);
        // The listener field is read at tap time, so a listener set after the pages were built
        // still receives taps. The position reported is the one captured when the page was
        // created.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // The page view itself is returned as the key, and isViewFromObject compares it by
        // identity.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 列表整个换掉后，已建的页也重建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

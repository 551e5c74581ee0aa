package com.valrevio.kdtk.main.widget.bannerview.viewpagerbanner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Endless pager over a list: virtual page n shows item n % size. BannerView starts on page 5000.
 */
public class BannerAdapter<T> extends PagerAdapter {
    private final List<T> mDatas;
    private final ViewPager mViewPager;
    private final HolderCreator mHolderCreator;
    private ViewPagerOnItemClickListener mViewPagerOnItemClickListener;

    public BannerAdapter(List<T> datas, ViewPager viewPager, HolderCreator holderCreator) {
        this.mDatas = datas;
        this.mViewPager = viewPager;
        this.mHolderCreator = holderCreator;
    }

    public void setmViewPagerOnItemClickListener(ViewPagerOnItemClickListener listener) {
        this.mViewPagerOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mDatas == null || mDatas.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        final int realPosition = position % mDatas.size();
        ViewHolder<T> holder = mHolderCreator.createViewHolder();
        View view = holder.createView(mViewPager.getContext());
        holder.onBind(mViewPager.getContext(), realPosition, mDatas.get(realPosition));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPagerOnItemClickListener != null) {
                    mViewPagerOnItemClickListener.onItemClick(realPosition);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface ViewPagerOnItemClickListener {
        void onItemClick(int position);
    }
}

/*
 * Shows a self-advancing carousel of advertisement images in a ViewPager, with a row of dot
 * indicators below it. build copies the list and creates one dot per ad. It then installs a page
 * listener that maps each page to its dot and pauses auto-advance while the user drags, and hands
 * the list to a BannerAdapter whose pages come from BannerViewHolder. Auto-advance is a Runnable
 * that moves one page forward and reposts itself every 5000 ms on a Handler. startScroll and
 * stopScroll keep at most one copy of it queued, and attaching to or detaching from the window
 * starts or stops it. Page clicks reach the BannerItemClickListener as the dot index of the
 * current page.
 */
package com.valrevio.kdtk.main.widget.bannerview.viewpagerbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.widget.bannerview.BannerItemClickListener;
import com.valrevio.kdtk.main.widget.viewpager.ScaleCustomModulePageTransformer;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout implements BannerAdapter.ViewPagerOnItemClickListener {
    private static final String TAG = "BannerView";
    private ViewPager viewPager;
    private List<Advertisement> bannerList;
    private LinearLayout points;
    private int delayTime = 10;
    /**
     * Drawables for the current page's dot and for all other dots; build reads them when it
     * creates dots, and onPageSelected reads them on each page change.
     */
    private int selectRes = R.drawable.bga_banner_point_disabled;
    private int unSelcetRes = R.drawable.bga_banner_point_enabled;
    /**
     * Comes from the first BannerView styleable attribute, default true, and decides whether the
     * dot row is shown at all.
     */
    private boolean mPointVisibilty;

    /**
     * Dot index of the last selected page, 0 until a page is selected; click callbacks report this
     * value.
     */
    private int currrentPos;
    private BannerItemClickListener bannerItemClickListener;

    private Handler mHandler = new Handler();
    /**
     * Auto-advance step: moves one page forward and queues itself again 5000 ms later, so once
     * posted it keeps running until removeCallbacks drops it.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            mHandler.postDelayed(this, 5000);
        }
    };


    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is the first attribute in the BannerView styleable; when the layout omits it,
        // the dots stay visible.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        mPointVisibilty = ta.getBoolean(0, true);
        ta.recycle();
        // Inflating with attachToRoot true puts the layout's children inside this RelativeLayout,
        // so the findViewById calls below search this view's own tree.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_banner, this, true);
        points = (LinearLayout) findViewById(R.id.layout_banner_points_group);
        viewPager = (ViewPager) findViewById(R.id.layout_banner_viewpager);
        viewPager.setPageTransformer(true,new ScaleCustomModulePageTransformer());
        points.setVisibility(mPointVisibilty ? View.VISIBLE : GONE);
    }


    public BannerView delayTime(int time) {
        delayTime = time;
        return this;
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
        Log.i(TAG, "attachViewToParent:");
    }

    @Override
    protected void detachViewFromParent(View child) {
        super.detachViewFromParent(child);
        Log.i(TAG, "detachViewFromParent:");
    }

    /**
     * 设置图片资源
     */
    public void setPointsRes(int selectRes, int unselcetRes) {
        // Affects only dots created by a later build and later page selections, so call it before
        // build for the first dots to match.
        this.selectRes = selectRes;
        this.unSelcetRes = unselcetRes;
    }

    public List<Advertisement> getBannerList() {
        return bannerList;
    }

    public void build(List<Advertisement> list) {
        // An empty list only hides the banner; pages and dots from an earlier build stay in place.
        if (list.size() == 0) {
            setVisibility(GONE);
        } else {// 添加图片到容器中
            setVisibility(VISIBLE);
            bannerList = new ArrayList<>();
            bannerList.addAll(list);
            // The dot count is fixed from the original list before any duplication, so the modulo
            // in onPageSelected maps pages back to real ads.
            final int pointSize = bannerList.size();

            // Two ads become four pages (A, B, A, B) while still showing two dots; page 3 maps to
            // dot 3 % 2 = 1.
            if (pointSize == 2) {
                bannerList.addAll(list);
            }

            // Clears the dots of an earlier build; without this, each build would append another
            // set.
            if (points.getChildCount() != 0) {
                points.removeAllViewsInLayout();
            }
            //设置点
            for (int i = 0; i < pointSize; i++) {
                View dot = new View(getContext());
                dot.setBackgroundResource(unSelcetRes);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        UiUtils.dp2px(getContext(), 5), UiUtils.dp2px(getContext(), 5));
                // The margin is in raw pixels, while the dot size is 5 dp converted to pixels.
                params.leftMargin = 10;
                dot.setLayoutParams(params);
                dot.setEnabled(false);
                points.addView(dot);
            }
            // The first dot starts selected; after this only onPageSelected changes which dot is
            // highlighted.
            points.getChildAt(0).setBackgroundResource(selectRes);
            // Removes the listener of an earlier build, so page mapping uses only the current
            // pointSize.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Maps a page to its ad: with three ads, page 5000 gives 5000 % 3 = 2, so the
                    // third dot lights.
                    int realPosition = position % pointSize;
                    //设置底部指示器
                    currrentPos = realPosition;
                    for (int i = 0; i < points.getChildCount(); i++) {
                        points.getChildAt(i).setBackgroundResource(unSelcetRes);
                    }
                    points.getChildAt(realPosition).setBackgroundResource(selectRes);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // These are the ViewPager states 0 idle, 1 dragging and 2 settling; settling
                    // leaves the timer as it is.
                    switch (state) {
                        // 空闲时恢复自动轮播
                        case 0:
                            startScroll();
                            break;
                        // 手指拖动时暂停自动轮播
                        case 1:
                            stopScroll();
                            break;
                        case 2:
                            break;
                    }
                }
            });

            BannerAdapter<Advertisement> bannerAdapter=new BannerAdapter<>(bannerList, viewPager, new HolderCreator() {
                @Override
                public ViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            viewPager.setAdapter(bannerAdapter);
            // Jumps to page 5000; the dot this selects follows position modulo pointSize in
            // onPageSelected.
            viewPager.setCurrentItem(5000);
            bannerAdapter.notifyDataSetChanged();
            // Page clicks come back to this view through onItemClick below.
            bannerAdapter.setmViewPagerOnItemClickListener(this);
            startScroll();
        }
    }

    private void startScroll() {
        // Removing first keeps at most one runnable queued, so repeated calls do not speed up the
        // advance.
        stopScroll();
        mHandler.postDelayed(r, 5000);
    }

    private void stopScroll() {
        mHandler.removeCallbacks(r);
    }

    public static class BannerViewHolder implements ViewHolder<Advertisement> {
        private View view;
        private ImageView mImageView;

        /**
         * Inflates with no parent and keeps the ImageView in mImageView, which onBind loads into;
         * onBind therefore fills the view this holder created most recently.
         */
        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer_banner, null);
            mImageView = (ImageView) view.findViewById(R.id.image);

            return view;
        }

        @Override
        public void onBind(Context context, int position, Advertisement data) {
            // 数据绑定
            Glide.with(context).
                    load(data.getImage()).
                    centerCrop().
                    into(mImageView);
        }
    }


    public void destory() {
        stopScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-advance only once build has set an adapter.
        if (viewPager.getAdapter() != null) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the handler from moving a ViewPager that is no longer in a
        // window.
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick(int position) {
        // The adapter's position argument is ignored; the listener gets currrentPos, the dot index
        // of the selected page.
        if (bannerItemClickListener != null) {
            bannerItemClickListener.bannerItemClick(currrentPos);
        }
    }

    public void setBannerItemClickListener(BannerItemClickListener bannerItemClickListener) {
        this.bannerItemClickListener = bannerItemClickListener;
    }
}

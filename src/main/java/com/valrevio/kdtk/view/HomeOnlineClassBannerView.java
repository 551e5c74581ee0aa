/*
 * A banner of online class pages in a ViewPager, with a row of indicator dots, inflated from
 * view_home_onlineclass_banner. Every constructor inflates the layout, so the pager and the dot
 * row exist before any other call. The caller supplies the adapter, builds the dots with
 * generatePoints, and can jump to a large starting index with seekToMiddle and then step forward
 * with nextPage.
 */
package com.valrevio.kdtk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.fragment.onlineclassroom.OnlineClassBanner;
import com.valrevio.kdtk.util.DensityUtil2;

public class HomeOnlineClassBannerView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;

    private LinearLayout pointLayout;

    /**
     * Number of banners; while it is zero, nextPage and seekToMiddle return without moving the
     * pager.
     */
    private int pointCount;
    private int currentIndex = 0;

    public HomeOnlineClassBannerView(Context context) {
        super(context);
        initView(context);
    }

    public HomeOnlineClassBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeOnlineClassBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setAdapter(OnlineClassBanner.BannerAdapter adapter) {
        pager.setAdapter(adapter);
    }

    public void generatePoints(int pointCount) {
        this.pointCount = pointCount;
        pointLayout.removeAllViews();

        // Each dot is 5 dp square, and its left margin is 1.5 times that, so 10 px dots get a 15
        // px margin.
        int realSize = DensityUtil2.dipToPixels(getResources(), 5);

        for (int i = 0; i < this.pointCount; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.selector_point_home_class);
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(realSize, realSize);
            pointParams.leftMargin = (int) (realSize * 1.5);
            view.setLayoutParams(pointParams);
            view.setEnabled(false);
            pointLayout.addView(view);
        }
    }

    public void nextPage() {
        if (pointCount == 0) {
            return;
        }
        int now = pager.getCurrentItem();
        // Jumps one index forward without smooth scrolling; the index only grows and is never
        // wrapped here.
        pager.setCurrentItem(now + 1, false);
    }

    public void seekToMiddle(int pointCount) {
        if (pointCount == 0) {
            return;
        }
        this.pointCount = pointCount;
        // Picks a multiple of pointCount near Integer.MAX_VALUE / 4: 536870911 with pointCount 3
        // gives 536870911 - 1 = 536870910, so position % pointCount is 0 and the pager can move
        // far in both directions.
        pager.setCurrentItem((Integer.MAX_VALUE / 4) - ((Integer.MAX_VALUE / 4) % pointCount), false);
    }

    public void setCurrentItem(int position) {
        pager.setCurrentItem(position, false);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_home_onlineclass_banner, this);
        pager = (ViewPager) findViewById(R.id.pager);
        pointLayout = (LinearLayout) findViewById(R.id.pointLayout);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}

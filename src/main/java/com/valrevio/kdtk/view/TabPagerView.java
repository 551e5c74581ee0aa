/*
 * A vertical layout with a 44 dp tab strip above a ViewPager whose pages are ListViews built by an
 * inner adapter. Data lives in a TabDataHolder that the host fills; pages read it when created and
 * again on refreshView. setup and each page selection ask the host for data only for tabs the
 * holder has no entry for, and setup must run first because it installs the adapter and holder.
 */
package com.valrevio.kdtk.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valrevio.kdtk.ui.PagerSlidingTabStrip;
import com.valrevio.kdtk.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签加分页: 上面一排标签(PagerSlidingTabStrip), 下面每个标签一页列表。某页还没有数据时(首次显示或翻到该页)通过
 * TabRequestListener请求, 数据回来后放进TabDataHolder再refreshView。
 */
public class TabPagerView extends LinearLayout {

    /**
     * 请求当前标签的数据
     */
    public interface TabRequestListener {
        /**
         * Carries no tab index; the host can read the current page from getViewPager().
         */
        void reqObtainData();
    }

    /**
     * 各标签的数据
     */
    public static class TabDataHolder {
        private final SparseArray<List<?>> tabData = new SparseArray<List<?>>();

        public void setTabDataList(int tabIndex, List<?> list) {
            // Null is stored as an empty list, so hasData turns true after any set and that tab is
            // not requested again.
            tabData.put(tabIndex, list == null ? new ArrayList<Object>() : list);
        }

        public List<?> getTabDataList(int tabIndex) {
            return tabData.get(tabIndex);
        }

        public boolean hasData(int tabIndex) {
            return tabData.get(tabIndex) != null;
        }
    }

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Empty until setup, so the adapter never reads a null array.
     */
    private String[] titles = new String[0];
    private TabDataHolder dataHolder;
    private TabRequestListener requestListener;
    /**
     * Holds only the ListViews the ViewPager currently keeps alive, keyed by tab position.
     */
    private final SparseArray<ListView> pages = new SparseArray<ListView>();

    public TabPagerView(Context context) {
        this(context, null);
    }

    public TabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabStrip = new PagerSlidingTabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, (int) DensityUtil.dp2px(getResources(), 44)));
        viewPager = new ViewPager(context);
        // A unique id lets the pager save and restore its state; generateViewId needs API 17 or
        // later.
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the height left below the strip.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 设置标签、数据和请求; 当前页没有数据时马上请求。
     */
    public void setup(String[] tabTitles, TabDataHolder holder, TabRequestListener listener) {
        titles = tabTitles;
        dataHolder = holder;
        requestListener = listener;
        viewPager.setAdapter(new TabPagerAdapter());
        tabStrip.setViewPager(viewPager);
        // Each selected page requests data for its tab unless the holder already has an entry for
        // it.
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestIfEmpty(position);
            }
        });
        // The initial page gets no selection event, so it is checked directly.
        requestIfEmpty(viewPager.getCurrentItem());
    }

    /**
     * 数据变了: 刷新已建好的各页列表
     */
    public void refreshView() {
        // Pages outside the kept range are filled later in instantiateItem, so they also see the
        // new data.
        for (int i = 0; i < pages.size(); i++) {
            fillPage(pages.keyAt(i), pages.valueAt(i));
        }
    }

    private void requestIfEmpty(int position) {
        if (requestListener != null && !dataHolder.hasData(position)) {
            requestListener.reqObtainData();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fillPage(int position, ListView list) {
        List<?> data = dataHolder == null ? null : dataHolder.getTabDataList(position);
        // The data is copied so the adapter holds its own list; each row shows its item's
        // toString.
        list.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1,
                data == null ? new ArrayList<Object>() : new ArrayList<Object>(data)));
    }

    private class TabPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ListView list = new ListView(getContext());
            fillPage(position, list);
            // Recorded so refreshView can reach this page; destroyItem removes it again.
            pages.put(position, list);
            container.addView(list);
            return list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pages.remove(position);
            container.removeView((View) object);
        }
    }
}

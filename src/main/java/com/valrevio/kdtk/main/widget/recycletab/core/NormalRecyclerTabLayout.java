/*
 * Shows a horizontally scrolling list of page tabs that follows a ViewPager. setUpWithAdapter
 * attaches an Adapter subclass and registers a page-change listener. On each page change the
 * listener stores the new position in the adapter, rebinds every tab so the subclass can highlight
 * the current one, and scrolls the list to that tab. The subclass decides what each tab looks like
 * and what a tap does.
 */
package com.valrevio.kdtk.main.widget.recycletab.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 横向滚动的页签条：每个页签是列表的一行，跟随 ViewPager 翻页高亮并滚到当前页签。
 * 页签的样子由 {@link Adapter} 的子类决定，点页签翻页也由它做。
 */
public class NormalRecyclerTabLayout extends RecyclerView {

    public NormalRecyclerTabLayout(Context context) {
        this(context, null);
    }

    public NormalRecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A horizontal LinearLayoutManager is set here, so tabs are laid out in one scrolling row
        // without any setup from callers.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 装上页签适配器，并跟随它的 ViewPager 翻页
     */
    public void setUpWithAdapter(final Adapter<?> adapter) {
        setAdapter(adapter);
        adapter.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.setCurrentIndicatorPosition(position);
                // A full rebind is needed because both the old and the new highlighted tab must
                // redraw.
                adapter.notifyDataSetChanged();
                scrollToPosition(position);
            }
        });
        // Sets the starting tab to the ViewPager's current page. This matters because
        // onPageSelected does not fire for the page already showing.
        adapter.setCurrentIndicatorPosition(adapter.getViewPager().getCurrentItem());
    }

    /**
     * 页签适配器：页签个数与标题取自 ViewPager 的适配器
     */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        protected ViewPager mViewPager;
        /**
         * The page to highlight, read by subclasses when binding each tab. It stays 0 until
         * setUpWithAdapter sets it.
         */
        protected int mIndicatorPosition;

        public Adapter(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return mViewPager;
        }

        public int getCurrentIndicatorPosition() {
            return mIndicatorPosition;
        }

        public void setCurrentIndicatorPosition(int indicatorPosition) {
            mIndicatorPosition = indicatorPosition;
        }
    }
}

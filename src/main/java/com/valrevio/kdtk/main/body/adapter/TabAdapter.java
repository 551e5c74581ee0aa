/*
 * A pager adapter over fixed lists of fragments and titles. The page count comes from the
 * fragments list, so titles needs at least as many entries, or getPageTitle throws
 * IndexOutOfBoundsException.
 */
package com.valrevio.kdtk.main.body.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：页面与标题按下标一一对应，标题交给 TabLayout.setupWithViewPager 使用。
 */
public class TabAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> mFragments;
    private List<String> mTitles;

    public TabAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the position
        // yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}

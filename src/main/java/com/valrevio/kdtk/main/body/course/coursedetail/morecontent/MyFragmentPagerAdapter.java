/*
 * Serves a fixed list of fragments to a ViewPager: the page count is the list's size, and page i
 * is the fragment at index i.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.morecontent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 固定几页 Fragment 的 ViewPager 适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * FragmentPagerAdapter calls this only when the manager holds no fragment for that position
     * yet.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

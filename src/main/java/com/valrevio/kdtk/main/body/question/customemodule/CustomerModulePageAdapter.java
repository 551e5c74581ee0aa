package com.valrevio.kdtk.main.body.question.customemodule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义模块卡片页的 ViewPager 适配器。
 * Pages are found again by their tag, so CoustomeModuleActivity removes the old cards from the
 * FragmentManager before it hands a new list to a new adapter.
 */
public class CustomerModulePageAdapter extends FragmentPagerAdapter {

    private List<CustomerModuleFragment> fragments = new ArrayList<>();

    public CustomerModulePageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<CustomerModuleFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

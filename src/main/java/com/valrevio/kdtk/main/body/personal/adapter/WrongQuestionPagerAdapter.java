/*
 * Pages one WrongQuestionFragment per tab, creating each on first request and handing it its tab
 * under the "studyTab" argument key. Fragments are cached in an array that addAll replaces along
 * with the tabs. Fresh item ids plus POSITION_NONE make the pager drop old pages and build new
 * ones after each replacement.
 */
package com.valrevio.kdtk.main.body.personal.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valrevio.kdtk.main.body.personal.fragment.WrongQuestionFragment;
import com.valrevio.kdtk.main.model.WrongQuestionTop;

import java.util.List;

public class WrongQuestionPagerAdapter extends FragmentPagerAdapter {
    private List<WrongQuestionTop> mItems;
    private WrongQuestionFragment[] moduleNewFragmentLists;
    /**
     * Offset added to positions in getItemId, moved past the old ids whenever addAll replaces the
     * tabs so the fragment manager does not hand back fragments cached for old tabs.
     */
    private long mIdBase;

    public WrongQuestionPagerAdapter(FragmentManager fm, List<WrongQuestionTop> mItems) {
        super(fm);
        this.mItems = mItems;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for a position past the tab list; otherwise builds the fragment on first
        // request and reuses the cached one after that.
        WrongQuestionFragment fragment = null;
        if (position < mItems.size()) {
            if (moduleNewFragmentLists[position] == null) {
                WrongQuestionFragment moduleNewFragment = new WrongQuestionFragment();
                WrongQuestionTop studyTab = mItems.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("studyTab", studyTab);
                moduleNewFragment.setArguments(bundle);
                moduleNewFragmentLists[position] = moduleNewFragment;
            }
            fragment = moduleNewFragmentLists[position];
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        return mIdBase + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports as gone, so notifyDataSetChanged makes the pager rebuild all pages
        // instead of keeping old ones.
        return POSITION_NONE;
    }

    @Override
    public String getPageTitle(int position) {
        return mItems.get(position).getName();
    }

    public String getColorItem(int position) {
        return mItems.get(position).getName();
    }

    public void addAll(List<WrongQuestionTop> items) {
        // With 3 old tabs and 4 new ones, mIdBase grows by 3, so the new ids are 3 to 6 and never
        // reuse 0 to 2. The list given to the constructor is cleared and refilled in place.
        mIdBase += mItems.size();
        mItems.clear();
        mItems.addAll(items);
        moduleNewFragmentLists = new WrongQuestionFragment[mItems.size()];
        notifyDataSetChanged();
    }
    /**
     * getItem indexes this array by position, so it needs at least getCount() slots.
     */
    public void setFragmentLists(WrongQuestionFragment[] fragmentLists) {
        moduleNewFragmentLists = fragmentLists;
    }
}

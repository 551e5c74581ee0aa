/*
 * Runs a two-tab search result pager, question results at position 0 and course results at
 * position 1, with one title per tab. It keeps its own array of the tab pages so setKeyWord can
 * pass a new keyword to every tab and have each one refresh.
 */
package com.valrevio.kdtk.main.body.adapter.fragmentadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valrevio.kdtk.main.inter.ISearchResult;
import com.valrevio.kdtk.main.module.view.fragment.SearchCourseResultFragment;
import com.valrevio.kdtk.main.module.view.fragment.SearchQuestionResultFragment;

public class SearchResultFragmentAdapter extends FragmentPagerAdapter {

    private  String[] mTitles = {"题目", "课程"};

    private ISearchResult[] fragments;
    private int currentPositon;

    public SearchResultFragmentAdapter(FragmentManager fm) {
        super(fm);
        // One slot per title, so the array length always matches getCount.
        fragments = new ISearchResult[mTitles.length];
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Records the last position passed to getItem.
        currentPositon = position;
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = SearchQuestionResultFragment.newInstance();
                    break;
                case 1:
                    fragments[position] = SearchCourseResultFragment.newInstance();
                    break;
                default:
                    break;
            }
        }
        return (Fragment) fragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base adapter may hand back a page it restored from the FragmentManager instead of
        // calling getItem, so the slot is overwritten with whatever is actually attached, keeping
        // setKeyWord aimed at the visible pages.
        Object item = super.instantiateItem(container, position);
        fragments[position] = (ISearchResult) item;
        return item;
    }

    public void setKeyWord(String keyWord) {
        // Every slot is dereferenced, so both tab pages must already have been created through
        // getItem or instantiateItem before this is called.
        for (ISearchResult fragment : fragments) {
            fragment.setKeyWordAndRefresh(keyWord);
        }
    }

}

/*
 * Backs a fragment pager with one lazily created ModuleNewExpandableFragment per StudyTab, cached
 * in an array indexed by position. addAll swaps in a new tab list, a fresh empty cache and a new
 * data version, then notifies the pager. POSITION_NONE and the version-based item ids together
 * make the pager discard old fragments. It then calls getItem for the new tabs instead of reusing
 * fragments found under old tags.
 */
package com.valrevio.kdtk.main.widget.recycletab.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valrevio.kdtk.main.body.question.adapter.ModuleNewAdapter;
import com.valrevio.kdtk.main.body.question.fragment.ModuleExpandablePresenter;
import com.valrevio.kdtk.main.body.question.fragment.ModuleNewExpandableFragment;
import com.valrevio.kdtk.main.body.question.fragment.ModuleNewFragment;
import com.valrevio.kdtk.main.model.StudyTab;

import java.util.List;

/**
 * tab item 适配器
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * The caller's own list; addAll clears and refills it in place.
     */
    private List<StudyTab> mItems;
    private String unifiedSubjectId;
    private String collegeSubjectId;
    private String counselBookId;
    private ModuleNewFragment[] moduleNewFragmentLists;
    /**
     * Raised on every addAll so item ids, and so fragment tags, differ from those of earlier tabs.
     */
    private int dataVersion;

    public TabPagerAdapter(FragmentManager fm, List<StudyTab> mItems) {
        super(fm);
        this.mItems = mItems;
    }

    /**
     * These values are copied into arguments only when a fragment is created, so they must be set
     * before getItem builds it. Cached fragments keep the old values.
     */
    public void setUnifiedSubjectId(String unifiedSubjectId, String collegeSubjectId, String counselBookId) {
        this.unifiedSubjectId = unifiedSubjectId;
        this.collegeSubjectId = collegeSubjectId;
        this.counselBookId = counselBookId;
    }

    @Override
    public Fragment getItem(int position) {
        int size = mItems.size();
        ModuleNewFragment fragment = null;

        // moduleNewFragmentLists must already be set by addAll or setFragmentLists and be at least
        // as long as the tab list. Positions past the list return null.
        if (position < size) {
            if (moduleNewFragmentLists[position] == null) {
                StudyTab studyTab = mItems.get(position);
                ModuleNewFragment<ModuleExpandablePresenter, ModuleNewAdapter> moduleNewListFragment = new ModuleNewExpandableFragment();
                Bundle bundle = new Bundle();
                bundle.putString("UnifiedSubjectId", unifiedSubjectId);
                bundle.putString("CollegeSubjectId", collegeSubjectId);
                bundle.putString("CounselBookId", counselBookId);
                bundle.putParcelable("studyTab", studyTab);
                moduleNewListFragment.setArguments(bundle);
                moduleNewFragmentLists[position] = moduleNewListFragment;
            }
            fragment = moduleNewFragmentLists[position];
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // The version goes in the high 32 bits and the position in the low bits: version 2 and
        // position 3 give 8589934595.
        return ((long) dataVersion << 32) + position;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getPageTitle(int position) {
        return mItems.get(position).getName();
    }

    public String getColorItem(int position) {
        return mItems.get(position).getName();
    }

    public void addAll(List<StudyTab> items) {
        mItems.clear();
        mItems.addAll(items);
        moduleNewFragmentLists = new ModuleNewFragment[mItems.size()];
        dataVersion++;
        notifyDataSetChanged();
    }

    public void setFragmentLists(ModuleNewFragment[] fragmentLists) {
        moduleNewFragmentLists = fragmentLists;
    }

    public ModuleNewFragment[] getModuleNewFragmentLists() {
        return moduleNewFragmentLists;
    }
}

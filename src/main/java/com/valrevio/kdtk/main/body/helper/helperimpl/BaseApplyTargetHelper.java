/*
 * Shared base for the target-picking strategies. It owns the left-column list and its SortAdapter,
 * refills that list when data arrives, and places a SetTargetCollegeFragment into
 * fl_target_content. Subclasses supply only the request, the kind of right-hand item and,
 * optionally, a click handler.
 */
package com.valrevio.kdtk.main.body.helper.helperimpl;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.SortAdapter;
import com.valrevio.kdtk.main.body.helper.IApplyTargetInterface;
import com.valrevio.kdtk.main.model.ApplyTarget;
import com.valrevio.kdtk.main.module.view.activity.SetTargetCollegeActivity;
import com.valrevio.kdtk.main.module.view.fragment.SetTargetCollegeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 三个 helper 共用：左侧列表的数据与适配器，右侧 SetTargetCollegeFragment 放进页面
 */
abstract class BaseApplyTargetHelper implements IApplyTargetInterface {

    protected final SetTargetCollegeActivity activity;
    /**
     * Final and only ever refilled in place, because this same list object is handed to
     * SortAdapter in the constructor and to every fragment built in createFragment.
     */
    private final List<ApplyTarget> leftTargets = new ArrayList<>();
    private final SortAdapter sortAdapter;

    BaseApplyTargetHelper(SetTargetCollegeActivity activity) {
        this.activity = activity;
        this.sortAdapter = new SortAdapter(activity, leftTargets);
    }

    /** 右侧列的是院校还是专业 */
    protected abstract int kind();

    /** 右侧一项被点中时由谁处理 */
    protected SetTargetCollegeFragment.OnCheckTargetItemListener itemListener() {
        // By default the hosting activity itself receives right-hand clicks.
        return activity;
    }

    @Override
    public SortAdapter getSortAdapter() {
        return sortAdapter;
    }

    @Override
    public SetTargetCollegeFragment createFragment(List<? extends ApplyTarget> targets) {
        // Each call builds a fresh fragment from the helper's left list, and replace() swaps out
        // whatever fragment fl_target_content held before.
        SetTargetCollegeFragment fragment = SetTargetCollegeFragment.newInstance(leftTargets, kind());
        fragment.setListener(itemListener());
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_target_content, fragment)
                .commit();
        return fragment;
    }

    @Override
    public void updateApplyTargets(List<? extends ApplyTarget> targets) {
        leftTargets.clear();
        leftTargets.addAll(targets);
        // Selection goes back to the first entry whenever new data arrives, so an index from the
        // previous list is never kept.
        sortAdapter.setCheckedPosition(0);
    }
}

/*
 * Right-hand pane of the apply-target picker. For the left item at currentLeftPosition it fetches
 * either the colleges in a province (KIND_COLLEGE) or the majors in a department (KIND_MAJOR) and
 * lists them. The presenter answers through updateApplyColleges or updateApplyMajors, which refill
 * rightTargets in place for the adapter. A tap reports both positions and both items to the
 * OnCheckTargetItemListener. The host moves the left selection with setCurrentProvincePosition.
 */
package com.valrevio.kdtk.main.module.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseImmerseFragment;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.SearchCollegeAdapter;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.ApplyTarget;
import com.valrevio.kdtk.main.module.contract.SetTargetCollegeFragmentContract;
import com.valrevio.kdtk.main.module.presenter.SetTargetCollegeFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 报考目标右侧列表：左侧选中的省份下的院校，或选中的院系下的专业；点一项交给监听者
 */
public class SetTargetCollegeFragment extends BaseImmerseFragment<SetTargetCollegeFragmentContract.Presenter>
        implements SetTargetCollegeFragmentContract.View {

    /** 左侧是省份，右侧列院校 */
    public static final int KIND_COLLEGE = 0;
    /** 左侧是院系，右侧列专业 */
    public static final int KIND_MAJOR = 1;

    /**
     * Receives the left position and item together with the tapped right position and item, so the
     * host need not track the left selection itself.
     */
    public interface OnCheckTargetItemListener {
        void onCheckTargetItem(int currentLeftPosition, int rightPosition, ApplyTarget leftItem, ApplyTarget rightItem);
    }

    /**
     * Set only through newInstance; request reads it by currentLeftPosition, whose items supply
     * the code each query uses.
     */
    private List<? extends ApplyTarget> leftTargets = new ArrayList<>();
    private int kind;
    private int currentLeftPosition;
    /**
     * Final and handed to the adapter in onCreateView. Updates clear and refill it rather than
     * replacing it, so the adapter keeps seeing current data.
     */
    private final ArrayList<ApplyTarget> rightTargets = new ArrayList<>();
    private SearchCollegeAdapter adapter;
    private OnCheckTargetItemListener listener;

    /**
     * The left list and kind are stored in plain fields, not in the fragment's arguments Bundle.
     */
    public static SetTargetCollegeFragment newInstance(List<? extends ApplyTarget> leftTargets, int kind) {
        SetTargetCollegeFragment fragment = new SetTargetCollegeFragment();
        fragment.leftTargets = leftTargets;
        fragment.kind = kind;
        return fragment;
    }

    public void setListener(OnCheckTargetItemListener listener) {
        this.listener = listener;
    }

    @Override
    public SetTargetCollegeFragmentContract.Presenter createPresenter() {
        return new SetTargetCollegeFragmentPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchCollegeAdapter(context, rightTargets);
        adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The bounds check keeps get() from throwing when the left list is shorter than
                // the selected position, e.g. an empty list with position 0. In that case the tap
                // is ignored.
                if (listener != null && currentLeftPosition < leftTargets.size()) {
                    listener.onCheckTargetItem(currentLeftPosition, position, leftTargets.get(currentLeftPosition), rightTargets.get(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        request();
    }

    /** 左侧选中了第 position 项：重新取右侧列表 */
    public void setCurrentProvincePosition(int position) {
        currentLeftPosition = position;
        if (getPresenter() != null && getView() != null) {
            request();
        }
    }

    /**
     * An out-of-range position, e.g. 3 with a 3-item left list, returns without a request and
     * leaves the right list unchanged. Any kind other than KIND_MAJOR asks for colleges, e.g. kind
     * 0 with position 2 loads colleges for the code of leftTargets[2].
     */
    private void request() {
        if (currentLeftPosition >= leftTargets.size()) {
            return;
        }
        String code = leftTargets.get(currentLeftPosition).getCode();
        if (kind == KIND_MAJOR) {
            getPresenter().requestApplyMajors(code);
        } else {
            getPresenter().requestApllyColleges(code);
        }
    }

    @Override
    public void updateApplyColleges(List<ApplyCollege> colleges) {
        // Colleges and majors share one list, and each reply replaces it wholesale.
        rightTargets.clear();
        rightTargets.addAll(colleges);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateApplyMajors(List<ApplyMajor> majors) {
        rightTargets.clear();
        rightTargets.addAll(majors);
        adapter.notifyDataSetChanged();
    }
}

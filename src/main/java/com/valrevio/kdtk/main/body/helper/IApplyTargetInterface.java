/*
 * The contract a strategy object fulfils for the target-picking screen: it requests the
 * left-column data, owns the left adapter, and builds the right-hand fragment.
 */
package com.valrevio.kdtk.main.body.helper;

import com.valrevio.kdtk.main.body.adapter.recycleadapter.SortAdapter;
import com.valrevio.kdtk.main.model.ApplyTarget;
import com.valrevio.kdtk.main.module.view.fragment.SetTargetCollegeFragment;

import java.util.List;

/**
 * SetTargetCollegeActivity 的三种用法（选院校、选院系下的专业、按院校看专业资料）各自的左侧数据与右侧列表
 */
public interface IApplyTargetInterface {

    /** 请求左侧列表（省份或某院校的院系） */
    void requestData(String collegeCode);

    SortAdapter getSortAdapter();

    /** 左侧数据到了：放上右侧列表 */
    SetTargetCollegeFragment createFragment(List<? extends ApplyTarget> leftTargets);

    /**
     * Replaces the left column's contents with a newly arrived list.
     */
    void updateApplyTargets(List<? extends ApplyTarget> leftTargets);
}

package com.valrevio.kdtk.main.inter;

import com.valrevio.kdtk.main.model.Advertisement;

/**
 * 答题/题型/试题 回调，涉及到的都是嵌套在主item之中的条目，如嵌套在试题列表中题目，嵌套在题目中的题型及；子题目
 */

public interface MultiItemClickListener<T, P> {


    /**
     * 试题列表或者添加广告位
     */
    void hotBannerClick(Advertisement advertisement);

    /**
     * 涉及到嵌套的所有item的点击回调，如试题列表嵌套的题目、题型、子题目等.
     */
    void nestedItemClick(T t);

    /**
     * 作业，练习等的banner点击 .答题过程中的精选试题
     */
    void footBannerClick(int type, P banner);

}

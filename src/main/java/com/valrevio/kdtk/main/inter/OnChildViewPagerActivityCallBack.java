package com.valrevio.kdtk.main.inter;

/**
 * 带子 ViewPager 的题目页（材料题）翻到另一小题时通知宿主 Activity
 */
public interface OnChildViewPagerActivityCallBack {

    void OnChildVPChange(String fragmentTag, int childVPindex);
}

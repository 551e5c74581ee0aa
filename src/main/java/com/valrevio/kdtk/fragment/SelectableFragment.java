package com.valrevio.kdtk.fragment;

/**
 * 全屏对话框页(DialogFullsreenActivity)里选中内容列表的基类。
 */
public class SelectableFragment extends BaseFragment {
}

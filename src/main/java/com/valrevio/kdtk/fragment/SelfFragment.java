/*
 * Inflates the fixed "self" layout as the page's whole view, with no data loading. The base class
 * broadcast and visitor hooks stay empty no-ops.
 */
package com.valrevio.kdtk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrevio.kdtk.R;

/**
 * 旧版主页的"我的"页。
 */
public class SelfFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_v1_self, container, false);
    }
}

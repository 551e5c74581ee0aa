/*
 * Builds three tabbed pages of MoKaoingFragment and links a TabLayout to the ViewPager that holds
 * them. Each page gets a "Type" argument of 1, 2 or 3, in the order of the tab names. Views are
 * bound with ButterKnife in onCreateView and released in onDestroyView, so initView has to run
 * after binding.
 */
package com.valrevio.kdtk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.adapter.TabAdapter;
import com.valrevio.kdtk.main.body.mokao.MoKaoingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷题页的“模考”子页：按模考类型分页显示模考列表（MoKaoingFragment 的 "Type"：1 进行中，2 已结束，3 我的模考）。
 */
public class MoKaoMainFragment extends Fragment {
    /**
     * Filled by ButterKnife.bind. It is null before onCreateView and after unbind.
     */
    @BindView(R.id.collect_tab)
    TabLayout mTabLayout;
    @BindView(R.id.collect_vp)
    ViewPager collectVp;
    private Unbinder unbinder;

    public static MoKaoMainFragment newInstance() {
        MoKaoMainFragment fragment = new MoKaoMainFragment();
        // Attaches an empty argument bundle; nothing in this class reads it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MoKaoMainFragment.class);
        context.startActivity(starter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_mokao_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        String[] names = {"进行中", "已结束", "我的模考"};
        for (int i = 0; i < names.length; i++) {
            Bundle bundle = new Bundle();
            // i + 1 maps the tab index to the type. For example, "已结束" at index 1 gets Type 2.
            bundle.putInt("Type", i + 1);
            fragments.add(MoKaoingFragment.newInstance(bundle));
            titles.add(names[i]);
        }
        collectVp.setAdapter(new TabAdapter(getChildFragmentManager(), fragments, titles));
        // With three pages, a limit of 2 keeps every page alive whichever tab is selected, so
        // switching tabs does not recreate them.
        collectVp.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(collectVp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView.
        unbinder.unbind();
    }
}

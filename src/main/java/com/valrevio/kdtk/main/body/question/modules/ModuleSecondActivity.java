/*
 * Pages through the sub-items of one custom module, with one ModuleSecondFragment per item.
 * onCreate reads the title, subject id and parent id from the extras and asks the CoustomeModule
 * presenter for the list. updateCustomeModule stores the list, where fragments read it through
 * getModuleSecondModels_, and builds the pager; it shows the empty view when nothing came. A
 * failure shows a toast and the empty view. Leaving by back or by the top-left arrow sets
 * RESULT_OK for the caller.
 */
package com.valrevio.kdtk.main.body.question.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.question.customemodule.CoustomeModuleContract;
import com.valrevio.kdtk.main.body.question.customemodule.CoustomeModulePresenter;
import com.valrevio.kdtk.main.body.question.fragment.ModuleSecondFragment;
import com.valrevio.kdtk.main.model.ModuleSecondModel;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义栏目里一个模块的子项，每项一页 ModuleSecondFragment（练习、排行、按顺序解锁）。
 * The items come from the same module list request as CoustomeModuleActivity's cards. Back
 * returns RESULT_OK, so the study tab reloads its progress.
 */
public class ModuleSecondActivity extends AppMvpActivity<CoustomeModuleContract.Presenter>
        implements CoustomeModuleContract.View, View.OnClickListener {

    private ImageView topbar_iv_left;
    private TextView topbar_tv_center;
    private ViewPager viewPage_;
    private LinearLayout ll_none;
    /**
     * Stays 0 when the extras lack subjectId, and is copied into each page's arguments.
     */
    private int subjectId = 0;
    /**
     * updateCustomeModule replaces this list rather than filling it. A reference taken from the
     * getter before the answer arrives keeps pointing at the old empty list.
     */
    private List<ModuleSecondModel> moduleSecondModels_ = new ArrayList<>();

    public static void startForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, ModuleSecondActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // As in CoustomeModuleActivity: no saved pages come back, since ModuleSecondFragment reads
        // the item list here, which is empty until the request below answers.
        if (savedInstanceState != null) {
            // This must run before super.onCreate, because that is where the fragment manager
            // would restore the saved pages.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_module_second);
        View toolbar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        topbar_iv_left = (ImageView) findViewById(R.id.topbar_iv_left);
        topbar_tv_center = (TextView) findViewById(R.id.topbar_tv_center);
        viewPage_ = (ViewPager) findViewById(R.id.view_page);
        ll_none = (LinearLayout) findViewById(R.id.ll_none);
        topbar_iv_left.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras no list is requested, so neither the pager nor the empty view is ever
        // updated.
        if (bundle != null) {
            topbar_tv_center.setText(bundle.getString("title"));
            subjectId = bundle.getInt("subjectId", 0);
            getPresenter().reuestModuleList(bundle.getInt("parentId", 0));
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * ModuleSecondFragment reads the item before its own from here.
     */
    public List<ModuleSecondModel> getModuleSecondModels_() {
        // Returns the live field, not a copy.
        return moduleSecondModels_;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.topbar_iv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super so that the result is in place when the activity finishes.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public CoustomeModuleContract.Presenter createPresenter() {
        return new CoustomeModulePresenter();
    }

    @Override
    public void updateCustomeModule(List<ModuleSecondModel> moduleSecondModels) {
        moduleSecondModels_ = moduleSecondModels;
        if (moduleSecondModels.isEmpty()) {
            ll_none.setVisibility(View.VISIBLE);
            viewPage_.setVisibility(View.GONE);
            return;
        }
        ll_none.setVisibility(View.GONE);
        viewPage_.setVisibility(View.VISIBLE);
        final List<Fragment> fragments = new ArrayList<>();
        // Each page gets its index, the subject id and its own item as arguments; for example, the
        // third item gets position 2.
        for (int i = 0; i < moduleSecondModels.size(); i++) {
            ModuleSecondFragment fragment = new ModuleSecondFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putInt("subjectId", subjectId);
            bundle.putParcelable("childrenModel", moduleSecondModels.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Pages are built up front, and getItem hands back the prebuilt instance for a position.
        // Each update sets a fresh adapter.
        viewPage_.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    @Override
    public void updateFail(String msg) {
        showToast(msg);
        ll_none.setVisibility(View.VISIBLE);
        viewPage_.setVisibility(View.GONE);
    }
}

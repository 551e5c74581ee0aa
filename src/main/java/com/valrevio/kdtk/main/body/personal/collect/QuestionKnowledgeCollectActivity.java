/*
 * Shows the user's collections in two tabs, collected exam points and collected questions. Each
 * tab is a QustionCollectFragment that learns its kind from a "Type" bundle value. ButterKnife
 * binds the views and the back-button click. initView then builds the pager adapter, links the
 * TabLayout, widens the tab spacing by reflection, and opens the second tab when the launching
 * extras carry type 2. No presenter is created.
 */
package com.valrevio.kdtk.main.body.personal.collect;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.body.adapter.TabAdapter;
import com.valrevio.kdtk.main.body.personal.fragment.QustionCollectFragment;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class QuestionKnowledgeCollectActivity extends AppMvpActivity {
    private static final String TAG = QuestionKnowledgeCollectActivity.class.getSimpleName();
    @BindView(R.id.title_bar)
    FrameLayout toolbar;
    @BindView(R.id.collect_tab)
    TabLayout mTabLayout;
    @BindView(R.id.collect_vp)
    ViewPager collectVp;
    @BindView(R.id.topbar_title_y)
    TextView title;
    @BindView(R.id.img_vip_icon)
    ImageView vipImg;


    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, QuestionKnowledgeCollectActivity.class);
        // Every entry of the given bundle is copied into the intent, and initView reads its "type"
        // key.
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_collect_layout);
        // Must run after setContentView and before toolbar or any other bound field is used.
        ButterKnife.bind(this);
        setImmersionBar(toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        initView();
    }

    public void initView() {
        title.setText("我的收藏");
        vipImg.setVisibility(View.GONE);
        List<Fragment> mFragmentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        // Type 2 goes to the first tab (exam points) and 1 to the second (questions), so the tab
        // order is the reverse of the numbers.
        bundle.putInt("Type", 2);
        QustionCollectFragment qustionCollectFragment = QustionCollectFragment.newInstance(bundle);
        mFragmentList.add(qustionCollectFragment);

        Bundle mBundle = new Bundle();
        mBundle.putInt("Type", 1);
        QustionCollectFragment kaoTiFragment = QustionCollectFragment.newInstance(mBundle);
        mFragmentList.add(kaoTiFragment);

        List<String> mTitleList = new ArrayList<>();
        mTitleList.add("收藏考点");
        mTitleList.add("收藏考题");
        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        collectVp.setAdapter(tabAdapter);
        mTabLayout.setupWithViewPager(collectVp);
        // Must follow setupWithViewPager, which creates the tab views that setIndicator lays out
        // again.
        setIndicator(mTabLayout, 50, 50);
        Bundle mb = getIntent().getExtras();
        if (mb != null) {
            // Read under lower-case "type", a different key from the "Type" given to the
            // fragments. Only 2 changes the starting tab; any other value, or no extras, stays on
            // tab 0.
            int type = mb.getInt("type", 0);
            if (type == 2) {
                collectVp.setCurrentItem(1);
            }
        }
    }


    /**
     * Spaces out the tab views by reading TabLayout's private tab strip field through reflection,
     * so it depends on that field name in the support library (slidingTabIndicator in design
     * 28.0.0, the version this build uses; mTabStrip before 28).
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField searches only the exact runtime class, so the field is not found on a
        // subclass of TabLayout. If the lookup fails, the exception is printed, tabStrip stays
        // null and setAccessible then throws NullPointerException.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dips become pixels through the system display metrics, and the cast drops fractions: 50
        // dp at density 3.0 gives 150 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so the margins alone set the spacing. A width of 0 with weight 1
            // gives every tab an equal share of what remains.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * ButterKnife wires this method to the back icon, the only id it handles.
     */
    @OnClick(R.id.topbar_iv_left_y)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.topbar_iv_left_y:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        return null;
    }
}

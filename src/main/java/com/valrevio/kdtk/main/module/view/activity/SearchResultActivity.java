/*
 * Shows search results for a keyword in a swipeable, tabbed ViewPager, opened through start with
 * the keyword and the tab to select. onCreate runs initView before serachData because the editor
 * listener is attached to the EditText that initView looks up. initView hands the launch keyword
 * to the presenter and then builds the pager adapter. Both the keyboard action and the right-hand
 * toolbar button go through refresh, which copies the current EditText text into the adapter, so
 * refresh must not run before initViewPager has created searchPagerAdapter.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.adapter.fragmentadapter.SearchResultFragmentAdapter;
import com.valrevio.kdtk.main.module.contract.SearchResultContract;
import com.valrevio.kdtk.main.module.presenter.SearchResultPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

/**
 * 描述:显示搜索结果
 */

public final class SearchResultActivity extends AppMvpActivity<SearchResultContract.Presenter> implements SearchResultContract.View {
    /**
     * Intent extra holding the launch keyword; initView reads it and passes it to the presenter's
     * init.
     */
    public static final String KEY_SEARCH_KEYWORD = "search_keyword";
    public static final String KEY_SEARCH_TABINDEX = "search_tab_index"; // 需要跳转到搜索结果的第几个tab页


    private EditText etKeyword;
    private SlidingTabLayout slidingTabs;
    private ViewPager vpSearchResult;


    private SearchResultFragmentAdapter searchPagerAdapter;


    /**
     * 描述:启动界面
     */
    public static void start(Context ctx, String keyword, int tabIndex) {
        // Both extras are read back later, in initView and initViewPager; a missing tab extra
        // falls back to tab 0.
        Intent starter = new Intent(ctx, SearchResultActivity.class);
        starter.putExtra(KEY_SEARCH_KEYWORD, keyword);
        starter.putExtra(KEY_SEARCH_TABINDEX, tabIndex);
        ctx.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search_result);
        View toolbar = findViewById(R.id.search_toolbar);
        setImmersionBar(toolbar).statusBarDarkFont(true, 0.2f).init();

        initView();

        serachData();
    }

    /**
     * 描述:是否自定义状态栏
     *
     * @return ：是否自定义状态栏
     */
    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 描述:搜索数据
     */
    public void serachData() {
        // Fires for any IME action, since actionId is not checked; returning true consumes the
        // event so the keyboard's default handling does not also run.
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                // 刷新
                refresh();

                return true;
            }
        });
    }

    /**
     * 描述:初始化控件实例
     */
    public void initView() {
        etKeyword = (EditText) findViewById(R.id.topbar_et_search);  // 搜索内容


        slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        vpSearchResult = (ViewPager) findViewById(R.id.vp_search_result);



        View vBack=findViewById(R.id.topbar_iv_left);
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        View vSearch=findViewById(R.id.topbar_tv_right);
        vSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                refresh();
            }
        });
        // The presenter gets the launch keyword here, before the adapter exists; refresh later
        // reads the EditText, not this extra.
        getPresenter().init(getIntent().getStringExtra(KEY_SEARCH_KEYWORD));



        // 初始化搜索结果
        initViewPager();
    }

    /**
     * 描述:初始化搜索结果ViewPager和tab
     */
    private void initViewPager(){
        searchPagerAdapter = new SearchResultFragmentAdapter(getSupportFragmentManager());
        // Keeps three pages on each side of the current one alive instead of the default one, so
        // nearby tab fragments are not torn down while swiping.
        vpSearchResult.setOffscreenPageLimit(3);
        vpSearchResult.setAdapter(searchPagerAdapter);
        slidingTabs.setViewPager(vpSearchResult);
        // A missing extra selects tab 0; ViewPager clamps an index past the last tab to the last
        // page.
        vpSearchResult.setCurrentItem(getIntent().getIntExtra(KEY_SEARCH_TABINDEX, 0));
    }


    @Override
    public SearchResultContract.Presenter createPresenter() {
        return new SearchResultPresenter();
    }




    /**
     * 描述:刷新
     */
    public void refresh() {
        // No emptiness check is made here, so an empty field pushes an empty keyword to the
        // adapter.
        String keywords=etKeyword.getText().toString();
        searchPagerAdapter.setKeyWord(keywords);
    }

    /**
     * 描述:更新搜索关键字
     *
     * @param keyword ：要更新的关键字
     */
    @Override
    public void updateKeyword(String keyword) {
        // Only replaces the field text; setText does not fire the editor action, so the pages
        // change only on the next keyboard action or button tap.
        etKeyword.setText(keyword);
    }

    /**
     * Returns the live field text, which differs from the launch keyword once the user edits it.
     */
    public String getKeySearchKeyword() {
        return etKeyword.getText().toString();
    }
}

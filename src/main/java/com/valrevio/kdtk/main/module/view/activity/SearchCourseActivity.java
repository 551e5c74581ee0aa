/*
 * Course search screen: the keyboard opens on the search box, and past keywords are requested from
 * the presenter each time the screen starts or gets a new intent. The IME search action, the top
 * bar's right view and a tap on a history item all pass a keyword to the presenter's
 * selectKeyword. The View callbacks refill the history list, put a keyword in the box, or in
 * gotoSearchResult record the keyword in keywordLists, save it to SearchCourseHistoryPref and open
 * SearchResultActivity.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.CollectionUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.HistorySearchAdapter;
import com.valrevio.kdtk.main.body.course.search.HotKeywordAdapter;
import com.valrevio.kdtk.main.model.Keyword;
import com.valrevio.kdtk.main.module.contract.SearchCourseContract;
import com.valrevio.kdtk.main.module.presenter.SearchCoursePresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.SearchCourseHistoryPref;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public final class SearchCourseActivity extends AppMvpActivity<SearchCourseContract.Presenter> implements
        SearchCourseContract.View {

    private View rootView;
    private View vBack;
    private View vCancel;
    private View vClearHistory;
    private EditText etKeyword;
    private HistorySearchAdapter historyAdapter;
    private HotKeywordAdapter hotAdapter;

    /**
     * History shown by historyAdapter and indexed by position on item clicks, so it is cleared and
     * refilled in place, never reassigned.
     */
    private List<Keyword> keywordLists = new ArrayList<>();

    public static void start(Activity context) {
        start(context, false);
    }

    /**
     * With noAnimation, overridePendingTransition(0, 0) right after startActivity suppresses the
     * opening animation.
     */
    public static void start(Activity context, boolean noAnimation) {
        Intent starter = new Intent(context, SearchCourseActivity.class);
        context.startActivity(starter);
        if (noAnimation) {
            context.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search_course);
        View commonTitle = findViewById(R.id.search_toolbar);
        setImmersionBar(commonTitle).statusBarDarkFont(true, 0.2f).init();
        initView();
        initListener();
        initRecycleView();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    private void initView() {
        rootView = findViewById(R.id.ac_search_course);
        vBack = findViewById(R.id.include_topbar_iv_back);
        vCancel = findViewById(R.id.topbar_tv_right);
        etKeyword = (EditText) findViewById(R.id.topbar_et_search);
        etKeyword.setFocusable(true);
        etKeyword.setFocusableInTouchMode(true);
        etKeyword.requestFocus();
        // With focus already requested on the box, ALWAYS_VISIBLE makes the soft keyboard appear
        // with the window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initListener() {
        vBack.setOnClickListener(v -> onBackPressed());
        vCancel.setOnClickListener(v -> search());
        vClearHistory = findViewById(R.id.ac_course_search_tv_clear_history);
        vClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clears both the presenter's history and the stored preference.
                getPresenter().clearHistory();
                SearchCourseHistoryPref.clear(SearchCourseActivity.this);
            }
        });
        // Only IME_ACTION_SEARCH is consumed by returning true, and other actions fall through to
        // the default handling.
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            boolean result = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                result = true;
            }
            return result;
        });
    }

    private void initRecycleView() {
        RecyclerView rvHistory = (RecyclerView) findViewById(R.id.ac_course_search_rv_history);
        rvHistory.setNestedScrollingEnabled(false);
        historyAdapter = new HistorySearchAdapter(keywordLists);
        historyAdapter.setItemClickListener((v, position) -> {
            getPresenter().selectKeyword(keywordLists.get(position).getName());
        });
        rvHistory.setAdapter(historyAdapter);
    }

    private void search() {
        getPresenter().selectKeyword(etKeyword.getText().toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // History is reloaded on every start and on onNewIntent, so the list reflects what
        // gotoSearchResult last saved.
        refresh();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        refresh();
    }

    @Override
    public SearchCourseContract.Presenter createPresenter() {
        return new SearchCoursePresenter();
    }

    @Override
    public void refresh() {
        getPresenter().requestHistoryKeywords();
    }

    @Override
    public void historyKeywordsReceived(List<Keyword> keywords) {
        keywordLists.clear();
        keywordLists.addAll(keywords);
        historyAdapter.notifyDataSetChanged();
        // The clear-history view is hidden when there is no history.
        vClearHistory.setVisibility(keywords.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateKeyword(String keyword) {
        // Focus moves to the root view, off the search box, before the keyword is written into it.
        rootView.requestFocus();
        etKeyword.setText(keyword);
    }

    @Override
    public void gotoSearchResult(final String key) {
        Keyword keyword = new Keyword(key);
        // Under 10 entries, a key not already present (compared by name) goes to the front, and a
        // present one stays where it is. At 10 or more the last entry is dropped first: with 10
        // entries a new key leaves 10 with the key first, and a repeat leaves 9, unless the repeat
        // was the dropped entry, which is re-added at the front. The list is saved in both cases.
        if (keywordLists.size() < 10) {
            Keyword keyword1 = CollectionUtils.findInCollection(keywordLists, new Func1<Keyword, Boolean>() {
                               @Override
                               public Boolean call(Keyword keyword) {
                                   return ValueUtils.strEqual(keyword.getName(), key);
                               }
                           }
            );
            if (keyword1==null){
                keywordLists.add(0, keyword);
            }
            SearchCourseHistoryPref.set(this, keywordLists);
        } else {
            keywordLists.remove(keywordLists.size() - 1);
            Keyword keyword1 = CollectionUtils.findInCollection(keywordLists, new Func1<Keyword, Boolean>() {
                               @Override
                               public Boolean call(Keyword keyword) {
                                   return ValueUtils.strEqual(keyword.getName(), key);
                               }
                           }
            );
            if (keyword1==null){
                keywordLists.add(0, keyword);
            }
            SearchCourseHistoryPref.set(this, keywordLists);
        }
        // Results open with the key as given and 0.
        SearchResultActivity.start(this, key, 0);
    }
}

/*
 * Shows a course-search screen with a keyword box, a list of recent searches and a flow of hot
 * keywords. Every way of choosing a keyword goes to the presenter's selectKeyword: the keyboard
 * search action, the top-right button, or a tap on a history or hot entry. The presenter answers
 * through the View callbacks. refresh asks it for both lists, and historyKeywordsReceived keeps
 * the history list in keywordLists. gotoSearchResult updates that list, saves it to
 * SearchCourseHistoryPref and opens SearchResultActivity. historyKeywordsReceived therefore has to
 * run before gotoSearchResult, which reads keywordLists.
 */
package com.valrevio.kdtk.main.body.course.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.CollectionUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.model.Keyword;
import com.valrevio.kdtk.main.module.view.activity.SearchResultActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.SearchCourseHistoryPref;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import rx.functions.Func1;

/**
 * 课程搜索页面
 */
@Deprecated
public final class CourseSearchActivity extends AppMvpActivity<CourseSearchContract.Presenter> implements
        CourseSearchContract.View {

    private View rootView;
    private EditText etKeyword;
    private RecyclerView rvSearchRecord;
    private View vClearHistroy;
    private FlowLayout flHotCourses;

    private HistoryKeywordAdapter historyAdapter;
    private HotKeywordAdapter hotAdapter;

    /**
     * Opens the screen with the default window transition.
     */
    public static void start(Activity context) {
        start(context, false);
    }

    /**
     * With noAnimation set, overridePendingTransition(0, 0) is called right after startActivity,
     * which turns off both the enter and exit animations for this switch.
     */
    public static void start(Activity context, boolean noAnimation) {
        Intent starter = new Intent(context, CourseSearchActivity.class);
        context.startActivity(starter);
        if (noAnimation) {
            context.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_search);

        rootView = findViewById(R.id.ac_course_search);

        View vBack = findViewById(R.id.topbar_iv_left);
        vBack.setOnClickListener(v -> onBackPressed());

        View vCancel = findViewById(R.id.topbar_tv_right);
        // The top-right view runs a search with the current text rather than closing the screen.
        vCancel.setOnClickListener(v -> search());

        vClearHistroy = findViewById(R.id.ac_course_search_tv_clear_history);
        vClearHistroy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clears the history in the presenter and also in the stored preference, so a
                // later refresh does not bring the old entries back from storage.
                getPresenter().clearHistory();
                SearchCourseHistoryPref.clear(CourseSearchActivity.this);
            }
        });

        etKeyword = (EditText)findViewById(R.id.topbar_et_search);
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Only the IME search action is consumed; returning false for any other action leaves
            // the EditText's default handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                handled = true;
            }
            return handled;
        });

        rvSearchRecord = (RecyclerView) findViewById(R.id.ac_course_search_rv_history);
        rvSearchRecord.setNestedScrollingEnabled(false);
        historyAdapter = new HistoryKeywordAdapter();
        historyAdapter.setItemClickListener((v, position) -> {
            // Only the entry's name is passed on, so a history tap takes the same path as typed
            // text.
            getPresenter().selectKeyword(historyAdapter.getItems().get(position).getName());
        });
        rvSearchRecord.setAdapter(historyAdapter);

        flHotCourses = (FlowLayout) findViewById(R.id.ac_course_search_fl_hot_keywords);
        hotAdapter = new HotKeywordAdapter(flHotCourses);
        hotAdapter.setOnItemClickAction(new HotKeywordAdapter.OnItemClickedHandler() {
            @Override
            public void onClick(int position) {
                getPresenter().selectKeyword(hotAdapter.getItem(position));
            }
        });
    }

    private void search() {
        String keyword = etKeyword.getText().toString();
        getPresenter().selectKeyword(keyword);
    }

    /**
     * Both lists are requested again each time the screen becomes visible, including on return
     * from the result screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refresh();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // The same refresh runs when an existing instance is brought back with a new intent,
        // because onCreate does not run again then.
        refresh();
    }

    @Override
    public CourseSearchContract.Presenter createPresenter() {
        return new CourseSearchPresenter();
    }

    @Override
    public void refresh() {
        getPresenter().requestHistoryKeywords();
        getPresenter().requestHotKeywords();
    }

    @Override
    public void hotKeywordsReceived(List<String> keywords) {
        hotAdapter.getItems().clear();
        hotAdapter.setItems(keywords);
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the very list passed to historyKeywordsReceived, not a copy. gotoSearchResult edits
     * and saves this list, while the adapter keeps its own items through addAll, so the rows on
     * screen change only on the next refresh.
     */
    private List<Keyword> keywordLists;

    @Override
    public void historyKeywordsReceived(List<Keyword> keywords) {
        keywordLists = keywords;
        historyAdapter.getItems().clear();
        historyAdapter.getItems().addAll(keywords);
        historyAdapter.notifyDataSetChanged();
        // The clear-history view appears only when there is at least one keyword.
        vClearHistroy.setVisibility(keywords.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateKeyword(String keyword) {
        // Focus moves to the root view before the text is set, so the edit box no longer holds
        // focus.
        rootView.requestFocus();
        etKeyword.setText(keyword);
    }

    @Override
    public void gotoSearchResult(final String keyword) {
        Keyword keyword1 = new Keyword(keyword);
        // History is capped near 10. With 9 entries and a new keyword, it is put at the front,
        // giving 10. If the keyword is already present, nothing is added and the order stays the
        // same.
        if (keywordLists.size() < 10) {
            Keyword key = CollectionUtils.findInCollection(keywordLists, new Func1<Keyword, Boolean>() {
                @Override
                public Boolean call(Keyword keyword2) {
                    return ValueUtils.strEqual(keyword2.getName(), keyword);
                }
            });
            if (null == key) {
                keywordLists.add(0, keyword1);
            }
            SearchCourseHistoryPref.set(this, keywordLists);
        } else {
            // history is full: drop the oldest entry first
            keywordLists.remove(keywordLists.size() - 1);
            // With 10 entries the last one has already been removed, leaving 9. A new keyword is
            // then put at the front (back to 10), while a keyword already present leaves the list
            // at 9.
            Keyword key = CollectionUtils.findInCollection(keywordLists, new Func1<Keyword, Boolean>() {
                @Override
                public Boolean call(Keyword keyword2) {
                    return ValueUtils.strEqual(keyword2.getName(), keyword);
                }
            });
            if (null == key) {
                keywordLists.add(0, keyword1);
            }
            SearchCourseHistoryPref.set(CourseSearchActivity.this, keywordLists);
        }


        // Opens the result screen with the keyword and the value 1.
        SearchResultActivity.start(this, keyword, 1);
    }

}

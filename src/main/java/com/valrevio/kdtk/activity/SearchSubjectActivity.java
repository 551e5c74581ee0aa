/*
 * Screen for searching subjects that keeps a list of recent search keywords per integer type and
 * hands newly picked subjects back to its caller. Callers launch it through the static start
 * helpers, which pass an already selected subject list and, for results, a type in the intent
 * extras. onCreate reads those extras, asks the presenter for the stored keywords of that type and
 * attaches a history fragment. The contract's view methods then fill and persist the keyword list
 * and collect picked subjects, and onBackPressed returns those subjects as the activity result.
 */
package com.valrevio.kdtk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.CollectionUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.SearchSubjectAdapter;
import com.valrevio.kdtk.main.body.question.set.search.OptionSearch;
import com.valrevio.kdtk.main.inter.OnSubjectSearchListener;
import com.valrevio.kdtk.main.model.Keyword;
import com.valrevio.kdtk.main.model.Subject;
import com.valrevio.kdtk.main.module.contract.SearchSubjectContract;
import com.valrevio.kdtk.main.module.presenter.SearchSubjectPresenter;
import com.valrevio.kdtk.main.module.view.fragment.SearchSubjectHistoryFragment;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.SearchSubjectHistoryPref;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class SearchSubjectActivity extends AppMvpActivity<SearchSubjectContract.Presenter> implements SearchSubjectContract.View, OnSubjectSearchListener, View.OnClickListener {
    private static final String TAG = SearchSubjectActivity.class.getSimpleName();


    private RecyclerView mRecycleview;
    private SearchSubjectAdapter searchSubjectAdapter;
    /**
     * Item list for the result adapter; starts empty.
     */
    private ArrayList<Subject> searchSubjects = new ArrayList<>();
    private OptionSearch optionSearch;
    private EditText etSearch;

    private static final String SEARCH_TYPE = "searchType";
    public static final String SUBJECT_RESULT = "searchSubject";
    /**
     * Intent extra key for the subject list passed in by the caller; the activity reads it back in
     * onCreate.
     */
    public static final String SELECTED_ARRAY = "isSelected";
    private LinearLayout llShowData;
    private LinearLayout llNoneData;
    /**
     * Selection passed in through SELECTED_ARRAY; null when the activity was launched without that
     * extra, as with start(Context).
     */
    private ArrayList<Subject> selData;

    /**
     * Subjects picked during this visit, newest first, because updateSelSubjects inserts at index
     * 0; returned under SUBJECT_RESULT on back press.
     */
    private ArrayList<Subject> updateSelSubjects = new ArrayList<Subject>();

    /**
     * Kept as one list instance whose contents are replaced, so the reference returned by
     * getHistoryList stays current.
     */
    private List<Keyword> historyKeywords = new ArrayList<>();

    public static void start(Context context, ArrayList list) {
        Intent starter = new Intent(context, SearchSubjectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(SELECTED_ARRAY, list);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SearchSubjectActivity.class);
        context.startActivity(starter);
    }

    /**
     * The list must be an ArrayList or null, since it is cast before being put in the intent; a
     * non-null option bundle is passed to startActivityForResult as launch options.
     */
    public static void startForResult(Activity activity, int requestCode, List<Subject> list, int type, Bundle option) {
        Intent starter = new Intent(activity, SearchSubjectActivity.class);
        starter.putExtra("Type", type);
        starter.putParcelableArrayListExtra(SELECTED_ARRAY, (ArrayList) list);
        if (option != null) {
            activity.startActivityForResult(starter, requestCode, option);
        } else {
            activity.startActivityForResult(starter, requestCode);
        }
    }

    private ImageView rlLeftBack;
    private TextView rlLeftSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search_subject);

        // Both extras are read before refresh and initFragment, because both use type; a missing
        // "Type" extra gives 0.
        selData = getIntent().getParcelableArrayListExtra(SELECTED_ARRAY);
        type = getIntent().getIntExtra("Type", 0);
        refresh();
        initFragment();
    }

    private int type;


    public void clear() {
    }

    /**
     * Results come back asynchronously through historyKeywordsReceived rather than as a return
     * value.
     */
    public void refresh() {
        getPresenter().requestHistoryKeywords(type);

    }


    private void initFragment() {
        // Looking the fragment up by tag first means that, when the activity is recreated and the
        // fragment manager restores it, a second copy is not added.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SearchSubjectHistoryFragment.class.getName());
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("Type", type);
            fragment = SearchSubjectHistoryFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.activity_search_subject_content, fragment, SearchSubjectHistoryFragment.class.getName()).commit();
        }

    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public void show0rGone() {
        llNoneData.setVisibility(View.GONE);
        llShowData.setVisibility(View.GONE);
    }

    @Override
    public SearchSubjectPresenter createPresenter() {
        return new SearchSubjectPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_left_back:
                // Finishes directly without going through onBackPressed, so no result intent is
                // set on this path.
                finish();
                break;
            case R.id.topbar_tv_right:
                String searchText = etSearch.getText().toString();
                // Empty input and input shorter than two characters each show a toast and stop
                // before the break.
                if (StringUtils.isEmpty(searchText)) {
                    showToast("请输入搜索内容");
                    return;
                }
                if (searchText.length() < 2) {
                    showToast("最少输入两个字符");
                    return;
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing picked, the default back behaviour runs and no result intent is set.
        if (updateSelSubjects == null || updateSelSubjects.isEmpty()) {
            super.onBackPressed();
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(SUBJECT_RESULT, updateSelSubjects);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void historyKeywordsReceived(List<Keyword> keywords) {
        // Cleared and refilled in place so that holders of the history list see the new keywords.
        historyKeywords.clear();
        historyKeywords.addAll(keywords);
    }


    @Override
    public void addLocalHistory(String keyword) {

        // Keywords are compared by name only; a keyword already in the list is not added again,
        // and the list is persisted for the current type in either branch.
        Keyword keyword_ = new Keyword(keyword);
        if (historyKeywords.size() < 10) {
            Keyword first = CollectionUtils.findInCollection(historyKeywords, new Func1<Keyword, Boolean>() {
                @Override
                public Boolean call(Keyword value) {
                    return ValueUtils.strEqual(value.getName(), keyword);
                }
            });
            if (first == null) {
                historyKeywords.add(0, keyword_);
            }
            SearchSubjectHistoryPref.set(this, historyKeywords, type);
        } else {
            // With ten or more entries, the last and oldest entry is dropped before the duplicate
            // check. For example, with ten stored keywords and a new one, the tenth is removed and
            // the new one goes to index 0, leaving ten.
            historyKeywords.remove(historyKeywords.size() - 1);
            Keyword first = CollectionUtils.findInCollection(historyKeywords, new Func1<Keyword, Boolean>() {
                @Override
                public Boolean call(Keyword value) {
                    return ValueUtils.strEqual(value.getName(), keyword);
                }
            });
            if (first == null) {
                historyKeywords.add(0, keyword_);
            }
            SearchSubjectHistoryPref.set(this, historyKeywords, type);


        }
    }

    @Override
    public List<Keyword> getHistoryList() {
        return historyKeywords;
    }

    @Override
    public List<Subject> getSelSubjects() {
        // Returns the caller's original selection, not the subjects picked in this visit.
        return selData;
    }

    @Override
    public void updateSelSubjects(Subject subject) {
        // Index 0 keeps the most recent pick first; the same subject can be added more than once.
        updateSelSubjects.add(0, subject);

    }

    @Override
    public void clearSelSubjects() {

        updateSelSubjects.clear();
    }

    private ImageView imgSearchIcon;
}

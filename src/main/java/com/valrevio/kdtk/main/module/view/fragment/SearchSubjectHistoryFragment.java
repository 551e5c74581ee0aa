/*
 * Shows the search-history screen inside SearchSubjectActivity for one of three search kinds,
 * picked by the "Type" argument, and opens SearchSubjectResultFragment from it. The view is
 * inflated once and kept in rootView, so the views, adapter and listeners are set up only on the
 * first onCreateView. History keywords come from the host activity's getHistoryList. Tapping the
 * read-only search box or a history row replaces the content container with a result fragment,
 * animating llSearch as the shared element "share" and pushing onto the back stack. The enter
 * transition is postponed in onCreate and resumed in finishCreateView once the immersion bar is
 * applied.
 */
package com.valrevio.kdtk.main.module.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseImmerseFragment;
import com.valrevio.kdtk.activity.SearchSubjectActivity;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.HistorySearchAdapter;
import com.valrevio.kdtk.main.body.course.search.HotKeywordAdapter;
import com.valrevio.kdtk.main.model.Keyword;
import com.valrevio.kdtk.main.module.contract.SearchSubjectHistoryContract;
import com.valrevio.kdtk.main.module.presenter.SearchSubjectHistoryPresenter;
import com.valrevio.kdtk.main.pref.SearchSubjectHistoryPref;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses a SearchSubjectHistoryPresenter from createPresenter. mCallback is set in onAttach and
 * nulled in onDetach, so the click handlers that use it rely on the fragment being attached.
 */
public final class SearchSubjectHistoryFragment extends BaseImmerseFragment<SearchSubjectHistoryContract.Presenter> implements SearchSubjectHistoryContract.View {
    private View vBack;
    private View vClearHistory;
    private TextView title;
    private RecyclerView rvHistory;
    private View rootView;
    private View llSearch;
    private HistorySearchAdapter historyAdapter;
    private HotKeywordAdapter hotAdapter;
    private SearchSubjectActivity mCallback;
    private EditText tvSearch;
    public static final String TAG = SearchSubjectHistoryFragment.class.getSimpleName();
    /**
     * Fragment-manager tag of the result screen; both click paths look it up so a second result
     * fragment is never stacked on top of one already present.
     */
    private static final String RESULT_TAG = SearchSubjectResultFragment.class.getSimpleName();
    /**
     * 0, 1 or any other value selects one of three title and hint pairs here, and one of three
     * presenter searches in the result fragment.
     */
    private int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held back until finishCreateView calls startPostponedEnterTransition, so the transition
        // starts only after the toolbar's immersion settings are applied.
        postponeEnterTransition();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment comes back from the back stack, onCreateView runs again but the cached
        // rootView skips rebuilding. initView must run first because it finds the views that
        // initRecycleView and initListener use.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.ac_search_subject_history,container,false);
            initView();
            initRecycleView();
            initListener();
        }
        return rootView;
    }

    @Override
    protected void finishCreateView(Bundle savedInstanceState) {
        super.finishCreateView(savedInstanceState);
        View searchToolbar = rootView.findViewById(R.id.include_topbar_ll);
        mImmersionBar.titleBar(searchToolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        startPostponedEnterTransition();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    private void initView(){
        // getArguments must be non-null, so the fragment has to be built through newInstance with
        // a bundle; a missing "Type" falls back to 0.
        type = getArguments().getInt("Type",0);
        vBack = rootView.findViewById(R.id.back);
        title = (TextView) rootView.findViewById(R.id.title);
        llSearch = rootView.findViewById(R.id.ll_search);
        vClearHistory = rootView.findViewById(R.id.ac_course_search_tv_clear_history);
        tvSearch = (EditText)rootView.findViewById(R.id.topbar_et_search);
        if(type == 0){
            title.setText("搜索统考科目");
            tvSearch .setHint("根据名称搜索统考科目");
        }else if(type == 1){
            title.setText("搜索非统考科目");
            tvSearch.setHint("根据名称搜索非统考科目");
        }else{
            title.setText("搜索参考书");
            tvSearch.setHint("根据名称搜索参考书");
        }
        // The box cannot take input here, so a tap goes to its click listener and opens the result
        // screen, whose own box is made focusable.
        tvSearch.setFocusable(false);
        rvHistory = (RecyclerView)rootView.findViewById(R.id.ac_course_search_rv_history);

    }
    private void initListener(){
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mCallback.onBackPressed();
            }
        });
        vClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Gives the activity an empty history list, then hides the clear button and wipes
                // the stored history for the current type.
                mCallback.historyKeywordsReceived(new ArrayList<Keyword>());
                historyAdapter.notifyDataSetChanged();
                mCallback.getHistoryList();
                vClearHistory.setVisibility(View.GONE);
                SearchSubjectHistoryPref.clear(getActivity(),type);
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The result screen opens only when the manager holds no fragment tagged with RESULT_TAG.
                Fragment resultFragment = getFragmentManager().findFragmentByTag(RESULT_TAG);
                if (resultFragment == null) {
                    // The empty keyword means the result fragment's startSearch sends no request
                    // until the user types.
                    resultFragment = SearchSubjectResultFragment.newInstance("",type);
                    // The same name on llSearch and in addSharedElement links the search bar to
                    // the result screen. replace plus addToBackStack lets Back return to this
                    // screen.
                    ViewCompat.setTransitionName(llSearch, "share");
                    getFragmentManager().beginTransaction()
                            .addSharedElement(llSearch, "share")
                            .addToBackStack(null)
                            .replace(R.id.activity_search_subject_content,resultFragment,RESULT_TAG)
                            .commit();
                }
            }
        });


    }

    private void initRecycleView(){
        rvHistory.setNestedScrollingEnabled(false);
        // Kept final so the row click handler reads names from the same list the adapter shows. A
        // null or empty list hides the clear button.
        final List<Keyword> historyList = mCallback.getHistoryList();
        if(historyList == null || historyList.isEmpty()){
            vClearHistory.setVisibility(View.GONE);
        }
        historyAdapter = new HistorySearchAdapter(historyList);
        historyAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Fragment resultFragment = getFragmentManager().findFragmentByTag(RESULT_TAG);
                if (resultFragment == null) {
                    // Tapping row 2, for example, passes that keyword's name, which the result
                    // fragment puts in its box and searches for at once.
                    resultFragment = SearchSubjectResultFragment.newInstance(historyList.get(position).getName(),type);
                    ViewCompat.setTransitionName(llSearch, "share");
                    getFragmentManager().beginTransaction()
                            .addSharedElement(llSearch, "share")
                            .addToBackStack(null)
                            .replace(R.id.activity_search_subject_content,resultFragment,RESULT_TAG)
                            .commit();
                }
            }
        });
        rvHistory.setAdapter(historyAdapter);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must be a SearchSubjectActivity; any other context raises
            // ClassCastException carrying the context's text.
            mCallback = (SearchSubjectActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnQuestionAnswerListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference once the fragment leaves it.
        mCallback = null;
    }

    private void search() {

    }

    @Override
    public SearchSubjectHistoryContract.Presenter createPresenter() {
        return new SearchSubjectHistoryPresenter();
    }

    /**
     * The bundle should carry the int "Type" that initView reads, and must not be null.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment  =  new SearchSubjectHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


}

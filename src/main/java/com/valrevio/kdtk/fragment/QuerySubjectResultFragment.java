/*
 * Shows the subjects that match a college code and a major code taken from the fragment arguments,
 * and lets the user pick them. The host activity must implement OnSubjectSearchListener. onAttach
 * stores it, finishCreateView copies its already-selected subjects into selData, and each row
 * click reports the subject and its name back through it. initView builds the list before asking
 * the presenter to search. The presenter's answer arrives in updateSearchResult, which either
 * refills the list or shows the empty-state view. The enter transition is postponed in onCreate
 * and released once the view is built.
 */
package com.valrevio.kdtk.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseImmerseFragment;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.activity.SearchSubjectActivity;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.SearchSubjectAdapter;
import com.valrevio.kdtk.main.body.question.set.search.OptionSearch;
import com.valrevio.kdtk.main.inter.OnSubjectSearchListener;
import com.valrevio.kdtk.main.model.Subject;
import com.valrevio.kdtk.main.module.contract.SearchSubjectResultContract;
import com.valrevio.kdtk.main.module.presenter.SearchSubjectResultPresenter;
import com.valrevio.kdtk.main.widget.itemdecoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class QuerySubjectResultFragment extends BaseImmerseFragment<SearchSubjectResultContract.Presenter>
        implements SearchSubjectResultContract.View, View.OnClickListener {

    private final static String TAG = QuerySubjectResultFragment.class.getSimpleName();

    private View rootView;
    private ImageView rlLeftBack,imgSearchIcon;
    private OptionSearch optionSearch;
    private int type;
    //选择的科目集合
    private List<Subject> selData = new ArrayList<>();
    public static final String SELECTED_ARRAY = "isSelected";
    private OnSubjectSearchListener mCallback;
    private LinearLayout llNoneData;
    private ArrayList<Subject> searchSubjects = new ArrayList<>();
    private SearchSubjectAdapter searchSubjectAdapter;
    private RecyclerView mRecycleview;
    private static final String SEARCH_TYPE = "searchType";
    public static final String SUBJECT_RESULT = "searchSubject";
    /**
     * The arguments are read later in initView: an int under "Type" (0 if absent) and the strings
     * "CollegeCode" and "MajorCode".
     */
    public static Fragment newInstance(Bundle args) {
        QuerySubjectResultFragment queryResultFragment = new QuerySubjectResultFragment();
        queryResultFragment.setArguments(args);
        return queryResultFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is held until finishCreateView calls startPostponedEnterTransition,
        // so the shared element moves against the inflated layout. On SDK 21 and later the
        // framework's move transition animates it.
        postponeEnterTransition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition shareTransition = TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move);
            setSharedElementEnterTransition(shareTransition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fr_query_subject,container,false);
        return rootView;
    }
    @Override
    protected void finishCreateView(Bundle state) {
        super.finishCreateView(state);
        // This relies on the mCallback set in onAttach, so it must run while the fragment is
        // attached, because onDetach nulls it. Copying the host's selection before initView lets
        // the adapter start with those subjects already marked.
        selData.addAll(mCallback.getSelSubjects());
        mImmersionBar.statusBarDarkFont(true,0.2f).init();
        startPostponedEnterTransition();
        initView();
    }
    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }
    public void initView() {
        type=getArguments().getInt("Type",0);
        rlLeftBack= rootView.findViewById(R.id.rl_lease_left_title);
        llNoneData=rootView.findViewById(R.id.ll_none_content);
        mRecycleview=rootView.findViewById(R.id.recycle);
        // The adapter is created before the search request so that updateSearchResult has an
        // adapter to notify even if the presenter answers at once.
        initRecycleView();

        String collegeCode=getArguments().getString("CollegeCode");
        String majorCode=getArguments().getString("MajorCode");
        //获取对应的科目
        getPresenter().searchByConditionSubject(collegeCode,majorCode);

    }

    public void initRecycleView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecycleview.setLayoutManager(linearLayoutManager);
        int left_right = UiUtils.dp2px(getActivity(),7);
        int top_bottom = UiUtils.dp2px(getActivity(),15);
        // Item spacing is 7 dp horizontally and 15 dp vertically, converted to pixels for the
        // current screen.
        mRecycleview.addItemDecoration(new SpacesItemDecoration(left_right,top_bottom));
        searchSubjectAdapter = new SearchSubjectAdapter( getActivity(),searchSubjects,type);
        searchSubjectAdapter.setSelSubjects(selData);
        searchSubjectAdapter.setOnItemClickListener(new OnRecyclerItemClickListener(){
            @Override
            public void onClick(View view, int position) {
                // A click saves the subject's name to the host's search history and tells the host
                // about the selection. It then appends the subject to selData, the list handed to
                // the adapter through setSelSubjects. selData is a plain list, so clicking the
                // same row twice adds that subject twice.
                mCallback.addLocalHistory(searchSubjects.get(position).getName());
                Subject subject=searchSubjects.get(position);
                mCallback.updateSelSubjects(subject);
                selData.add(subject);
                // A non-null payload sends this change to the adapter's payload-aware bind for
                // this one row.
                searchSubjectAdapter.notifyItemChanged(position,"ljkjsdkf");
            }
        });
        mRecycleview.setAdapter(searchSubjectAdapter);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (OnSubjectSearchListener) context;
        } catch (ClassCastException e) {
            // The failed cast is rethrown with a message naming the host, so attaching to an
            // activity without the listener fails at once.
            throw new ClassCastException(context.toString() + " must implement OnSubjectSearchListener");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // After this, any use of the callback by the fragment throws NullPointerException until it
        // is attached again.
        mCallback = null;
    }
    @Override
    public SearchSubjectResultPresenter createPresenter() {
        return new SearchSubjectResultPresenter();
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_lease_left_title:
                ((SearchSubjectActivity)mCallback).onBackPressed();
                break;
        }
    }

    @Override
    public void updateSearchResult(List<Subject> datas) {
        // datas must be non-null. An empty result hides the list and shows the empty view but
        // leaves searchSubjects untouched, so the hidden adapter still holds the previous results.
        if(!datas.isEmpty()){
            llNoneData.setVisibility(View.GONE);
            mRecycleview.setVisibility(View.VISIBLE);
            searchSubjects.clear();
            searchSubjects.addAll(datas);
            searchSubjectAdapter.notifyDataSetChanged();
        }else{
            llNoneData.setVisibility(View.VISIBLE);
            mRecycleview.setVisibility(View.GONE);
        }
    }
}

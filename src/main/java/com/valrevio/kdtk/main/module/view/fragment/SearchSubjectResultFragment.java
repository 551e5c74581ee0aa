/*
 * Lists search matches for one of three subject kinds and lets the user add matches to the host's
 * selection. newInstance stores the keyword and type. finishCreateView copies the host's selected
 * subjects, builds the views and runs a first search for the keyword. Typed text goes to an
 * OptionSearch that has this fragment as its listener. getKeyword starts a search by type once a
 * presenter exists. The presenter's answer arrives in updateSearchResult, which refills
 * searchSubjects in place for the adapter. Tapping a match records history and adds it to both
 * selections. The right toolbar button pops back to the previous screen and clears the host's
 * selection.
 */
package com.valrevio.kdtk.main.module.view.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * Acts as the click listener for the back and right toolbar buttons, dispatching on view id in
 * onClick.
 */
public class SearchSubjectResultFragment extends BaseImmerseFragment<SearchSubjectResultContract.Presenter> implements SearchSubjectResultContract.View,
        View.OnClickListener, OptionSearch.IFinishListener {
    private TextView title, tvRightSearch, tvNoTk;
    private EditText etSearch;
    private ImageView rlLeftBack;
    private SearchSubjectAdapter searchSubjectAdapter ;
    private static final String SEARCH_TYPE = "searchType";
    public static final String SUBJECT_RESULT = "searchSubject";
    public static final String SELECTED_ARRAY = "isSelected";
    private LinearLayout llNoneData;
    private RecyclerView mRecycleview;
    private OnSubjectSearchListener mCallback;
    private static final String TAG = SearchSubjectResultFragment.class.getSimpleName();
    private OptionSearch optionSearch;
    private View rootView;
    private ImageView imgSearchIcon;
    /**
     * Seeded from the host in finishCreateView and passed to the adapter through setSelSubjects.
     * Each tapped match is appended.
     */
    private List<Subject> selData = new ArrayList<>();
    /**
     * The same list object the adapter was built with; updateSearchResult clears and refills it
     * rather than replacing it, so notifyDataSetChanged shows the new rows.
     */
    private ArrayList<Subject> searchSubjects = new ArrayList<>();
    private int type;

    /** 启动搜索结果Fragment */
    public static Fragment newInstance(String keyword,int type) {
        // These keys match what finishCreateView reads ("keyword") and initView reads ("Type").
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putInt("Type",type);
        SearchSubjectResultFragment fragment = new SearchSubjectResultFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Waits for finishCreateView to start the transition. On API 21 and above the shared
        // search bar animates with the platform move transition; below that no shared-element
        // transition is set.
        postponeEnterTransition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSharedElementEnterTransition(
                    TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated again on each call, so every return to this screen rebuilds the views.
        rootView = inflater.inflate(R.layout.fr_search_subject,container,false);
        return rootView;
    }

    @Override
    protected void finishCreateView(Bundle savedInstanceState) {
        super.finishCreateView(savedInstanceState);
        View searchToolbar = rootView.findViewById(R.id.include_topbar_ll);
        mImmersionBar.titleBarMarginTop(searchToolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Order matters: selData is filled before initView so initRecycleView hands the adapter
        // the host's selection. initView sets type before initData, because startSearch branches
        // on type.
        selData.addAll(mCallback.getSelSubjects());
        startPostponedEnterTransition();
        initView();
        initData(getArguments().getString("keyword", ""));
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /** 初始化View */
    public void initView() {
        // startSearch and updateSearchResult both branch on this value.
        type = getArguments().getInt("Type",0);
        title = (TextView) rootView.findViewById(R.id.title);
        tvNoTk = (TextView)rootView.findViewById(R.id.tv_no_tk);
        rlLeftBack  = (ImageView)rootView.findViewById(R.id.back);
        etSearch = (EditText)rootView.findViewById(R.id.topbar_et_search);
        tvRightSearch = (TextView) rootView.findViewById(R.id.topbar_tv_right);
        llNoneData = (LinearLayout) rootView.findViewById(R.id.ll_none_content);
        mRecycleview = (RecyclerView) rootView.findViewById(R.id.recycle);
        if(type==0){
            title.setText("搜索统考科目");
            etSearch .setHint("根据名称搜索统考科目");
        }else if(type==1){
            title.setText("搜索非统考科目");
            etSearch .setHint("根据名称搜索非统考科目");
        }else{
            title.setText("搜索参考书");
            etSearch .setHint("根据名称搜索参考书");
        }
        // Set before initListener adds the TextWatcher, so this text does not go to OptionSearch;
        // initData runs the first search instead.
        etSearch.setText(getArguments().getString("keyword", ""));
        etSearch.setFocusable(true);
        // Makes the box editable and focused, then asks for the soft keyboard without forcing it.
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
        initRecycleView();
        initListener();
    }
    public void initRecycleView(){
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecycleview.setLayoutManager(mLinearLayoutManager);
        // Row spacing of 7dp left and right and 15dp top and bottom, converted to pixels for the
        // item decoration.
        int leftRight = UiUtils.dp2px(getActivity(), 7);
        int topBottom = UiUtils.dp2px(getActivity(), 15);
        mRecycleview.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom));
        searchSubjectAdapter = new SearchSubjectAdapter(getActivity(), searchSubjects, type);
        searchSubjectAdapter.setSelSubjects(selData);
        searchSubjectAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int rightPosition) {
                // A tap saves the name to history, passes the subject to the host's selection and
                // to selData, then redraws only that row with a payload. Nothing here checks for
                // repeats, so tapping the same row again adds the subject again.
                mCallback.addLocalHistory(searchSubjects.get(rightPosition).getName());
                Subject searchSubject = searchSubjects.get(rightPosition);
                mCallback.updateSelSubjects(searchSubject);
                selData.add(searchSubject);
                searchSubjectAdapter.notifyItemChanged(rightPosition, "ljkjsdkf");
            }
        });
        mRecycleview.setAdapter(searchSubjectAdapter);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnSubjectSearchListener; the back branch of onClick also
            // casts it to SearchSubjectActivity.
            mCallback = (OnSubjectSearchListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSubjectSearchListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    /** 初始化数据请求 */
    public void initData( String keyword) {
        startSearch(keyword);
    }

    /** 隐藏无数据提示 */
    public void show0rGone() {
        llNoneData.setVisibility(View.GONE);
    }

    /** 初始化监听器 */
    public void initListener() {
        rlLeftBack.setOnClickListener(this);
        tvRightSearch.setOnClickListener(this);
        // Runs on the main looper with this fragment as its listener.
        optionSearch = new OptionSearch(getActivity().getMainLooper());
        optionSearch.setListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming turns whitespace-only input into an empty string, which startSearch
                // ignores.
                String searchword = s.toString().trim();
                optionSearch.optionSearch(searchword);
            }
        });
    }
    /** 开始搜索请求 */
    private void startSearch( String keyword) {
        // An empty keyword sends no request, and the list keeps showing its last results.
        if (!TextUtils.isEmpty(keyword)) {
            if(type==0){
                getPresenter().searchSubject(keyword);
            }else if(type == 1){
                getPresenter().searchNoTKSubject(keyword);
            }else{
                getPresenter().searchCanKaoShu(keyword);
            }

        }
    }

    @Override
    public void getKeyword(String keyword) {
        // Skips the search while no presenter exists.
        if (getPresenter() != null) {
            startSearch(keyword);
        }
    }

    @Override
    public SearchSubjectResultPresenter createPresenter() {
        return new SearchSubjectResultPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.back) {// 返回键
            ((SearchSubjectActivity)mCallback).onBackPressed();
        } else if (id == R.id.topbar_tv_right) {
            String name = etSearch.getText().toString();
            // Returns to the previous back-stack entry when a fragment manager is present, then
            // clears the host's selection whether or not it popped.
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
            mCallback.clearSelSubjects();
        }
    }

    @Override
    public void updateSearchResult(List<Subject> datas) {
        // datas must be non-null. Non-empty results show the list, and for type 1 also tvNoTk,
        // then replace searchSubjects. Empty results show the empty-state layout and hide the
        // list, leaving the old rows in searchSubjects.
        if(!datas.isEmpty()){
            if(type == 1){
                tvNoTk.setVisibility(View.VISIBLE);
            }
            llNoneData.setVisibility(View.GONE);
            mRecycleview.setVisibility(View.VISIBLE);
            searchSubjects.clear();
            searchSubjects.addAll(datas);
            searchSubjectAdapter.notifyDataSetChanged();
        }else{
            if(type == 1){
                tvNoTk.setVisibility(View.GONE);
            }
            llNoneData.setVisibility(View.VISIBLE);
            mRecycleview.setVisibility(View.GONE);
        }
    }
}

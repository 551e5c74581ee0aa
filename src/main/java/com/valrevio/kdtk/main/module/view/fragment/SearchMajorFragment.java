/*
 * Searches one college's majors by keyword and lets the user pick a result. Typed text is trimmed
 * and passed to an OptionSearch; getKeyword, the IFinishListener method registered with it, starts
 * a fresh presenter search. Reaching the end of the list asks for the next page through the
 * adapter's load-more hook. updateSearchResult either replaces or appends rows in the shared
 * mDatas list that the click handler indexes into. Requests and picks read the college code from
 * the host activity's intent each time. A tapped result either opens a detail screen or goes back
 * to SetTargetMajorActivity, chosen by type_, which comes from setBundle before the view is
 * created.
 */
package com.valrevio.kdtk.main.module.view.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.valrevio.kdtk.main.body.adapter.recycleadapter.SearchMajorAdapter;
import com.valrevio.kdtk.main.body.professional.ProfessionalInformationActivity;
import com.valrevio.kdtk.main.body.question.set.search.OptionSearch;
import com.valrevio.kdtk.main.model.MajorsBean;
import com.valrevio.kdtk.main.module.contract.SearchMajorContract;
import com.valrevio.kdtk.main.module.presenter.SearchMajorPresenter;
import com.valrevio.kdtk.main.module.view.activity.SetTargetMajorActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class SearchMajorFragment extends BaseImmerseFragment<SearchMajorContract.Presenter> implements SearchMajorContract.View, OptionSearch.IFinishListener, View.OnClickListener {
    private EditText etSearch;
    private TextView tvCancel;
    private RecyclerView mRecyclerView;
    private LinearLayout llNoneData;
    private OptionSearch optionSearch;
    private String mQueryText;
    private List<MajorsBean> mDatas = new ArrayList<>();
    private SearchMajorAdapter mAdapter;
    private View rootView;
    private SetTargetMajorActivity majorActivity;
    private Bundle bundle;
    /**
     * Kept as text, set in onCreateView from the bundle, and parsed back to an int on each item
     * click.
     */
    private String type_="0";
    private ImageView ivBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is postponed. A shared-element move transition is set only on API
        // 21 and up, because the transition framework starts at that level.
        postponeEnterTransition();
        if (Build.VERSION.SDK_INT >= 21) {
            setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        }
    }
    /**
     * Must be called before onCreateView for type_ to take effect. This bundle is separate from
     * the fragment arguments that newInstance sets.
     */
    public void setBundle(Bundle bundle){
        this.bundle=bundle;
    }

    public Bundle getBundle(){return bundle;}

    @Override
    public SearchMajorContract.Presenter createPresenter() {
        return new SearchMajorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_major, container, false);
        // Bundle.getInt yields 0 when type_ is absent, so such a bundle behaves like no bundle.
        // For example, type_ 2 is stored as "2".
        if(bundle!=null){
            type_=bundle.getInt("type_")+"";
        }else {
            type_="0";
        }
        initView();
        initListener();
        return rootView;
    }

    @Override
    protected void finishCreateView(Bundle state) {
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    private void initListener() {
        // Each trimmed keyword from the watcher below goes into this object, and getKeyword is the
        // callback registered on it.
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
                String searchword = s.toString().trim();
                optionSearch.optionSearch(searchword);
            }
        });
        tvCancel.setOnClickListener(this);
        ivBack.setOnClickListener(this);

    }

    private void startSearch(String collegeCode,String keyword) {
        // An empty keyword sends no request, so clearing the box leaves the last results on
        // screen.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // true marks a new search. searchMore passes false for the next page of the same keyword.
        getPresenter().searchMajor(true,collegeCode,keyword);
    }
    private void searchMore(String collegeCode,String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        getPresenter().searchMajor(false,collegeCode,keyword);
    }

    private void initView() {
        TextView title = rootView.findViewById(R.id.topbar_tv_title);
        title.setText("搜索报考专业");
        mRecyclerView = rootView.findViewById(R.id.recy);
        llNoneData = rootView.findViewById(R.id.ll_none_content);
        etSearch = rootView.findViewById(R.id.topbar_et_search);
        tvCancel = rootView.findViewById(R.id.topbar_tv_right);
        ivBack = rootView.findViewById(R.id.topbar_img_left);
        etSearch.setHint("请输入关键字搜索专业");
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the focused field so the user can type at once.
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
        initRecycleview();
    }

    private void initRecycleview() {
        mAdapter = new SearchMajorAdapter(mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // Each page request rereads the college code from the intent and the current trimmed text.
        // So the next page follows whatever is in the box at that moment.
        mAdapter.enableLoadMore(mRecyclerView, new Action0() {
            @Override
            public void call() {
                searchMore(getActivity().getIntent().getStringExtra("collegeCode"),etSearch.getText().toString().trim());
            }
        });
        mAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The position indexes mDatas directly, so the list must match what the adapter
                // shows. A non-zero type_ opens the detail screen. Zero returns the academy name
                // and code carried by the picked MajorsBean.
                if(Integer.parseInt(type_)!=0){
                    Bundle bundle = new Bundle();
                    bundle.putString("collegeCode_",getActivity().getIntent().getStringExtra("collegeCode"));
                    bundle.putString("majorCode",mDatas.get(position).getCode());
                    bundle.putString("title",mDatas.get(position).getName());
                    ProfessionalInformationActivity.start(getActivity(), bundle);
                    return;
                }
                majorActivity.setResultAndFinish(mDatas.get(position).getAcademyName(),mDatas.get(position).getAcademyCode(),mDatas.get(position));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SetTargetMajorActivity or the cast throws ClassCastException. The
        // reference is cleared in onDetach.
        majorActivity = (SetTargetMajorActivity)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        majorActivity = null;
    }

    @Override
    public void updateSearchResult(boolean isRefresh, List<MajorsBean> datas) {
        // A refresh with results replaces mDatas wholesale. An empty refresh only swaps the list
        // for the empty view, so the old rows stay in mDatas but are hidden.
        if (isRefresh) {
            if (!datas.isEmpty()) {
                llNoneData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mDatas.clear();
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
            } else {
                llNoneData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // Appended rows are announced as a range starting at the old size. For example, 20
            // existing rows plus 7 new ones insert at position 20 with count 7, and since 7 is
            // under 20, loading more stops.
            int insertStart = mDatas.size();
            mDatas.addAll(datas);
            mAdapter.notifyItemRangeInserted(insertStart, datas.size());
        }
        // A full page of 20 means more results may follow
        mAdapter.loadMoreComplete(datas.size() >= 20);
    }



    public static SearchMajorFragment newInstance(List<MajorsBean> parcels) {
        Bundle args = new Bundle();
        // The cast needs the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        args.putSerializable("majorEntities", (ArrayList<MajorsBean>) parcels);
        SearchMajorFragment fragment = new SearchMajorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchMajorFragment newInstance() {
        SearchMajorFragment fragment = new SearchMajorFragment();
        return fragment;
    }

    @Override
    public void getKeyword(String keyword) {
        // The callback can arrive when the presenter or the host activity is no longer there, so
        // both are checked before searching.
        if (getPresenter() != null) {
            if (getActivity() != null) {
                startSearch( getActivity().getIntent().getStringExtra("collegeCode"),keyword);
            }
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.topbar_tv_right:
                // getFragmentManager returns null once the fragment is detached, hence the check
                // before popping the back stack.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.topbar_img_left:
                getActivity().onBackPressed();
                break;
        }
    }
}

/*
 * Shows a single-column, letter-indexed list of colleges that the user can search and pick from.
 * onCreateView builds everything only on its first call and caches the root view. The colleges are
 * requested from the presenter, which hands them back through updateApplyColleges, and that list
 * then feeds the adapter. Each search keystroke filters that same list by name. A tapped college
 * goes to the listener given through setListener. The fragment must be attached to a
 * SetTargetCollege2Activity, because onAttach casts its context to that type.
 */
package com.valrevio.kdtk.main.module.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseImmerseFragment;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.IndextCollegeAdapter;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.ApplyTarget;
import com.valrevio.kdtk.main.module.contract.SetTargetCollegeFragmentContract;
import com.valrevio.kdtk.main.module.presenter.SetTargetCollegeFragmentPresenter;
import com.valrevio.kdtk.main.module.view.activity.SetTargetCollege2Activity;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import rx.Observable;
import rx.functions.Action1;

/**
 * 选择报考院校
 */
public class SetTargetCollege2Fragment extends BaseImmerseFragment<SetTargetCollegeFragmentContract.Presenter>
        implements SetTargetCollegeFragmentContract.View, View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach. Attaching to any other activity throws
     * ClassCastException at the cast.
     */
    private SetTargetCollege2Activity majorActivity;
    /**
     * Full college list from the presenter. It stays null until updateApplyColleges runs, and
     * until then searches and taps do nothing.
     */
    private List<ApplyCollege>  data;
    private int type_;
    public static final String TAG = SearchMajorFragment.class.getSimpleName();
    private EditText searchView;

    private RecyclerView mRecyclerView;

    /**
     * Stays null until setListener is called, and item taps are dropped while it is null.
     */
    private OnCheckTargetItemListener listener;
    /**
     * Replaced with a new instance each time the adapter finishes indexing a new data list.
     */
    private SearchMajorFragment searchMajorFragment;
    /**
     * Cached so that a second onCreateView returns the same hierarchy without rebuilding the views
     * or requesting data again.
     */
    private View rootView;
    private TextView title;

    @Override
    public SetTargetCollegeFragmentContract.Presenter createPresenter() {

        return new SetTargetCollegeFragmentPresenter();
    }
    private View ivLeftBack;
    private View llSearchView;
    private LinearLayout collegeLayout;
    private IndexableLayout indexableLayout;
    private IndextCollegeAdapter adapter;
    /**
     * One list reused for every query. It is the list the adapter holds while the query is not
     * empty.
     */
    private List<ApplyCollege>  searchData;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. initView subscribes to text changes, which fire at once, but data is
        // still null so the adapter created later is not touched yet. initListener needs the
        // adapter from initIndexRecycle, and initData starts the request whose reply fills data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_major_index, container, false);
            initView();
            initIndexRecycle();
            initData();
            initListener();
        }

        return rootView;
    }

    @Override
    protected void finishCreateView(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    public static SetTargetCollege2Fragment newInstance() {

        SetTargetCollege2Fragment fragment = new SetTargetCollege2Fragment();

        return fragment;
    }


    private void initView() {
        collegeLayout = (LinearLayout) rootView.findViewById(R.id.college_layout);
        collegeLayout.setVisibility(View.GONE);
        title = (TextView) rootView.findViewById(R.id.tv_title);
        title.setText("选择报考院校");
        indexableLayout = (IndexableLayout) rootView.findViewById(R.id.indexableLayout);
        searchView = (EditText) rootView.findViewById(R.id.topbar_et_search);
        searchView.setHint("请输入关键字搜索学校");
        llSearchView = rootView.findViewById(R.id.ll_search);
        ivLeftBack = rootView.findViewById(R.id.iv_left_back);
        searchData = new ArrayList<>();
        // textChanges emits the current text as soon as it is subscribed, then once per edit.
        Observable<CharSequence> etAccountSub = RxTextView.textChanges(searchView);
        etAccountSub.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence){
                // Each query filters the full list again rather than the previous results, so
                // deleting characters widens the match.
                searchData.clear();
                if(data!=null){
                    for (ApplyCollege province : data) {
                        String s=province.getName();
                        // A case-sensitive substring match on the name. For example, a query of 北京
                        // keeps 北京大学. An empty query matches every name.
                        if(s.contains(String.valueOf(charSequence))){
                            searchData.add(province);
                        }
                    }
                    // An empty query gives the adapter the full list itself, not the filtered
                    // copy.
                    if(TextUtils.isEmpty(charSequence)){
                        adapter.setDatas(data);
                    }else{
                        adapter.setDatas(searchData);
                    }
                }
            }
        });
    }

    private void initIndexRecycle() {
        //RecyclerView的LayoutManager
        //布局类型
        indexableLayout.setLayoutManager(new GridLayoutManager(mActivity, 1));
        //初始化拼音库
        Pinyin.init(Pinyin.newConfig()
                .with(CnCityDict.getInstance(getActivity())));
        //设置索引栏的比较模式
        indexableLayout.setCompareMode(0);
        //索引栏的展示效果
        indexableLayout.setOverlayStyle_MaterialDesign(mActivity.getResources().getColor(R.color.white));
        adapter = new IndextCollegeAdapter(getActivity());
        indexableLayout.setAdapter(adapter);
        //中间索引悬浮
        indexableLayout.setOverlayStyle_Center();
    }

    private void initData() {
        type_=getActivity().getIntent().getIntExtra("type",0);
        // The colleges come back asynchronously through updateApplyColleges.
        getPresenter().requestApllyColleges("");
    }


    @Override

    public void onAttach(Context context) {
        super.onAttach(context);
        majorActivity= (SetTargetCollege2Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        majorActivity=null;
    }

    private void initListener() {
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<ApplyCollege>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, ApplyCollege entity) {
                // Taps are ignored before the data arrives or while no listener is set.
                if(data==null|| listener==null){
                    return;
                }
               // The position is where the item sits in the displayed list, which may be filtered.
               // The type is fixed at 0, no target is passed, and the tapped entity goes in the
               // college slot.
               listener.onCheckTargetItem(0,currentPosition,null,entity);
            }
        });
        adapter.setOnItemTitleClickListener(new IndexableAdapter.OnItemTitleClickListener() {
            @Override
            public void onItemClick(View v, int currentPosition, String indexTitle) {

            }
        });

        ivLeftBack.setOnClickListener(this);

    }



    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the analytics agent before it is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.iv_left_back:
                getActivity().onBackPressed();
                break;

        }

    }

    public void setListener(OnCheckTargetItemListener listener){
        this.listener=listener;
    }
    /**
     * 获取院校列表成功
     */
    @Override
    public void updateApplyColleges(List<ApplyCollege> data) {
        // Kept so that later search queries filter against this list.
        this.data = data;
        // The callback runs after the adapter has wrapped and indexed the entries.
        adapter.setDatas(data, new IndexableAdapter.IndexCallback<ApplyCollege>() {
            @Override
            public void onFinished(List<EntityWrapper<ApplyCollege>> datas) {
                searchMajorFragment = SearchMajorFragment.newInstance();
            }
        });
    }

    /**
     * 获取专业成功
     */
    @Override
    public void updateApplyMajors(List<ApplyMajor> data) {

    }

    /**
     * Reports a pick as a type, a list position, an optional target and the chosen college.
     */
    public  interface  OnCheckTargetItemListener {
        void onCheckTargetItem(int type,int position,ApplyTarget target,ApplyTarget college);
    }
}

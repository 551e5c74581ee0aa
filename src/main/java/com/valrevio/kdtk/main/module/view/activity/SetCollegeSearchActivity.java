/*
 * Lets the user pick a school or, when the SEARCH_TYPE extra is non-empty, a major, and returns
 * the choice to the calling activity. Each trimmed text change goes to an OptionSearch built on
 * the main looper, with this activity registered as its listener; getKeyword and the right-hand
 * button both end in startSearch, which picks the presenter request from searchType. The presenter
 * answers through updateApplyCollege or updateApplyMajor, which switch between the empty and data
 * panels and refill the colleges list the adapter was built with. Tapping a row puts its name and
 * code into the result Intent and finishes.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.SearchCollegeAdapter;
import com.valrevio.kdtk.main.body.question.set.search.OptionSearch;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.ApplyTarget;
import com.valrevio.kdtk.main.module.contract.SetCollegeSearchContract;
import com.valrevio.kdtk.main.module.presenter.SetCollegeSearchPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.widget.itemdecoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 搜索学校 或者 搜索专业
 */
public class SetCollegeSearchActivity extends AppMvpActivity<SetCollegeSearchContract.Presenter> implements SetCollegeSearchContract.View,View.OnClickListener, OptionSearch.IFinishListener {
    private static final String TAG = SetCollegeSearchActivity.class.getSimpleName();

    /**
     * Extra key; any non-empty value switches the screen to major search.
     */
    private static final String SEARCH_TYPE = "searchType";


    private ImageView rlLeftBack;   // 返回图标
    private ImageView imgSearchIcon; // 搜索图标
    private TextView rlLeftSearch;  // 搜索文字
    private EditText etSearch;      // 搜索框
    private TextView title;         // 标题


    private LinearLayout llNoneData;  // 无数据时现实布局
    private LinearLayout llShowData;  // 有数据时的布局，主要是用RecycleView者包含上

    private RecyclerView mRecycleview;
    private SearchCollegeAdapter searchCollegeAdapter;
    /**
     * Holds schools and majors alike, since both update methods add their lists here; row clicks
     * index into it by adapter position.
     */
    private ArrayList<ApplyTarget> colleges = new ArrayList<>();      // 数据源


    private OptionSearch optionSearch;

    public static void start(Context context) {
        // Launched this way there is no SEARCH_TYPE extra, so the screen searches schools.
        Intent starter = new Intent(context, SetCollegeSearchActivity.class);
        context.startActivity(starter);
    }


    public static void startForResult(Activity activity, int nResultKey, String college_code) {
        Intent starter = new Intent(activity, SetCollegeSearchActivity.class);
        // The value is used only as the mode flag read in initView; startSearch does not pass it
        // to the presenter.
        starter.putExtra(SEARCH_TYPE, college_code);
        // The picked row comes back to the caller's onActivityResult under nResultKey, with
        // collegeName and collegeCode extras.
        activity.startActivityForResult(starter, nResultKey);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_college_search);
        findViewById(R.id.include_topbar_ll);
        setImmersionBar(true).init();

        initView();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {
        title = (TextView) findViewById(R.id.title);
        rlLeftBack = (ImageView) findViewById(R.id.topbar_iv_left);
        etSearch = (EditText) findViewById(R.id.topbar_et_search);
        imgSearchIcon = (ImageView) findViewById(R.id.img_search);
        rlLeftSearch = (TextView) findViewById(R.id.topbar_tv_right);
        llNoneData = (LinearLayout) findViewById(R.id.ll_none_content);
        llShowData = (LinearLayout) findViewById(R.id.ll_data);
        mRecycleview = (RecyclerView) findViewById(R.id.recycle);



        // Read once and kept in the field for startSearch; the hint and title set below match the
        // chosen mode.
        searchType = getIntent().getStringExtra(SEARCH_TYPE);
        if (searchType != null && !TextUtils.isEmpty(searchType)) {
            etSearch.setHint("搜专业");
            title.setText("搜索专业");
        } else {
            etSearch.setHint("请输入关键字搜索学校");
            title.setText("搜索院校");
        }
        initRecycleView();
        initListener();
    }


    public  void  initRecycleView(){
        LinearLayoutManager mLinearLayoutManager= new LinearLayoutManager(this);
        mRecycleview.setLayoutManager(mLinearLayoutManager);

        // Zero spacing in both directions; change these dp values to space the rows.
        int leftRight = UiUtils.dp2px(this, 0);
        int topBottom = UiUtils.dp2px(this, 0);
        mRecycleview.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom));

        searchCollegeAdapter = new SearchCollegeAdapter(this, colleges);
        searchCollegeAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {  // 返回该学校的名称和代码
                // position indexes colleges directly, so the list must match what the adapter
                // shows; the update methods keep it so by clearing and refilling it before
                // notifyDataSetChanged.
                ApplyTarget applyCollege = colleges.get(position);
                Intent collegeIntent = new Intent();
                collegeIntent.putExtra("collegeName",applyCollege.getName());
                collegeIntent.putExtra("collegeCode",applyCollege.getCode());
                // The same two extras are used in major mode, where they carry the major's name
                // and code.
                setResult(RESULT_OK, collegeIntent);
                finish();
            }
        });
        mRecycleview.setAdapter(searchCollegeAdapter);


    }


    public void initData() {
        startSearch("");
    }


    /**
     * Hides both panels so each update method can then show exactly one of them.
     */
    public void show0rGone() {
        llNoneData.setVisibility(View.GONE);
        llShowData.setVisibility(View.GONE);
    }


    public void initListener() {
        rlLeftBack.setOnClickListener(this);
        rlLeftSearch.setOnClickListener(this);
        // Built with the main looper; this activity is set as its listener and receives keywords
        // through getKeyword.
        optionSearch = new OptionSearch(getMainLooper());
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
                // Trimmed, so "  math " is searched as "math"; an empty field is passed on too,
                // without the two-character minimum the right-hand button enforces.
                String searchword = s.toString().trim();
                optionSearch.optionSearch(searchword);  // 直接搜素
            }
        });


    }

    /**
     * Set in initView from the launch Intent; null or empty means school search.
     */
    private String searchType;

    /**
     * 描述: 开始搜索
     *
     * @param key: key:表示需要搜索的关键字
     */
    private void startSearch(String key) {
        // Major search sends an empty first argument and the keyword second; school search sends
        // only the keyword.
        if (searchType != null && !TextUtils.isEmpty(searchType)) {  // 搜专业。
            getPresenter().requestApplyMajor("", key);   // 开始搜索
        } else {
            getPresenter().requestApllyCollege(key);  // 开始搜索
        }
    }


    /**
     * 描述:接收搜索的关键字
     *
     * @param keyword :搜索关键字
     */
    @Override
    public void getKeyword(String keyword) {
        // Skips the search when there is no presenter, since startSearch calls it without a check.
        if (getPresenter() == null) {
            return;
        }
        startSearch(keyword);
    }


    @Override
    public SetCollegeSearchContract.Presenter createPresenter() {
        return new SetCollegeSearchPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the back icon and the right-hand search text are registered with this listener, in
        // initListener.
        switch (v.getId()) {
            case R.id.topbar_iv_left:
                finish();
                break;
            case R.id.topbar_tv_right:
                // This text is not trimmed, unlike the text watcher's; "a" hits the length check,
                // shows a toast and returns, while "ab" goes on to startSearch.
                String searchText = etSearch.getText().toString();
                if (StringUtils.isEmpty(searchText)) {
                    showToast("请输入搜索内容");
                    return;
                } else if (searchText.length() < 2) {
                    showToast("最少输入两个字符");
                    return;
                }

                startSearch(searchText);  // 进行具体的搜索
                break;
        }
    }

    /**
     * 更新院校
     */
    @Override
    public void updateApplyCollege(List<ApplyCollege> collegeLists) {
        // A non-empty list shows the data panel and an empty one the no-data panel; the shown list
        // is then replaced in full.
        if (collegeLists.size() > 0) {
            show0rGone();
            llShowData.setVisibility(View.VISIBLE);
        } else {
            show0rGone();
            llNoneData.setVisibility(View.VISIBLE);
        }
        colleges.clear();
        colleges.addAll(collegeLists);
        searchCollegeAdapter.notifyDataSetChanged();
    }

    /**
     * 更新专业
     */
    @Override
    public void updateApplyMajor(List<ApplyMajor> collegeLists) {
        if (collegeLists.size() > 0) {
            show0rGone();
            llShowData.setVisibility(View.VISIBLE);
        } else {
            show0rGone();
            llNoneData.setVisibility(View.VISIBLE);
        }
        colleges.clear();
        // ApplyMajor items fit into the ApplyTarget list just as ApplyCollege items do, so row
        // clicks read name and code the same way in both modes.
        colleges.addAll(collegeLists);  // 需要优化
        searchCollegeAdapter.notifyDataSetChanged();
    }

    public static final int COLLEGE_SEARCH = 0;
    public static final int MAJOR_SEARCH = 1;

}

/*
 * Shows a college's majors in groups, each under a header row, and lets the user filter them by
 * typed text, switch the sort order and pick one. The first onCreateView inflates the view and
 * wires it in a fixed order: the text filter, the adapter, the first request built from intent
 * extras, then the click listeners. The presenter answers through updateCollegeApplyMajor, which
 * flattens the groups into the shared data list that the filter reads. A picked major either opens
 * a detail screen or goes back to the host SetTargetMajorActivity, depending on the type_ extra.
 */
package com.valrevio.kdtk.main.module.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseImmerseFragment;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.MajorAdapter;
import com.valrevio.kdtk.main.body.professional.ProfessionalInformationActivity;
import com.valrevio.kdtk.main.model.ApplyCollegeMajor;
import com.valrevio.kdtk.main.model.MajorsBean;
import com.valrevio.kdtk.main.module.contract.MajorIndexContract;
import com.valrevio.kdtk.main.module.presenter.MajorIndexPresenter;
import com.valrevio.kdtk.main.module.view.activity.SetTargetMajorActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class MajorIndexBarFragment extends BaseImmerseFragment<MajorIndexContract.Presenter> implements MajorIndexContract.View, View.OnClickListener, MajorAdapter.OnItemSectionClickListener {
    public static final String TAG = SearchMajorFragment.class.getSimpleName();
    private EditText searchView;
    private View rootView;
    private TextView title;
    private RecyclerView mRecyclerView;
    private View llSearchView;
    private View ivLeftBack;
    private TextView tvCollegeName,tvSortType;
    private TextView tvCollegeCode;
    private List<ApplyCollegeMajor> data;
    private MajorAdapter adapter;
    private List<ApplyCollegeMajor> searchData;
    /**
     * Sort order sent to the presenter, either 1 or 2. It starts at 1 and the sort label toggles
     * it.
     */
    private int sortType=1;
    private SearchMajorFragment searchMajorFragment;
    private SetTargetMajorActivity majorActivity;
    private String collegeCode_="";
    /**
     * Read from the intent in initData. Zero returns a picked major to the host activity; any
     * other value opens the detail screen instead.
     */
    private int type_;

    @Override
    public MajorIndexContract.Presenter createPresenter() {
        return new MajorIndexPresenter();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and wired only on the first call; later calls return the cached
        // rootView. So the init steps and the first request run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_college_index, container, false);
            // Order matters: initIndexRecycle creates data and adapter, which initData's request
            // and initListener's adapter listener depend on.
            initView();
            initIndexRecycle();
            initData();
            initListener();
        }
        return rootView;
    }

    @Override
    protected void finishCreateView(Bundle state) {
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    public static MajorIndexBarFragment newInstance() {
        return new MajorIndexBarFragment();
    }

    private void initView() {

        mRecyclerView = rootView.findViewById(R.id.major_list);
        tvCollegeName = rootView.findViewById(R.id.college_name);
        tvSortType=rootView.findViewById(R.id.tv_sort_type);
        tvCollegeCode = rootView.findViewById(R.id.college_code);
        title = rootView.findViewById(R.id.topbar_tv_title);
        searchView = rootView.findViewById(R.id.topbar_et_search);
        llSearchView = rootView.findViewById(R.id.ll_search);
        ivLeftBack = rootView.findViewById(R.id.topbar_img_left);
        title.setText("选择报考专业");
        searchView.setHint("请输入关键字搜索专业");
        searchData = new ArrayList<>();
        Observable<CharSequence> etAccountSub = RxTextView.textChanges(searchView);
        // RxTextView emits the current text as soon as it is subscribed. initView runs before
        // initIndexRecycle, so data and adapter are still null then, and the null check on data
        // returns before adapter is touched.
        etAccountSub.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                searchData.clear();
                if (data == null)
                    return;
                // Keep only the major entries whose name contains the typed text
                for (ApplyCollegeMajor applyCollegeMajor : data) {
                    MajorsBean majorsBean = applyCollegeMajor.t;
                    if (majorsBean == null)
                        continue;
                    String s = majorsBean.getName();
                    // Matching is a plain, case-sensitive substring test, and entries whose t is
                    // null are skipped above. For example, typing 计算 keeps only majors whose name
                    // contains 计算.
                    if (s.contains(String.valueOf(charSequence))) {
                        searchData.add(applyCollegeMajor);
                    }
                }
                // An empty query shows the full data list rather than searchData, so the null-t
                // entries that the loop skips stay visible.
                if (TextUtils.isEmpty(charSequence)) {
                    adapter.setNewData(data);
                } else {
                    adapter.setNewData(searchData);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void initIndexRecycle() {
        data = new ArrayList<>();
        adapter = new MajorAdapter(R.layout.item_major, R.layout.item_index_major, data);
        mRecyclerView.setClickable(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                searchMajorFragment = SearchMajorFragment.newInstance();
            }
        });
    }

    private void initData() {
        // If an extra is missing, type_ falls back to 0 and the strings to null. With no college
        // code, no request is sent and the list stays empty.
        type_= getActivity().getIntent().getIntExtra("type_",0);
        collegeCode_ = getActivity().getIntent().getStringExtra("collegeCode");
        String collegeName = getActivity().getIntent().getStringExtra("collegeName");
        tvCollegeName.setText(collegeName);
        tvCollegeCode.setText("院校代码："+collegeCode_);
        if(collegeCode_!=null&&!TextUtils.isEmpty(collegeCode_)){
            getPresenter().requestApplyMajor(collegeCode_,sortType);
        }
    }


    private void setTvSortType(){
        // 1 shows 按院校 and any other value shows 按专业. The label is only refreshed from here after a
        // sort click.
        if(sortType==1){
            tvSortType.setText("按院校");
        }else{
            tvSortType.setText("按专业");
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SetTargetMajorActivity or the cast throws ClassCastException.
        // onDetach drops the reference again.
        majorActivity = (SetTargetMajorActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        majorActivity = null;
    }

    private void initListener() {
        adapter.setOnItemSectionClickListener(this);
        ivLeftBack.setOnClickListener(this);
        tvSortType.setOnClickListener(this);
    }


    @Override
    public void updateCollegeApplyMajor(List<ApplyCollegeMajor> list) {
        // data is refilled in place rather than replaced, so the list object the adapter was built
        // with, and that the filter reads, stays the same. Each group becomes a header entry
        // followed by its majors, each tagged with the group's code and name. For example, a group
        // with code 101, name A and two majors yields three entries, with the header reading
        // （101）A.
        data.clear();
        for (ApplyCollegeMajor majors : list) {
            String head = "（" + majors.getCode() + "）" + majors.getName();
            ApplyCollegeMajor applyCollegeMajor = new ApplyCollegeMajor(true, head);
            data.add(applyCollegeMajor);
            for (MajorsBean majorsBean : majors.getMajors()) {
                ApplyCollegeMajor applyCollegeMajor1 = new ApplyCollegeMajor(majorsBean);
                applyCollegeMajor1.setCode(majors.getCode());
                applyCollegeMajor1.setName(majors.getName());
                data.add(applyCollegeMajor1);
            }
        }
        // A query still in the box is reapplied to the new rows with the same test as the text
        // watcher, so switching the sort keeps the user's filter.
        CharSequence query = searchView.getText();
        if (!TextUtils.isEmpty(query)) {
            searchData.clear();
            for (ApplyCollegeMajor item : data) {
                if (item.t != null && item.t.getName().contains(String.valueOf(query))) {
                    searchData.add(item);
                }
            }
            adapter.setNewData(searchData);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.topbar_img_left:
                getActivity().onBackPressed();
                break;
            case R.id.tv_sort_type:
                // From 1 the next request uses 2 and the label becomes 按专业. From 2 it goes back to
                // 1 and 按院校. The label changes right after the request is sent, before any reply.
                if(sortType==2){
                    sortType=1;
                }else{
                    sortType=2;
                }
                getPresenter().requestApplyMajor(collegeCode_,sortType);
                setTvSortType();
                break;
        }
    }

    @Override
    public void onShowItemClick(String academyName, String academyCode, MajorsBean majorsBean) {
        // A non-zero type_ opens the detail screen with the major code, college code and major
        // name. Zero hands the academy name, code and major back through the host activity.
        if(type_!=0){
            Bundle bundle = new Bundle();
            bundle.putString("majorCode",majorsBean.getCode());
            bundle.putString("collegeCode_",collegeCode_);
            bundle.putString("title",majorsBean.getName());
            ProfessionalInformationActivity.start(getActivity(), bundle);
            return;
        }
        majorActivity.setResultAndFinish(academyName,academyCode,majorsBean);
    }
}

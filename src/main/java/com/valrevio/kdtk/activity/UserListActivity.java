/*
 * Shows a paged list of users, looked up either by a simulate id or by a set of subject and book
 * ids, and picks its header title from an integer type extra. One of the two start overloads packs
 * the ids into the Intent. onCreate reads them back into fields, builds the header and the
 * adapter, then asks the presenter for the first page with the clear flag true. Later pages are
 * requested from the adapter's load-more callback with the flag false. The presenter answers
 * through updateUserList, which either replaces the adapter contents or announces the appended
 * rows.
 */
package com.valrevio.kdtk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.adapter.UserListAdapter;
import com.valrevio.kdtk.been.UserList;
import com.valrevio.kdtk.contract.UserListContract;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.presenter.UserListPresenter;

import java.util.List;

/**
 * 正在学习、已报名用户列表
 */
public class UserListActivity extends AppMvpActivity<UserListContract.Presenter> implements UserListContract.View{
    @BindView(R.id.mokao_rank_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.top_title_bar)
    View toolbar;
    private Context context;
    private UserListAdapter mAdapter;
    private int simulateId;
    private String unifiedSubjectId;
    private String collegeSubjectId;
    private String counselBookId;
    private int type;

    /**
     * Opens the list keyed by a simulate id; the subject and book id extras are not put, so
     * onCreate reads them as null.
     */
    public static void start(Context context, int simulateId, String name, int type) {
        Intent starter = new Intent(context, UserListActivity.class);
        starter.putExtra("SimulateId", simulateId);
        starter.putExtra("name", name);
        starter.putExtra("Type", type);
        context.startActivity(starter);
    }

    /**
     * Opens the list keyed by subject and book ids; SimulateId is not put, so onCreate falls back
     * to 0 for it.
     */
    public static void start(Context context, String unifiedSubjectId,
                             String collegeSubjectId, String counselBookId,
                             String name, int type) {
        Intent starter = new Intent(context, UserListActivity.class);
        starter.putExtra("UnifiedSubjectId", unifiedSubjectId);
        starter.putExtra("CollegeSubjectId", collegeSubjectId);
        starter.putExtra("CounselBookId", counselBookId);
        starter.putExtra("name", name);
        starter.putExtra("Type", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_brow_list);
        context=this;
        // Binding must come after setContentView and before the immersion bar setup, which uses
        // the bound toolbar view.
        ButterKnife.bind(this);
        setImmersionBar(toolbar).statusBarDarkFont(true,0.2f).init();

        simulateId = getIntent().getIntExtra("SimulateId", 0);
        unifiedSubjectId = getIntent().getStringExtra("UnifiedSubjectId");
        collegeSubjectId = getIntent().getStringExtra("CollegeSubjectId");
        counselBookId = getIntent().getStringExtra("CounselBookId");
        type = getIntent().getIntExtra("Type", 0);

        // The adapter has to exist before the first request, since the presenter's reply goes
        // straight to mAdapter in updateUserList.
        initView();
        initAdapter();

        getPresenter().requestUserList(type, true, simulateId,
                unifiedSubjectId, collegeSubjectId, counselBookId);
    }

    private void initAdapter(){
        mAdapter = new UserListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.enableLoadMore(mRecyclerView, () ->
                getPresenter().requestUserList(type, false, simulateId,
                        unifiedSubjectId, collegeSubjectId, counselBookId));
    }

    public void initView() {
        String name = getIntent().getStringExtra("name");
        // Reads Type again into a local variable; 0 selects the first title and any other value,
        // such as 1, selects the second.
        int type = getIntent().getIntExtra("Type", 0);
        tvName.setText(name);
        if (type == 0) {
            tvTitle.setText("正在学习用户");
        } else {
            tvTitle.setText("已报名用户");
        }
    }

    @OnClick({R.id.iv_back})
    @Instrumented
    public void onClick(View view) {
        // The click is passed to VdsAgent before the view id is handled; only the back button is
        // bound here, and it closes the screen.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }


    @Override
    public UserListContract.Presenter createPresenter() {
        return new UserListPresenter();
    }

    @Override
    public void updateUserList(boolean isClear, List<UserList> allItems, int newItemNum){
        if(isClear){
            mAdapter.setItems(allItems);
            mAdapter.notifyDataSetChanged();
            mAdapter.refreshComplete();
        }else{
            // Appended page: with allItems now 40 long and newItemNum 20, rows 20 through 39 are
            // announced as inserted; the adapter's list is not replaced in this branch.
            mAdapter.notifyItemRangeInserted(allItems.size() - newItemNum, newItemNum);
        }
        // The flag passed on is true only when this reply brought at least 20 new items, so 20
        // gives true and 19 gives false.
        mAdapter.loadMoreComplete(newItemNum >= 20);
    }
}

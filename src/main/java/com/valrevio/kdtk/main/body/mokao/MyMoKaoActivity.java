/*
 * Standalone screen listing the user's own mock exams, always asking MoKaoListPresenter for type
 * 3. It has no pull-to-refresh. Instead, every onResume, including the first, reloads the list
 * from page 1, and scrolling to the end fetches the next page. showData renders the presenter's
 * accumulated list the same way the list fragment does, and tapping an item opens
 * MoKaoDetialActivity for that exam's id.
 */
package com.valrevio.kdtk.main.body.mokao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.MoKaoFragmentAdapter;
import com.valrevio.kdtk.main.model.QuestionBankMoKao;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.widget.recycleview.nestedrecycleview.NestRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyMoKaoActivity extends AppMvpActivity<MoKaoListContract.Presenter> implements MoKaoListContract.View{
    @BindView(R.id.pic_recycler)
    NestRecyclerView mRecylerView;
    @BindView(R.id.tv_center_title)
    TextView title;
    @BindView(R.id.rl_none)
    RelativeLayout noData;
    private Context mContext;
    private MoKaoFragmentAdapter moKaoFragmentAdapter;
    /**
     * Mirror of the presenter's accumulated list; item clicks read ids from it by position.
     */
    private List<QuestionBankMoKao> mList;
    private boolean isPause = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_mokao_recycle);
        View toolbar = findViewById(R.id.include_title);
        // The included title bar is handed to the immersion bar setup, which also asks for dark
        // status-bar text.
        setImmersionBar(toolbar).statusBarDarkFont(true,0.2f).init();
        mContext = this;
        // Binding must come before initView, which uses mRecylerView and title.
        ButterKnife.bind(this);
        initView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyMoKaoActivity.class);
        context.startActivity(intent);
    }

    private void initdData() {
        // isPause records whether the activity was paused before this reload; the presenter
        // receives it as isBack.
        getPresenter().getData(isPause,true,3);
    }
    public void initView() {
        title.setText("我的模考");
        mList = new ArrayList<>();
        moKaoFragmentAdapter = new MoKaoFragmentAdapter();
        moKaoFragmentAdapter.enableLoadMore(mRecylerView, () -> getPresenter().getData(false,false,3));
        mRecylerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecylerView.setAdapter(moKaoFragmentAdapter);
        moKaoFragmentAdapter.setListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Unlike the fragment, the detail screen is started without a result; the reload
                // on return comes from onResume.
                MoKaoDetialActivity.start(mContext,mList.get(position).getId());
            }
        });
    }

    @OnClick(R.id.iv_left)
    public void onClick() {
        finish();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }
    @Override
    public MoKaoListContract.Presenter createPresenter() {
        return new MoKaoListPresenter();
    }

    @Override
    public void showData(boolean isClear, List<QuestionBankMoKao> questionBankMoKaos, int newItemNum) {
        mList.clear();
        mList.addAll(questionBankMoKaos);
        if (isClear) {
            if (mList.size()==0){
                noData.setVisibility(View.VISIBLE);
            }else{
                noData.setVisibility(View.GONE);
            }
            moKaoFragmentAdapter.setWrongQuestionContentArrayList(mList);
            moKaoFragmentAdapter.notifyDataSetChanged();
        } else {
            // Example: after a first page of 20, a second page of 5 makes mList 25 and reports
            // items 20 to 24 as new.
            moKaoFragmentAdapter.notifyItemRangeInserted(mList.size() - newItemNum, newItemNum);
        }
        // The flag is true while the last page loaded was full, 20 items.
        moKaoFragmentAdapter.loadMoreComplete((isClear ? mList.size() : newItemNum) >= 20);
    }

    @Override
    public void onResume() {
            // Reloads on every resume, so returning from the detail screen shows fresh data; the
            // first onResume after onCreate performs the initial load.
            initdData();
            isPause=false;
            super.onResume();
    }
    @Override
    protected void onPause() {
        isPause=true;
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

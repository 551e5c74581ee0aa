/*
 * Shows one tab of the mock-exam list in a pull-to-refresh recycler, backed by MoKaoListPresenter.
 * The tab's type comes from the "Type" argument. Creating the view starts an automatic refresh,
 * scrolling to the end asks the presenter for the next page, and showData renders whatever the
 * presenter has accumulated. Tapping an item opens MoKaoDetialActivity for a result, and on coming
 * back the list is reloaded: through onActivityResult for most types, and through onResume after a
 * pause for type 3.
 */
package com.valrevio.kdtk.main.body.mokao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseLazyFragment;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.MoKaoFragmentAdapter;
import com.valrevio.kdtk.main.model.QuestionBankMoKao;
import com.valrevio.kdtk.main.widget.refreshheader.AnimClassicHeader;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class MoKaoingFragment extends BaseLazyFragment<MoKaoListContract.Presenter> implements MoKaoListContract.View {
    private Context mContext;
    @BindView(R.id.pic_recycler)
    RecyclerView mRecylerView;
    @BindView(R.id.rl_none)
    RelativeLayout noData;
    @BindView(R.id.ptr_frame)
    ClassicSmoothRefreshLayout mRefreshLayout;
    private MoKaoFragmentAdapter moKaoFragmentAdapter;
    /**
     * Copy of the presenter's accumulated list; item clicks index into it, so it must stay in step
     * with what the adapter shows.
     */
    private List<QuestionBankMoKao> mList;
    private Unbinder unbinder;
    private Handler mHandler = new Handler();
    private int type;  //type 3: 我的模考
    /**
     * Set in onPause so that, for type 3, the next onResume knows the fragment went to the
     * background and reloads.
     */
    private boolean isPause=false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_mokao, container, false);
        mContext = getContext();
        unbinder = ButterKnife.bind(this, rootView);
        // initView runs before type is read. This works because its reload calls read type only
        // later: the auto refresh goes through a Handler post that runs after onCreateView has
        // returned.
        initView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type= bundle.getInt("Type", 0);
        }
        return rootView;
    }
    public static MoKaoingFragment newInstance(Bundle bundle){
        MoKaoingFragment qustionCollectFragment = new MoKaoingFragment();
        qustionCollectFragment.setArguments(bundle);
        return qustionCollectFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void finishCreateView(Bundle state) {
        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        isPrepared = false;
    }
    private void initdData() {
        // Always a refresh: the presenter restarts at page 1 and replaces the list.
        getPresenter().getData(isPause,true,type);
    }
    public void initView() {
        mList = new ArrayList<>();
        moKaoFragmentAdapter = new MoKaoFragmentAdapter();
        // Load-more requests the next page with the current type; the presenter ignores it while
        // another request is still running.
        moKaoFragmentAdapter.enableLoadMore(mRecylerView, () -> getPresenter().getData(false,false,type));
        mRecylerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecylerView.setAdapter(moKaoFragmentAdapter);
        moKaoFragmentAdapter.setListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(mContext, MoKaoDetialActivity.class);
                intent.putExtra("Id", mList.get(position).getId());
                // Request code 111 is matched in onActivityResult to reload the list on return.
                startActivityForResult(intent,111);
            }
        });
        initRefresh();
    }

    private void initRefresh() {
        mRefreshLayout.setRatioOfHeaderHeightToRefresh(1.0f);
        mRefreshLayout.setOffsetRatioToKeepHeaderWhileLoading(1f);
        final AnimClassicHeader header = new AnimClassicHeader(mContext);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only a refresh reloads data; when isRefresh is false the posted runnable
                        // does nothing.
                        if (isRefresh) {
                            initdData();
                        }
                    }
                },isRefresh? 0:10000);
            }

            @Override
            public void onRefreshComplete(boolean isSuccessful) {
            }
        });
        // Starts the first load as soon as the view is built, without the user pulling.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public MoKaoListContract.Presenter createPresenter() {
        return new MoKaoListPresenter();
    }

    @Override
    public void showData(boolean isClear,List<QuestionBankMoKao> questionBankMoKaos,int newItemNum) {
        // Ends the header animation for both refresh and load-more results.
        mRefreshLayout.refreshComplete();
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
            // Example: a list of 20 grows to 27 with a page of 7, so items 20 to 26 are reported
            // as inserted.
            moKaoFragmentAdapter.notifyItemRangeInserted(mList.size() - newItemNum, newItemNum);
        }
        // The flag is true once the latest page holds at least 20 items, the page size the
        // presenter requests.
        moKaoFragmentAdapter.loadMoreComplete((isClear ? mList.size() : newItemNum) >= 20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Type 3 is skipped here because onResume already reloads it after the detail screen
        // paused this fragment.
        if (requestCode==111&&type!=3){
            initdData();
        }
    }

    @Override
    public void onResume() {
        if (type==3){
            if (isPause){
                initdData();
                isPause=false;
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        isPause=true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife-bound views; calling unbind a second time would throw.
        unbinder.unbind();
    }
}

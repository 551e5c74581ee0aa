/*
 * Shows a leaderboard screen whose data source is picked by the integer "type" in the launch
 * extras. onCreate reads that type, sets up one of three adapters over its own item list, sets the
 * header labels and asks the presenter for the matching ranking. The presenter later calls back
 * updateRankList, updateQuestionRankList or updatePredictionRank. Each callback puts the first
 * ranked entry into the top card and appends a count item plus the remaining entries to the list.
 * A callback only works if onCreate created the adapter it uses, so the callback has to match the
 * type the screen was opened with.
 */
package com.valrevio.kdtk.main.body.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.model.BrushRecordModel;
import com.valrevio.kdtk.main.model.PredictionListRankModel;
import com.valrevio.kdtk.main.model.PredictionRankModel;
import com.valrevio.kdtk.main.model.QuestionsIndexRank;
import com.valrevio.kdtk.main.model.QuestionsListRank;
import com.valrevio.kdtk.main.model.RankListModel;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.widget.bezierview.BezierView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view half of the rank list contract and as the click listener for the back button
 * registered in initView.
 */
public class RankListActivity extends AppMvpActivity<RankListContract.Presenter> implements RankListContract.View, View.OnClickListener {

    private ImageView it_iv_avatar;
    private TextView tv_name, tv_tips, tv_01, tv_02, tv_03,
            tv_none_tips, tv_highest_rate, tv_complete_time, tv_higest_score;
    private RecyclerView ac_all_course_rv;
    private MultipleItemRankAdapter multipleItemAdapter;
    private MultipleItemQuestionRankAdapter multipleItemQuestionRankAdapter;
    private MultipleItemPredictionRankAdapter multipleItemPredictionRankAdapter;

    /**
     * Holds the ranked exercise entries after the first one; updateRankList replaces it with a new
     * list on each call.
     */
    private List<BrushRecordModel> brushRecordModelLists_;
    private List<QuestionsListRank> questionsListRankList_;
    /**
     * Three item lists, one per adapter, created in onCreate before any request is sent so a
     * callback always has a list to append to.
     */
    private List<MultipleItem> multipleItemLists, multipleQuestionItemLists, multiplePredictionItemLists;
    private List<PredictionListRankModel> predictionListRankModelList;

    private LinearLayout ll_visiable;
    private BezierView bezierView;
    private View rlBack;
    private RelativeLayout rl_none, rl_none_rank;
    private TextView tvTitle;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Copies the whole bundle into the intent extras; onCreate expects "type" plus the id key its
     * branch reads ("channelId", "paperId" or "subjectId").
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, RankListActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }


    /**
     * The default of 1 only holds when there are no extras, because Bundle.getInt returns 0 for a
     * missing key; a bundle without "type" therefore takes the paper branch.
     */
    private int type = 1;
    /**
     * Each of these ids is read only inside the branch that uses it and stays 0 otherwise.
     */
    private int paperId_ = 0;
    private int channelId = 0;
    private int subjectId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list_new);
        View barView = findViewById(R.id.include_topbar_ll);
        setImmersionBar(barView).statusBarDarkFont(true, 0.2f).init();
        // Must run before the adapter setup below, since it assigns ac_all_course_rv and the
        // header text views that the branches write to.
        initView();
        multipleItemLists = new ArrayList<>();
        multipleQuestionItemLists = new ArrayList<>();
        multiplePredictionItemLists = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is sent and no adapter is attached, so the list stays empty.
        if (bundle != null) {
            type = bundle.getInt("type");
            // Type 1 ranks by channel and is the only branch that turns on the adapter's load
            // animation.
            if (type == 1) {
                channelId = bundle.getInt("channelId");
                getPresenter().requestRankList(channelId);
                multipleItemAdapter = new MultipleItemRankAdapter(multipleItemLists);
                multipleItemAdapter.openLoadAnimation();
                ac_all_course_rv.setAdapter(multipleItemAdapter);
                tvTitle.setText("排行榜");
                tv_01.setText("最高正确率");
                tv_02.setText("任务完成时间");
                tv_03.setText("最高评分");
                tv_none_tips.setText("无敌是多么寂寞");
            } else if (type == 2 || type == 0 || type == 3) {
                paperId_ = bundle.getInt("paperId");
                getPresenter().requestQuestionRankList(paperId_);
                multipleItemQuestionRankAdapter = new MultipleItemQuestionRankAdapter(multipleQuestionItemLists);
                ac_all_course_rv.setAdapter(multipleItemQuestionRankAdapter);
                tvTitle.setText("排行榜");
                tv_01.setText("最高正确率");
                tv_02.setText("任务完成时间");
                tv_03.setText("最高评分");
                tv_none_tips.setText("无敌是多么寂寞");
            } else if (type == 4) {
                // 100 is passed as the topN size of the total prediction ranking; this branch
                // needs no id from the bundle.
                getPresenter().requestTotalPredictionRnakList(100);
                multipleItemPredictionRankAdapter = new MultipleItemPredictionRankAdapter(multiplePredictionItemLists);
                ac_all_course_rv.setAdapter(multipleItemPredictionRankAdapter);
                tv_none_tips.setText("榜上无人,快来占据榜单");
                tvTitle.setText("总预测分排行榜");
                tv_01.setText("答题平均正确率");
                tv_02.setText("累积学习时间");
                tv_03.setText("总预测分");
            } else if (type == 5) {
                // Type 5 differs from type 4 only in scoping the ranking to subjectId and in its
                // title.
                subjectId = bundle.getInt("subjectId");
                getPresenter().requestSiglePredictionRankList(100, subjectId);
                multipleItemPredictionRankAdapter = new MultipleItemPredictionRankAdapter(multiplePredictionItemLists);
                ac_all_course_rv.setAdapter(multipleItemPredictionRankAdapter);
                tv_none_tips.setText("榜上无人,快来占据榜单");
                tvTitle.setText("单科预测分排行榜");
                tv_01.setText("答题平均正确率");
                tv_02.setText("累积学习时间");
                tv_03.setText("总预测分");
            }
        }
    }

    /**
     * Binds every view field, gives the RecyclerView a vertical LinearLayoutManager, sets the
     * bezier view's arc height to 80 and its colour to colorBackground, and makes the back area
     * finish the screen through onClick.
     */
    public void initView() {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        rl_none_rank = (RelativeLayout) findViewById(R.id.rl_none_rank);
        rlBack = findViewById(R.id.rl_action_bar_back);
        tvTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        it_iv_avatar = (ImageView) findViewById(R.id.user_avatar_view);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_01 = (TextView) findViewById(R.id.tv_01);
        tv_02 = (TextView) findViewById(R.id.tv_02);
        tv_03 = (TextView) findViewById(R.id.tv_03);
        tv_none_tips = (TextView) findViewById(R.id.tv_none_tips);
        tv_highest_rate = (TextView) findViewById(R.id.tv_highest_rate);
        tv_complete_time = (TextView) findViewById(R.id.tv_complete_time);
        tv_higest_score = (TextView) findViewById(R.id.tv_higest_score);
        ac_all_course_rv = (RecyclerView) findViewById(R.id.ac_all_course_rv);
        ll_visiable = (LinearLayout) findViewById(R.id.ll_visiable);
        bezierView = (BezierView) findViewById(R.id.bezier);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ac_all_course_rv.setLayoutManager(linearLayoutManager);
        bezierView.setArcHeight(80);
        bezierView.setColor(getResources().getColor(R.color.colorBackground));
        rlBack.setOnClickListener(this);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public RankListContract.Presenter createPresenter() {
        return new RankListPresenter();
    }

    @Override
    public void updateRankList(RankListModel rankListModel) {
        tv_tips.setText(rankListModel.getTips());
        List<BrushRecordModel> brushRecordModelLists = rankListModel.getBestExercises();
        brushRecordModelLists_=new ArrayList<>();
        BrushRecordModel brushRecordModel = null;
        // An empty list leaves brushRecordModel null, so the placeholder branch below runs.
        if (brushRecordModelLists.size() > 0) {
            brushRecordModel = brushRecordModelLists.get(0);
        }
        if (brushRecordModel != null) {
            Glide.with(this).load(brushRecordModel.getHeadImg()).error(R.drawable.img_myhead_list).transform(new GlideRoundTransform(this, 2000)).into(it_iv_avatar);
            tv_name.setText(brushRecordModel.getNickName());
            // The right rate is an integer in tenths of a percent: 875 gives 87 and 5, shown as
            // "87.5%".
            int rateTens=brushRecordModel.getRightRate()/10;
            int rateOnes=brushRecordModel.getRightRate()%10;
            tv_highest_rate.setText(rateTens+"."+rateOnes + "%");
            // Cost time is in seconds. 45 is shown as-is with a seconds suffix, and 135 splits
            // into 2 minutes and 15 seconds.
            if (brushRecordModel.getCostTime() < 60) {
                tv_complete_time.setText(brushRecordModel.getCostTime() + " 秒");
            } else {
                int minutes=brushRecordModel.getCostTime()/60;
                int seconds=brushRecordModel.getCostTime()%60;
                tv_complete_time.setText(minutes+" 分钟 "+seconds+" 秒");
            }
            tv_higest_score.setText(brushRecordModel.getScore() + " 分");
        } else {
            // Without a top entry the avatar gets the default head image as its background and
            // every stat shows "-".
            it_iv_avatar.setBackgroundResource(R.drawable.img_myhead_list);
            tv_name.setText("-");
            tv_highest_rate.setText("-");
            tv_complete_time.setText( "-");
            tv_higest_score.setText("-");
        }
        int num_ = rankListModel.getMemberCounts();
        // The count is stored as a string in a type 21 item that always comes first in the
        // appended block.
        multipleItemLists.add(new MultipleItem(21, num_ + ""));
        if (brushRecordModelLists.size() > 1) {
            // Starts at index 1 because index 0 is already shown in the top card. Each later entry
            // is tagged with item type 22 before being added.
            for (int i=1;i<brushRecordModelLists.size();i++){
                brushRecordModelLists.get(i).setItemType(22);
                brushRecordModelLists_.add(brushRecordModelLists.get(i));
            }
            multipleItemLists.addAll(brushRecordModelLists_);
        } else {
            // With at most one entry, a type 23 item carrying the same count follows the header
            // instead of any rows.
            multipleItemLists.add(new MultipleItem(23, num_ + ""));
        }
        // Passes the accumulated item list to the adapter created in the type 1 branch.
        multipleItemAdapter.setNewData(multipleItemLists);
    }

    @Override
    public void updateQuestionRankList(QuestionsIndexRank questionsIndexRank) {
        tv_tips.setText(questionsIndexRank.getTips());
        List<QuestionsListRank> brushRecordModelLists = questionsIndexRank.getBestExercises();
        questionsListRankList_=new ArrayList<>();
        QuestionsListRank brushRecordModel = null;
        if (brushRecordModelLists.size() > 0) {
            brushRecordModel = brushRecordModelLists.get(0);
        }
        if (brushRecordModel != null) {
            Glide.with(this).load(brushRecordModel.getHeadImg()).error(R.drawable.img_myhead_list).transform(new GlideRoundTransform(this, 2000)).into(it_iv_avatar);
            tv_name.setText(brushRecordModel.getNickName());
            // Same tenths-of-a-percent split as the channel ranking, e.g. 903 gives "90.3%".
            int rateTens=brushRecordModel.getRightRate()/10;
            int rateOnes=brushRecordModel.getRightRate()%10;
            tv_highest_rate.setText(rateTens+"."+rateOnes + "%");
            if (brushRecordModel.getCostTime() < 60) {
                tv_complete_time.setText(brushRecordModel.getCostTime() + "秒");
            } else {
                int minutes=brushRecordModel.getCostTime()/60;
                int seconds=brushRecordModel.getCostTime()%60;
                tv_complete_time.setText(minutes+"分钟"+seconds+"秒");
            }
            tv_higest_score.setText(brushRecordModel.getScore()+"" );
        } else {
            it_iv_avatar.setBackgroundResource(R.drawable.img_myhead_list);
            tv_name.setText("-");
            tv_highest_rate.setText("-");
            tv_complete_time.setText( "-");
            tv_higest_score.setText("-");
        }
        int num_ = questionsIndexRank.getMemberCounts();
        multipleQuestionItemLists.add(new MultipleItem(21, num_ + ""));
        if (brushRecordModelLists.size() > 1) {
            for (int i=1;i<brushRecordModelLists.size();i++){
                brushRecordModelLists.get(i).setItemType(22);
                questionsListRankList_.add(brushRecordModelLists.get(i));
            }
            multipleQuestionItemLists.addAll(questionsListRankList_);
        } else {
            multipleQuestionItemLists.add(new MultipleItem(23, num_ + ""));
        }
        multipleItemQuestionRankAdapter.setNewData(multipleQuestionItemLists);
    }

    @Override
    public void updateFail(String msg) {
    }

    @Override
    public void updatePredictionRank(PredictionRankModel predictionRankModel) {
         if (predictionRankModel!=null){
             tv_tips.setText(predictionRankModel.getTips());
             List<PredictionListRankModel> predictionListRankModelList_ = predictionRankModel.getPredictions();
             predictionListRankModelList=new ArrayList<>();
             PredictionListRankModel brushRecordModel = null;
             if (predictionListRankModelList_.size() > 0) {
                 brushRecordModel = predictionListRankModelList_.get(0);
             }
             if (brushRecordModel != null) {
                 Glide.with(this).load(brushRecordModel.getAvatar()).error(R.drawable.img_myhead_list).transform(new GlideRoundTransform(this, 2000)).into(it_iv_avatar);
                 tv_name.setText(brushRecordModel.getNickName());
                 // The average right rate uses the same tenths split: 642 gives "64.2%".
                 int rateTens=brushRecordModel.getAvgRightRate()/10;
                 int rateOnes=brushRecordModel.getAvgRightRate()%10;
                 tv_highest_rate.setText(rateTens+"."+rateOnes + "%");
                 // Total time is in seconds, but from 60 up only whole minutes are shown, so 135
                 // becomes "2min" and the 15 leftover seconds are dropped.
                 if (brushRecordModel.getTotalTime() < 60) {
                     tv_complete_time.setText(brushRecordModel.getTotalTime() + "s");
                 } else {
                     int minutes=brushRecordModel.getTotalTime()/60;
                     tv_complete_time.setText(minutes+"min");
                 }
                 tv_higest_score.setText(brushRecordModel.getScore()+"" );
             } else {
                 it_iv_avatar.setBackgroundResource(R.drawable.img_myhead_list);
                 tv_name.setText("-");
                 tv_highest_rate.setText("-");
                 tv_complete_time.setText( "-");
                 tv_higest_score.setText("-");
             }
             // The member rank is already a string and is used unchanged for both the header item
             // and the type 23 item.
             String num_ = predictionRankModel.getMemberRank();
             multiplePredictionItemLists.add(new MultipleItem(21, num_));
             if (predictionListRankModelList_.size() > 1) {
                 for (int i=1;i<predictionListRankModelList_.size();i++){
                     // As in the other callbacks, entries from index 1 on are tagged type 22 and
                     // the first stays in the top card.
                     predictionListRankModelList_.get(i).setItemType(22);
                     predictionListRankModelList.add(predictionListRankModelList_.get(i));
                 }
                 multiplePredictionItemLists.addAll(predictionListRankModelList);
             } else {
                 multiplePredictionItemLists.add(new MultipleItem(23, num_ ));
             }
             multipleItemPredictionRankAdapter.setNewData(multiplePredictionItemLists);
         }else {
            coordinatorLayout.setVisibility(View.GONE);
             rl_none_rank.setVisibility(View.VISIBLE);
         }


    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the id switch runs.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Only the back area is registered with this listener, in initView.
            case R.id.rl_action_bar_back:
                finish();
                break;
            default:
                break;
        }
    }


}

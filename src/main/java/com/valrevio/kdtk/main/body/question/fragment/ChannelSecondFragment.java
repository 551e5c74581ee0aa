/*
 * Shows one channel's summary: its title, question count, the user's best exercise record (score,
 * accuracy, time taken, rank) and a top-three ranking list, with actions to start an exam or open
 * the full rank list. Input comes as a Bundle passed to setBundle before the view is created.
 * onCreateView binds the views, sets isPrepare, then reads the subject id and a ChildrenModel from
 * that Bundle and renders the model through setData. setData does nothing until isPrepare is true,
 * and the click handler needs childrenModel_, which only that Bundle sets.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.rank.RankAdapter;
import com.valrevio.kdtk.main.body.rank.RankListActivity;
import com.valrevio.kdtk.main.model.BrushRecordModel;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.ExamItem;

import java.util.List;

public class ChannelSecondFragment extends BaseFragment<ChannelSecondContract.Presenter>
        implements ChannelSecondContract.View, View.OnClickListener {

    //加载视图
    private View rootView;
    private boolean isPrepare;//标志位，标志已经初始化完成。
    /**
     * Supplied through setBundle rather than Fragment arguments and read once, in onCreateView.
     */
    private Bundle bundle;
    private TextView tvTitle, tv_rate, tvStart, tv_num, tvDi, tvMing, tv_complete_time, tv_score, tv_rank_num;
    private RecyclerView ac_all_course_rv;
    private RankAdapter rankAdapter;
    private LinearLayout ll_002, rl_content;
    private RelativeLayout rl_none, rl_none_content;
    /**
     * Stays empty unless the bundle has a subjectId; it is sent as courseId when an exam starts.
     */
    private String subjectId = "";
    private int questionType = 0;
    private ChildrenModel childrenModel_;
    /**
     * Question count of the last model given to setData; while it is zero, the start action only
     * shows a toast.
     */
    private int itemCount_ = 0;
    private RelativeLayout rlLock;
    private Button btnStartTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_channel_second, container, false);
        initView(rootView);
        isPrepare = true;
        // The order matters: the views are bound and isPrepare is set first, otherwise setData
        // would return without rendering anything.
        if (bundle != null) {
            subjectId = bundle.getString("subjectId");
            childrenModel_ = bundle.getParcelable("childrenModel");
            setData(childrenModel_);
        }

        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tv_rate = (TextView) view.findViewById(R.id.tv_rate);
        tvStart = (TextView) view.findViewById(R.id.tv_start);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        tvDi = (TextView) view.findViewById(R.id.tv_di);
        rlLock = view.findViewById(R.id.rl_lock);
        btnStartTask = view.findViewById(R.id.btn_buy);
        tvMing = (TextView) view.findViewById(R.id.tv_ming);
        tv_complete_time = (TextView) view.findViewById(R.id.tv_complete_time);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        tv_rank_num = (TextView) view.findViewById(R.id.tv_rank_num);
        ac_all_course_rv = (RecyclerView) view.findViewById(R.id.ac_all_course_rv);
        rl_none = (RelativeLayout) view.findViewById(R.id.rl_none);
        ll_002 = (LinearLayout) view.findViewById(R.id.ll_002);
        rl_content = (LinearLayout) view.findViewById(R.id.rl_content);
        rl_none_content = (RelativeLayout) view.findViewById(R.id.rl_none_content);
        tvStart.setOnClickListener(this);
        ll_002.setOnClickListener(this);
        btnStartTask.setOnClickListener(this);

    }

    /**
     * Left empty; this view shows no exam items.
     */
    @Override
    public void updateViewPage(List<ExamItem> paperModel) {

    }

    @Override
    public void setData(ChildrenModel childrenModel) {
        // Skips calls made before onCreateView, when every TextView field is still null.
        if (isPrepare) {
            tvTitle.setText(childrenModel.getName());
            itemCount_ = childrenModel.getItemCount();
            BrushRecordModel brushRecordModel = childrenModel.getBestExercise();
            // With no best record, every stat shows a grey dash, the rank label shows the
            // not-ranked text, and tvDi and tvMing are hidden.
            if (brushRecordModel == null) {
                tv_num.setText("共 " + childrenModel.getItemCount() + " 题   已刷 0 次");
                tv_rate.setText("-");
                tv_complete_time.setText("-");
                tv_score.setText("-");
                tv_rank_num.setText(" 暂未入榜");
                tv_rate.setTextColor(getActivity().getResources().getColor(R.color.appTextSecondGrayNine));
                tv_complete_time.setTextColor(getActivity().getResources().getColor(R.color.appTextSecondGrayNine));
                tv_score.setTextColor(getActivity().getResources().getColor(R.color.appTextSecondGrayNine));
                tv_rank_num.setTextColor(getActivity().getResources().getColor(R.color.appMainTextBlackThree));
                tvDi.setVisibility(View.GONE);
                tvMing.setVisibility(View.GONE);
            } else {
                tv_num.setText("共 " + childrenModel.getItemCount() + " 题   已刷 " + brushRecordModel.getTimes() + " 次");
                tv_score.setText(brushRecordModel.getScore() + "分");
                // The rate is formatted as whole units and tenths: 875 gives sRate 87 and xRate 5,
                // shown as 87.5%.
                int sRate = brushRecordModel.getRightRate() / 10;
                int xRate = brushRecordModel.getRightRate() % 10;
                tv_rate.setText(sRate + "." + xRate + "%");
                // Under 60 seconds only seconds are shown; otherwise 135 gives mCost 2 and sCost
                // 15, shown as minutes and seconds.
                if (brushRecordModel.getCostTime() < 60) {
                    tv_complete_time.setText(brushRecordModel.getCostTime() + "秒");
                } else {
                    int mCost = brushRecordModel.getCostTime() / 60;
                    int sCost = brushRecordModel.getCostTime() % 60;
                    tv_complete_time.setText(mCost + " 分 " + sCost + " 秒");
                }
                tv_rate.setTextColor(getActivity().getResources().getColor(R.color.liveCourseRed));
                tv_complete_time.setTextColor(getActivity().getResources().getColor(R.color.liveCourseRed));
                tv_score.setTextColor(getActivity().getResources().getColor(R.color.liveCourseRed));
                // Ranks of 100 or less are shown in red between tvDi and tvMing; anything above
                // 100 falls back to the not-ranked text.
                if (brushRecordModel.getRank() <= 100) {
                    tvDi.setVisibility(View.VISIBLE);
                    tvMing.setVisibility(View.VISIBLE);
                    tv_rank_num.setText("" + brushRecordModel.getRank());
                    tv_rank_num.setTextColor(getActivity().getResources().getColor(R.color.liveCourseRed));
                } else {
                    tvDi.setVisibility(View.GONE);
                    tvMing.setVisibility(View.GONE);
                    tv_rank_num.setText(" 暂未入榜");
                    tv_rank_num.setTextColor(getActivity().getResources().getColor(R.color.appMainTextBlackThree));
                }
            }

            // getTop3 must be non-null. An empty list swaps the RecyclerView and the ll_002 link
            // for the rl_none placeholder.
            if (childrenModel.getTop3().size() == 0) {
                rl_none.setVisibility(View.VISIBLE);
                ac_all_course_rv.setVisibility(View.GONE);
                ll_002.setVisibility(View.GONE);
            } else {
                ac_all_course_rv.setVisibility(View.VISIBLE);
                rl_none.setVisibility(View.GONE);
                ll_002.setVisibility(View.VISIBLE);

            }
            // A fresh adapter is built on every call, so a repeated setData replaces the list
            // instead of adding to the old adapter.
            rankAdapter = new RankAdapter();
            ac_all_course_rv.setAdapter(rankAdapter);
            rankAdapter.setStudySubjects(childrenModel.getTop3());
            rankAdapter.notifyDataSetChanged();
        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_start:
                // Starts an exam only when setData saw at least one question. The channel id goes
                // in as a string, the subject id as courseId, and the channel name as title.
                if (itemCount_ > 0) {
                    Bundle bundle_ = new Bundle();
                    bundle_.putString("channelId", childrenModel_.getId() + "");
                    bundle_.putInt("excerType", 3);
                    bundle_.putString("courseId", subjectId);
                    bundle_.putString("type", "1");
                    bundle_.putString("title",childrenModel_.getName());
                    ExamQuestionActivity.start(getActivity(), bundle_);
                } else {
                    showToast("我们将尽快完善该部分内容，请耐心等待");
                }

                break;

            case R.id.ll_002:
                // Unlike the exam bundle, channelId goes in here as an int, together with type 1.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("channelId", childrenModel_.getId());
                RankListActivity.start(getActivity(), bundle);
                break;

            // Only hides the lock overlay; no request is made here.
            case R.id.btn_buy:
                rlLock.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each fragment gets its own ChannelSecondPresenter.
     */
    @Override
    public ChannelSecondContract.Presenter createPresenter() {
        return new ChannelSecondPresenter();
    }
}

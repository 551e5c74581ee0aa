/*
 * Shows one module child as a practice card: whether it is locked, whether it has content, the
 * user's best attempt and the top-three ranking. onCreateView inflates and binds the views, reads
 * the child model, its position and the subject id from the arguments, then calls setData to fill
 * them. Clicks use the stored model to open the exam screen or the full ranking list, or to ask
 * the presenter to unlock the child. When the presenter reports a successful unlock,
 * showOrderLockSucc hides the lock overlay.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.valrevio.kdtk.main.body.question.modules.ModuleSecondActivity;
import com.valrevio.kdtk.main.body.rank.RankAdapter;
import com.valrevio.kdtk.main.body.rank.RankListActivity;
import com.valrevio.kdtk.main.model.BrushRecordModel;
import com.valrevio.kdtk.main.model.ModuleSecondModel;

import java.util.List;

public class ModuleSecondFragment extends BaseFragment<ModuleSecondFragmentContract.Presenter> implements ModuleSecondFragmentContract.View, View.OnClickListener {
    private View rootView;
    private TextView tvTitle, tv_rate, tvStart, tv_num, tvDi, tvMing, tv_complete_time, tv_score, tv_rank_num;
    private RecyclerView ac_all_course_rv;
    private RankAdapter rankAdapter;
    private Button btnStartTask;
    // index of this item among the module's children
    private int postion;
    private int subjectId;
    /**
     * Set to true in onCreateView before setData runs; setData fills the title, record and ranking
     * section only while it is true.
     */
    private boolean isPrepare;
    /**
     * moduleSecondModel_ is the child from the arguments and is read by every click;
     * moduleSecondModelLast is the preceding sibling, or null for the first child.
     */
    private ModuleSecondModel moduleSecondModelLast, moduleSecondModel_;
    private RelativeLayout rlLock, rlNoneContent;
    private LinearLayout rlContent;
    /**
     * Copied from the model in setData; while it stays 0, tapping start shows a toast instead of
     * opening the exam.
     */
    private int itemCount_ = 0;
    private RelativeLayout rl_none;
    private LinearLayout ll_visiable, ll_002;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_channel_second, container, false);
        isPrepare = true;
        initView(rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            postion = bundle.getInt("position");
            subjectId = bundle.getInt("subjectId");
            moduleSecondModel_ = bundle.getParcelable("childrenModel");
            if (postion == 0) {
                moduleSecondModelLast = null;
            } else {
                // The cast requires the host to be ModuleSecondActivity, and its list is read at
                // postion - 1, so postion must be at least 1 and no larger than the list size.
                List<ModuleSecondModel> moduleSecondModels_ = ((ModuleSecondActivity) getActivity()).getModuleSecondModels_();
                moduleSecondModelLast = moduleSecondModels_.get(postion - 1);
            }
            // Runs only when arguments exist; without them the views keep their layout defaults
            // and moduleSecondModel_ stays null.
            setData(moduleSecondModel_);
        }
        return rootView;
    }

    public void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tv_rate = (TextView) view.findViewById(R.id.tv_rate);
        tvStart = (TextView) view.findViewById(R.id.tv_start);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        tvDi = (TextView) view.findViewById(R.id.tv_di);
        rlLock = (RelativeLayout) view.findViewById(R.id.rl_lock);
        btnStartTask = (Button) view.findViewById(R.id.btn_buy);
        tvMing = (TextView) view.findViewById(R.id.tv_ming);
        tv_complete_time = (TextView) view.findViewById(R.id.tv_complete_time);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        tv_rank_num = (TextView) view.findViewById(R.id.tv_rank_num);

        ll_visiable = (LinearLayout) view.findViewById(R.id.ll_visiable);
        ac_all_course_rv = (RecyclerView) view.findViewById(R.id.ac_all_course_rv);
        rl_none = (RelativeLayout) view.findViewById(R.id.rl_none);
        ll_002 = (LinearLayout) view.findViewById(R.id.ll_002);
        rlContent = (LinearLayout) view.findViewById(R.id.rl_content);
        rlNoneContent = (RelativeLayout) view.findViewById(R.id.rl_none_content);
        tvStart.setOnClickListener(this);
        ll_002.setOnClickListener(this);
        btnStartTask.setOnClickListener(this);
    }

    public void setData(ModuleSecondModel moduleSecondModel) {
        // The lock overlay shows only when the unlock mode is 1 and the auth is missing or not
        // authorized; any other unlock mode hides it.
        if (moduleSecondModel.getUnlockMode() == 1) {
            if (moduleSecondModel.getAuth() != null) {
                if (moduleSecondModel.getAuth().isAuthorized()) {
                    rlLock.setVisibility(View.GONE);
                } else {
                    rlLock.setVisibility(View.VISIBLE);
                }
            } else {
                rlLock.setVisibility(View.VISIBLE);
            }
        } else {
            rlLock.setVisibility(View.GONE);
        }
        // A positive content id means there is a paper to practise; otherwise the empty-content
        // placeholder replaces the content area.
        if (moduleSecondModel.getContentId() > 0) {
            rlContent.setVisibility(View.VISIBLE);
            rlNoneContent.setVisibility(View.GONE);
        } else {
            rlContent.setVisibility(View.GONE);
            rlNoneContent.setVisibility(View.VISIBLE);
        }
        if (isPrepare) {
            itemCount_ = moduleSecondModel.getItemCount();
            tvTitle.setText(moduleSecondModel.getName());
            BrushRecordModel bestExercise = moduleSecondModel.getBestExercise();
            if (bestExercise == null) {
                // With no best attempt, the card shows 0 practice runs, dashes in grey and "not
                // yet ranked", and hides the labels around the rank number.
                tv_num.setText("共 " + moduleSecondModel.getItemCount() + " 题   " + "已刷 " + 0 + " 次");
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
                tv_num.setText("共 " + moduleSecondModel.getItemCount() + " 题   " + "已刷 " + bestExercise.getTimes() + " 次");
                tv_score.setText(bestExercise.getScore() + "分");
                // right rate is given in tenths of a percent
                int i = (bestExercise.getRightRate() / 10);
                // Example: a right rate of 857 gives i = 85 and i1 = 7, shown as "85.7%".
                int i1 = (bestExercise.getRightRate() % 10);
                tv_rate.setText(i + "." + i1 + "%");
                // Cost time is in seconds: 45 shows as "45秒", while 125 splits into 125 / 60 = 2
                // and 125 % 60 = 5, shown as "2 分 5 秒".
                if (bestExercise.getCostTime() < 60) {
                    tv_complete_time.setText(bestExercise.getCostTime() + "秒");
                } else {
                    int i2 = (bestExercise.getCostTime() / 60);
                    int i3 = (bestExercise.getCostTime() % 60);
                    tv_complete_time.setText(i2 + " 分 " + i3 + " 秒");
                }
                tv_rate.setTextColor(getActivity().getResources().getColor(R.color.liveCourseRed));
                tv_complete_time.setTextColor(getActivity().getResources().getColor(R.color.liveCourseRed));
                tv_score.setTextColor(getActivity().getResources().getColor(R.color.liveCourseRed));
                //排名
                if (bestExercise.getRank() <= 100) {
                    tvDi.setVisibility(View.VISIBLE);
                    tvMing.setVisibility(View.VISIBLE);
                    tv_rank_num.setText(bestExercise.getRank() + "");
                    tv_rank_num.setTextColor(getActivity().getResources().getColor(R.color.liveCourseRed));
                } else {
                    tvDi.setVisibility(View.GONE);
                    tvMing.setVisibility(View.GONE);
                    tv_rank_num.setText(" 暂未入榜");
                    tv_rank_num.setTextColor(getActivity().getResources().getColor(R.color.appMainTextBlackThree));
                }
            }
            // An empty top-three list shows the empty placeholder and hides both the list and the
            // entry to the full ranking.
            if (moduleSecondModel.getTop3().size() == 0) {
                rl_none.setVisibility(View.VISIBLE);
                ll_visiable.setVisibility(View.GONE);
                ll_002.setVisibility(View.GONE);
            } else {
                ll_visiable.setVisibility(View.VISIBLE);
                rl_none.setVisibility(View.GONE);
                ll_002.setVisibility(View.VISIBLE);
            }
            // Each call creates a fresh adapter holding the model's top-three list, replacing any
            // adapter set before.
            rankAdapter = new RankAdapter();
            ac_all_course_rv.setAdapter(rankAdapter);
            rankAdapter.setStudySubjects(moduleSecondModel.getTop3());
            rankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ModuleSecondFragmentContract.Presenter createPresenter() {
        return new ModuleSecondFragmentPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the analytics agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_start:
                // The exam screen receives the content id and the child id as strings, exercise
                // type 9 and the subject id as the course id.
                if (itemCount_ == 0) {
                    showToast("我们将尽快完善该部分内容，请耐心等待");
                } else {
                    Bundle bundle_ = new Bundle();
                    bundle_.putString("paperId", moduleSecondModel_.getContentId() + "");
                    bundle_.putInt("excerType", 9);
                    bundle_.putInt("courseId", subjectId);
                    bundle_.putString("channelId", moduleSecondModel_.getId() + "");
                    bundle_.putString("title", moduleSecondModel_.getName());
                    ExamQuestionActivity.start(getActivity(), bundle_);
                }
                break;
            case R.id.ll_002:
                // Type 2 and the content id, here passed as an int, tell the ranking screen which
                // paper's list to load.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putInt("paperId", moduleSecondModel_.getContentId());
                RankListActivity.start(getActivity(), bundle);
                break;
            case R.id.btn_buy:
                //购买
                getPresenter().requestOrderLock(moduleSecondModel_.getId());
                break;
        }
    }

    @Override
    public void showOrderLockSucc() {
        rlLock.setVisibility(View.GONE);
    }
}

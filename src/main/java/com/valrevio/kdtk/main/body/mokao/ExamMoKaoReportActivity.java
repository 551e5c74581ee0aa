/*
 * Shows the result of one simulated exam: a score ring, total and user scores, the time taken, and
 * a sectioned answer grid built from a MoKaoReportModel. onCreate clears the stored answer lists.
 * It then asks the presenter either for a saved history report by SimulateId or for scoring of the
 * current selections, sent as JSON. updateReport receives the model and draws the summary. It
 * rebuilds one AnswerParam and one ChoiceAnswer per selection and saves the all and wrong lists to
 * AnswerParamPref and QuestionAnaylzePref. The wrong and right buttons and the grid cells open
 * ExamQuestionActivity in analysis mode with excerType passed along.
 */
package com.valrevio.kdtk.main.body.mokao;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.question.adapter.ReportSectionAdapter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ChoiceAnswer;
import com.valrevio.kdtk.main.model.JsonParameter;
import com.valrevio.kdtk.main.model.MoKaoReportModel;
import com.valrevio.kdtk.main.model.UserSelection;
import com.valrevio.kdtk.main.model.event.ChoiceAnswerSection;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.AnswerParamPref;
import com.valrevio.kdtk.main.pref.QuestionAnaylzePref;
import com.valrevio.kdtk.main.pref.UserSelectionsPref;
import com.valrevio.kdtk.main.widget.magicprogress.MagicProgressCircle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ExamMoKaoReportActivity extends AppMvpActivity<MoKaoReportContract.Presenter>
        implements MoKaoReportContract.View, ReportSectionAdapter.OnItemSectionClickListener {


    @BindView(R.id.fr_all_course_rv_custom)
    RecyclerView rcv_gird_answer;

    @BindView(R.id.progress_circle)
    MagicProgressCircle progressCircle;

    @BindView(R.id.total_score)
    TextView tvTotalScore;

    @BindView(R.id.user_score)
    TextView tvUserScore;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Filled only on the non-history path, from UserSelectionsPref. updateReport reads it by the
     * running question index, so it must hold at least one entry per selection in the report, in
     * report order.
     */
    private List<AnswerParam> answerParamLists = null;

    @BindView(R.id.tv_title)
    TextView tv_title;


    /**
     * Set by the listener in anim: true from the start of the score ring animation until it ends.
     */
    private boolean isAnimActive;
    /**
     * Decides two things: whether onCreate asks for a history report or fresh scoring, and whether
     * updateReport builds each AnswerParam from the report or takes it from answerParamLists.
     */
    private boolean isHistory;
    /**
     * Read from the "excerType" extra, defaulting to 12, and copied into every bundle sent to
     * ExamQuestionActivity.
     */
    private int excerType;


    /**
     * The caller's bundle is expected to carry "SimulateId", "IsHistory" and "excerType", plus a
     * serializable "jsonParameter" when IsHistory is false.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, ExamMoKaoReportActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    private static final String TAG = ExamMoKaoReportActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mokao_report_new);

        ButterKnife.bind(this);
        View title = findViewById(R.id.title_bar);
        setImmersionBar(title)
                .statusBarDarkFont(true, 0.2f)
                .init();
        initView();
        // Wipes the four stored lists before requesting data so that results from an earlier exam
        // cannot show through. updateReport writes them again.
        QuestionAnaylzePref.clearError(this);
        QuestionAnaylzePref.clearAll(this);
        AnswerParamPref.clearAll(this);
        AnswerParamPref.clearError(this);

        if (getIntent() != null) {
                excerType = getIntent().getIntExtra("excerType", 12);


            int simulateId = getIntent().getIntExtra("SimulateId", 0);

            isHistory = getIntent().getBooleanExtra("IsHistory", false);
            if (isHistory) {
                getPresenter().requestMoKaoHistory(simulateId);
            } else
            {
                // The current selections are read here, before the request, and indexed later in
                // updateReport. UPPER_CAMEL_CASE capitalises the first letter of each JSON field
                // name, so a field itemId is sent as "ItemId".
                JsonParameter jsonParameter = (JsonParameter) getIntent().getSerializableExtra("jsonParameter");
                answerParamLists = UserSelectionsPref.getAll(this);
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                String paramStr = gson.toJson(jsonParameter);
                getPresenter().requestMoKaoData(simulateId, paramStr);
            }
        }
    }


    public void initView() {
        tv_title.setText("考试结果");
    }

    /**
     * Animates the circle's "percent" property from 0 to progress over 600 ms with an accelerating
     * curve. ObjectAnimator finds the property through a setPercent(float) method on
     * MagicProgressCircle.
     */
    private void anim(float progress) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(progressCircle, "percent", 0, progress));
        set.setDuration(600);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimActive = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimActive = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
    }

    @Override
    public MoKaoReportContract.Presenter createPresenter() {
        return new MoKaoReportPresenter();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Both question buttons open the analysis at position "0". type is "0" for the wrong-question
     * button and "1" for the right-question button. tv_finish and back_img only go back, so the
     * bundle built first is unused for them.
     */
    @OnClick({R.id.back_img, R.id.btn_wrong_question,R.id.btn_right_question,R.id.tv_finish})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsJieXi", true);
        switch (view.getId()) {
            case R.id.btn_wrong_question:
                bundle.putString("type", "0");
                bundle.putString("position", "0");
                bundle.putString("isHaveSubjectId", "1");
                bundle.putInt("excerType", excerType);
                ExamQuestionActivity.start(this, bundle);
                break;
            case R.id.btn_right_question:
                bundle.putString("type", "1");
                bundle.putString("position", "0");
                bundle.putString("isHaveSubjectId", "1");
                bundle.putInt("excerType", excerType);
                ExamQuestionActivity.start(this, bundle);
                break;
            case R.id.tv_finish:
            case R.id.back_img:
                onBackPressed();
                break;
        }
    }

    @Override
    public void updateReport(MoKaoReportModel practiceModel) {
        // The score ring's fraction: a score of 60 on a 100-point paper gives 0.6.
        float progress =practiceModel.getScore()/practiceModel.getPaperTotalScore();
        int rateRemainder = practiceModel.getRightRate() % 10;


        String totalScore = "总分：" + (int) practiceModel.getPaperTotalScore() + "分";
        tvTotalScore.setText(totalScore);
        tvUserScore.setText(String.valueOf((int) practiceModel.getScore()));

        // The elapsed milliseconds are formatted as a time of day in GMT so they read as a
        // duration. For example, 3,723,000 ms shows as 01:02:03. HH wraps at 24, so 25 hours would
        // show as 01.
        SimpleDateFormat formatter = new SimpleDateFormat("答题时间：HH:mm:ss", Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Date date = new Date(practiceModel.getSubmitTime() - practiceModel.getStartTime());


        tvTime.setText(formatter.format(date));

        anim(progress);

        // choiceAnswerLists holds every grid cell, and choiceAnswerErrorLists holds the wrong and
        // unanswered cells. choiceList interleaves one header per group with that group's cells
        // for the adapter.
        List<ChoiceAnswer> choiceAnswerLists = new ArrayList<>();
        List<ChoiceAnswer> choiceAnswerErrorLists = new ArrayList<>();

        List<AnswerParam> allAnwserParamLists = new ArrayList<>();//全部的试题列表
        List<AnswerParam> errorAnwserParamLists = new ArrayList<>();//错题列表
        List<ChoiceAnswerSection> choiceList = new ArrayList<>();

        // childIndex is the running 0-based number of each selection across all groups.
        // parentIndex counts top-level questions, that is each plain question and each new
        // material. childCount is the position inside the current material.
        int parentIndex = -1;
        int childIndex = -1;
        int childCount = 0;

        for (int i = 0; i < practiceModel.getExamPaperGroups().size(); i++) {

            MoKaoReportModel.ExamPaperGroupsBean examPaperGroupsBean = practiceModel.getExamPaperGroups().get(i);
            // For example, "第1部分 <group name>（得分12分，共20分）": the part number, the group name, then
            // the group score over the group's full score.
            String headTitle = "第" + (i + 1) + "部分" + " " + examPaperGroupsBean.getGroupName() + "（得分" + (int) examPaperGroupsBean.getScore() + "分，共" + (int) examPaperGroupsBean.getGroupScore() + "分）";
            ChoiceAnswerSection Section = new ChoiceAnswerSection(true, headTitle, String.valueOf(examPaperGroupsBean.getId()));
            choiceList.add(Section);

            for (UserSelection userSelection : examPaperGroupsBean.getUserSelections()) {

                childIndex++;

                // The second argument is the 1-based number shown in the grid, so the third
                // selection overall shows "3".
                ChoiceAnswer choiceAnswer = new ChoiceAnswer("" + userSelection.getItemId(), "" + (childIndex + 1), "1");

                // For a material item, indexOf looks for an earlier cell equal under
                // ChoiceAnswer.equals. With no match, a new parent starts with child 0. With a
                // match, the cell joins the current parent as the next child. Trace: the first
                // cell gets childCount 1, then is reset to 0 with a new parent. A second matching
                // cell gets childCount 1, so it becomes child 1 of the same parent.
                if (userSelection.getIsMaterial()==1) {
                    childCount++ ;
                    int index = choiceAnswerLists.indexOf(choiceAnswer);

                    if (index == -1) {
                        parentIndex++;
                        childCount=0;
                        choiceAnswer.setParentIndex(parentIndex);
                        choiceAnswer.setChildIndex(childCount);
                    } else if (parentIndex != -1) {
                        choiceAnswer.setParentIndex(parentIndex);
                        choiceAnswer.setChildIndex(childCount);
                    } else {
                        choiceAnswer.setChildIndex(0);
                    }
                } else {
                    // A plain question always takes a new parent index and keeps the default child
                    // index.
                    parentIndex++;
                    choiceAnswer.setParentIndex(parentIndex);
                }
                Log.e("102-0-", childIndex + "--" + choiceAnswer.getParentIndex() + "==" + choiceAnswer.getChildIndex());


                AnswerParam answerParam;
                // For a history report the AnswerParam is rebuilt from the selection. Material
                // items get type "8", and other items take the selection's answerType.
                if (isHistory) {
                    answerParam = new AnswerParam();
                    answerParam.setItemId(userSelection.getItemId());
                    answerParam.setAnswer(userSelection.getAnswer());
                    answerParam.setMaterType("" + userSelection.getMaterialType());
                    answerParam.setSubtitleItemId("" + userSelection.getSubtitleItemId());
                    answerParam.setIsMaterial("" + userSelection.getIsMaterial());
                    answerParam.setScore(userSelection.getScore());

                    String type;
                    if (userSelection.getIsMaterial() == 1) {
                        type = "8";
                    } else {
                        type = userSelection.getAnswerType();
                    }
                    answerParam.setType(type);
                } else {
                    // Takes the stored entry at the same running index. A stored list shorter than
                    // the report throws IndexOutOfBoundsException here.
                    answerParam = answerParamLists.get(childIndex);
                }
                // Runs on both paths and overwrites any total score already set on a stored entry.
                answerParam.setTotalScore(userSelection.getExamItemScore());

                ChoiceAnswerSection itemRight = new ChoiceAnswerSection(choiceAnswer, String.valueOf(answerParam.getItemId()));
                choiceList.add(itemRight);
                choiceAnswerLists.add(choiceAnswer);
                ChoiceAnswerSection itemResolutionSection = new ChoiceAnswerSection(true, "", answerParam.getType());

                // Every item goes into allAnwserParamLists. A right answer is typed "1". A
                // non-empty wrong answer is typed "2", and an empty answer is typed "4". Both of
                // those also go into the two error lists.
                if (userSelection.isRight()) {
                    choiceAnswer.setType("1");
                    allAnwserParamLists.add(answerParam);
                } else if (!StringUtils.isEmpty(userSelection.getAnswer())) {
                    choiceAnswer.setType("2");
                    choiceAnswerErrorLists.add(choiceAnswer);
                    allAnwserParamLists.add(answerParam);
                    errorAnwserParamLists.add(answerParam);
                } else {
                    choiceAnswer.setType("4");
                    choiceAnswerErrorLists.add(choiceAnswer);
                    allAnwserParamLists.add(answerParam);
                    errorAnwserParamLists.add(answerParam);
                }


            }
        }

        // Saves the all and wrong lists built above, replacing the ones cleared in onCreate.
        AnswerParamPref.setAll(this, allAnwserParamLists);
        AnswerParamPref.setError(this, errorAnwserParamLists);
        QuestionAnaylzePref.setAll(this, choiceAnswerLists);
        QuestionAnaylzePref.setError(this, choiceAnswerErrorLists);


        // Turns off nested scrolling and turns on auto-measure so the grid lays out at its full
        // height. This depends on a layout manager already attached to the RecyclerView, because
        // getLayoutManager returns null otherwise.
        rcv_gird_answer.setClickable(true);
        rcv_gird_answer.setNestedScrollingEnabled(false);
        rcv_gird_answer.getLayoutManager().setAutoMeasureEnabled(true);
        ReportSectionAdapter reportSectionAdapter = new ReportSectionAdapter(R.layout.item_grid_exam_answer, R.layout.item_grid_exam_answer_head, choiceList);
        reportSectionAdapter.setOnItemSectionClickListener(this);
        rcv_gird_answer.setAdapter(reportSectionAdapter);
        reportSectionAdapter.setNewData(choiceList);


    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * 点击答题卡中的题目时，打开对应题目的解析
     */
    @Override
    public void onShowItemClick(int index) {
        // Turns the adapter index into a 0-based question position, clamped at 0, so index 1 and
        // index 0 both open position 0. type is always "1" here.
        int position = index - 1;
        if (position < 0) {
            position = 0;
        }

        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("position", "" + position);
        bundle.putString("isHaveSubjectId", "1");
        bundle.putBoolean("IsJieXi", true);
        bundle.putInt("excerType",excerType);
        ExamQuestionActivity.start(this, bundle);

    }


}

/*
 * Shows the report after an exam practice. On start it clears the answer lists kept in preferences
 * and sends the practice parameters to the presenter as JSON. When updateReport receives the
 * graded PracticeModel, it fills the rate text and ring animation, builds one grid cell per
 * question, and stores full and error lists in AnswerParamPref and QuestionAnaylzePref. Buttons,
 * grid cells and section clicks all open ExamQuestionActivity with IsJieXi set to true, a type, a
 * start position and this screen's excerType. updateGift may show a gift dialog. On back, an
 * update event chosen by the screen type is posted on EventBus before the activity closes.
 */
package com.valrevio.kdtk.main.body.question.exam.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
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
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.question.adapter.ExamAnswerChoiceAdapter;
import com.valrevio.kdtk.main.body.question.adapter.ReportSectionAdapter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ChoiceAnswer;
import com.valrevio.kdtk.main.model.JsonParameter;
import com.valrevio.kdtk.main.model.PracticeModel;
import com.valrevio.kdtk.main.model.ReportGift;
import com.valrevio.kdtk.main.model.UserSelection;
import com.valrevio.kdtk.main.model.event.UpdateChannelEvent;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;
import com.valrevio.kdtk.main.model.event.UpdateModuleEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.AnswerParamPref;
import com.valrevio.kdtk.main.pref.QuestionAnaylzePref;
import com.valrevio.kdtk.main.pref.UserSelectionsPref;
import com.valrevio.kdtk.main.widget.magicprogress.MagicProgressCircle;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ExamReportActivity extends AppMvpActivity<ExamReportContract.Presenter> implements ExamReportContract.View, ReportSectionAdapter.OnItemSectionClickListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.progress_circle)
    MagicProgressCircle progressCircle;
    @BindView(R.id.tv_zhengquelv)
    TextView tvRateBig;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.fr_all_course_rv_custom)
    RecyclerView rcv_gird_answer;


    private Dialog dialogGift;
    /**
     * This is true from the start to the end of the ring animation; a cancel leaves it unchanged.
     */
    private boolean isAnimActive;

    /**
     * Filled from UserSelectionsPref in onCreate. updateReport indexes it in step with the model's
     * userSelections, so it must hold at least as many entries, in the same order.
     */
    private List<AnswerParam> answerParamLists = null;
    //界面类型（题库0-章节1-专区2）
    private String type_ = "";
    //课程id
    private String paperCourseId = "";

    /**
     * practiceId and paperCourseId are read from the intent only when type_ is "0"; otherwise they
     * stay empty strings.
     */
    private String practiceId = "";
    private final static String TAG = ExamReportActivity.class.getSimpleName();
    /**
     * Read from the intent with a default of 0, and forwarded unchanged in every bundle that opens
     * ExamQuestionActivity.
     */
    private int excerType;

    /**
     * The caller's bundle becomes the intent extras. onCreate reads channelId, jsonParameter,
     * excerType, type and paperId from it, plus paperCourseId and practiceId when type is "0".
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, ExamReportActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_exam_report_new);
        ButterKnife.bind(this);
        View title = findViewById(R.id.title_bar);
        setImmersionBar(title).statusBarDarkFont(true, 0.2f).init();
        initView();

        // Lists stored by an earlier report are cleared before this one is requested, so nothing
        // from a previous run stays in place while the new data loads.
        QuestionAnaylzePref.clearError(this);
        QuestionAnaylzePref.clearAll(this);

        AnswerParamPref.clearAll(this);
        AnswerParamPref.clearError(this);
        Intent intent = getIntent();
        if (intent != null) {
            String channelId = getIntent().getStringExtra("channelId");
            JsonParameter jsonParameter = (JsonParameter) getIntent().getSerializableExtra("jsonParameter");
            excerType = getIntent().getIntExtra("excerType", 0);
            type_ = getIntent().getStringExtra("type");
            String paperId = getIntent().getStringExtra("paperId");

            // 拿到所有 本次的答题选项
            answerParamLists = UserSelectionsPref.getAll(this);

            if (type_.equals("0")) {
                paperCourseId = getIntent().getStringExtra("paperCourseId");
                practiceId = getIntent().getStringExtra("practiceId");
            }

            // UPPER_CAMEL_CASE capitalises the first letter of each field name, so a field named
            // courseId is written as "CourseId" in the JSON handed to requestData.
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
            String strParam = gson.toJson(jsonParameter);

            getPresenter().requestData(strParam);
        }
    }

    public void initView() {
        tv_title.setText("答题报告");
    }


    /**
     * percent is a whole percentage, mapped to the ring's 0..1 "percent" property, e.g. 87 becomes 0.87
     * over 600 ms. ObjectAnimator sets it through setPercent(float).
     */
    private void anim(int percent) {
        final AnimatorSet as = new AnimatorSet();
        as.playTogether(
                ObjectAnimator.ofFloat(progressCircle, "percent", 0.0F, (float) percent / 100)
        );
        as.setDuration(600L);
        // The listener only tracks running state; a cancel or repeat changes nothing.
        as.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                ExamReportActivity.this.isAnimActive = true;
            }

            public void onAnimationEnd(Animator animation) {
                ExamReportActivity.this.isAnimActive = false;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        as.setInterpolator(new AccelerateInterpolator());
        as.start();
    }


    @Override
    public ExamReportContract.Presenter createPresenter() {
        return new ExamReportPresenter();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @OnClick({R.id.title_back, R.id.btn_wrong_question, R.id.btn_right_question, R.id.tv_finish})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsJieXi", true);
        // Every branch shares the bundle with IsJieXi true. The wrong-question button sends type
        // "0" and the right-question button sends type "1", both from position "0".
        switch (view.getId()) {
            case R.id.btn_wrong_question:
                bundle.putString("type", "0");
                bundle.putString("position", "0");
                bundle.putString("isHaveSubjectId", "1");
                bundle.putInt("excerType",excerType);
                ExamQuestionActivity.start(this, bundle);
                break;

            case R.id.btn_right_question:
                bundle.putString("type", "1");
                bundle.putString("position", "0");
                bundle.putString("isHaveSubjectId", "1");
                bundle.putInt("excerType",excerType);
                ExamQuestionActivity.start(this, bundle);
                break;

            // title_back has no statement of its own and falls through to tv_finish, so both run
            // onBackPressed and its event posting.
            case R.id.title_back:

            case R.id.tv_finish:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    @Override
    public void updateReport(PracticeModel practiceModel) {
        final String courseId = practiceModel.getCourseId();

        // 正确率以千分制给出，拆成整数位与一位小数
        int rateInt = practiceModel.getRightRate() / 10;
        // For example, a rate of 875 gives rateInt 87 and rateDecimal 5, so both views show
        // "87.5%".
        int rateDecimal = practiceModel.getRightRate() % 10;
        String rate = rateInt + "." + rateDecimal + "%";
        tv_rate.setText("正确率：" + rate);
        tvRateBig.setText(rate);

        // The ring receives only the whole part, so 87.5% animates to 0.87 and the decimal digit
        // is dropped.
        anim(rateInt);
        if (practiceModel.getCostTime() >= 60) {
            int minute = practiceModel.getCostTime() / 60;
            int second = practiceModel.getCostTime() % 60;
        }

        List<UserSelection> userSelections = practiceModel.getUserSelections();

        final List<ChoiceAnswer> choiceAnswerLists = new ArrayList<>();
        final List<ChoiceAnswer> choiceAnswerErrorLists = new ArrayList<>();


        final List<AnswerParam> allAnwserParamLists = new ArrayList<>();
        final List<AnswerParam> errorAnwserParamLists = new ArrayList<>();

        // parentIndex starts at -1, so the first top-level cell becomes 0; childIndex numbers the
        // entries inside one material group.
        int parentIndex = -1;
        int childIndex = 0;
        for (int i = 0; i < userSelections.size(); i++) {
            UserSelection userselection = userSelections.get(i);

            // Each cell takes the item id and its 1-based position in the list. Its initial type
            // "1" is overwritten by whichever result branch runs below.
            final ChoiceAnswer choiceAnswer = new ChoiceAnswer(userselection.getItemId() + "", (i + 1) + "", "1");


            // For a material entry, indexOf looks for an equal ChoiceAnswer already in the list,
            // as ChoiceAnswer's equality decides. With no match, a new group starts: the parent
            // index advances and the child index resets to 0. With a match, the entry joins the
            // current group with the already-incremented child index. For a plain entry, then
            // material A, then a second material entry equal to A, this gives parents 0, 1, 1 and
            // children 0, 0, 1.
            if (userselection.getIsMaterial() == 1) {

                childIndex++;
                int currentIndex = choiceAnswerLists.indexOf(choiceAnswer);
                if (currentIndex == -1) {
                    parentIndex++;
                    choiceAnswer.setParentIndex(parentIndex);
                    childIndex = 0;

                    choiceAnswer.setChildIndex(childIndex);
                } else {
                    if (parentIndex != -1) {
                        choiceAnswer.setParentIndex(parentIndex);
                        choiceAnswer.setChildIndex(childIndex);
                    } else {
                        // This is reached only when a match exists while parentIndex is still -1,
                        // so the entry keeps parent -1 with child 0.
                        choiceAnswer.setChildIndex(0);
                    }

                }
            } else {
                parentIndex++;
                choiceAnswer.setParentIndex(parentIndex);
            }
            Log.e("102-0-", i + "--" + choiceAnswer.getParentIndex() + "==" + choiceAnswer.getChildIndex());
            // The param is picked by the same index i, so the stored list and userSelections must
            // line up entry for entry.
            AnswerParam answerParam = answerParamLists.get(i);

            choiceAnswerLists.add(choiceAnswer);
            // There are three outcomes: right is "1", a non-empty wrong answer is "2", and an
            // empty answer is "4". Wrong and unanswered entries both go into the error lists, and
            // every entry goes into the full param list.
            if (userselection.isRight()) {
                // 答对
                choiceAnswer.setType("1");

                allAnwserParamLists.add(answerParam);

            } else if (!StringUtils.isEmpty(userselection.getAnswer())) {
                // 答错
                choiceAnswer.setType("2");
                choiceAnswerErrorLists.add(choiceAnswer);
                allAnwserParamLists.add(answerParam);
                errorAnwserParamLists.add(answerParam);
            } else {
                // 未作答
                choiceAnswer.setType("4");
                choiceAnswerErrorLists.add(choiceAnswer);
                allAnwserParamLists.add(answerParam);
                errorAnwserParamLists.add(answerParam);
            }

        }

        //存储所有的数据
        AnswerParamPref.setAll(this, allAnwserParamLists);
        // The error lists are saved beside the full ones: QuestionAnaylzePref gets the grid cells
        // and AnswerParamPref gets the matching params, in the same order.
        AnswerParamPref.setError(this, errorAnwserParamLists);

        QuestionAnaylzePref.setAll(this, choiceAnswerLists);
        QuestionAnaylzePref.setError(this, choiceAnswerErrorLists);

        rcv_gird_answer.setClickable(true);
        // With nested scrolling off and auto-measure on, the grid measures to its full content
        // height instead of scrolling on its own.
        rcv_gird_answer.setNestedScrollingEnabled(false);
        rcv_gird_answer.getLayoutManager().setAutoMeasureEnabled(true);

        ExamAnswerChoiceAdapter mAdapter = new ExamAnswerChoiceAdapter();
        rcv_gird_answer.setAdapter(mAdapter);
        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("position", position + "");
                bundle.putString("isHaveSubjectId", "1");
                bundle.putBoolean("IsJieXi", true);
                bundle.putInt("excerType",excerType);
                ExamQuestionActivity.start(ExamReportActivity.this, bundle);
            }
        });
        // The adapter receives the same list that was just saved to QuestionAnaylzePref, so grid
        // positions match the stored order.
        mAdapter.setChoiceAnswerLists(choiceAnswerLists);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateGift(ReportGift reportGift) {

        // A null gift means no dialog is shown.
        if (reportGift != null) {
            autoLockDialog(reportGift);
        }

    }

    /**
     * Maps a question-type code to its label: codes 0 to 4, 7 and 8 have their own labels, any
     * other number gets the self-test label, and a null or empty string gives "". A non-numeric
     * string makes Integer.valueOf throw NumberFormatException.
     */
    private String getTypeName(String type) {
        String title = "";
        if (!TextUtils.isEmpty(type)) {
            switch (Integer.valueOf(type)) {
                case 0:
                    title = "单选题";
                    break;
                case 1:
                    title = "多选题";
                    break;
                case 2:
                    title = "填空题";
                    break;
                case 3:
                    title = "判断题";
                    break;
                case 4:
                    title = "自测题";
                    break;
                case 7:
                    title = "主观题";
                    break;
                case 8:
                    title = "材料题";
                    break;
                default:
                    title = "自测题";
                    break;
            }
        }
        return title;
    }

    @Override
    public void onBackPressed() {
        // The event depends on the screen type: "2" posts a module update, "0" a course update and
        // "1" a channel update, and any other value posts nothing. Posting happens before
        // super.onBackPressed, so it goes out before the activity finishes.
        if (type_.equals("2")) {
            EventBus.getDefault().post(new UpdateModuleEvent(2));

        } else if (type_.equals("0")) {
            EventBus.getDefault().post(new UpdateCourseEvent("1"));

        } else if (type_.equals("1")) {
            EventBus.getDefault().post(new UpdateChannelEvent(2));

        }
        super.onBackPressed();
    }

    /**
     * 礼品
     */
    public void autoLockDialog(final ReportGift reportGift) {
        // A new dialog is built on each call and kept in dialogGift, so both click listeners can
        // dismiss it.
        dialogGift = new Dialog(this, R.style.TransMydialog);
        final View unSignedview = View.inflate(this, R.layout.dialog_gift_package, null);
        TextView btn_lingqu = (TextView) unSignedview.findViewById(R.id.btn_lingqu);

        RelativeLayout rl_close = (RelativeLayout) unSignedview.findViewById(R.id.rl_close);
        btn_lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With an empty gift URL the claim tap does nothing and the dialog stays open;
                // only the close area dismisses it then.
                if (!StringUtils.isEmpty(reportGift.getGiftUrl())) {
                    WebViewActivity.start(ExamReportActivity.this, null, reportGift.getGiftUrl(), "2");
                    dialogGift.dismiss();
                }
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogGift.dismiss();
            }
        });

        dialogGift.setContentView(unSignedview);
        VdsAgent.showDialog(dialogGift);
    }

    @Override
    public void onShowItemClick(int index) {
        // The incoming index is 1-based, so it is shifted down and clamped at zero: 1 gives 0, 3
        // gives 2, and 0 stays 0.
        int index1 = index - 1;
        if (index1 < 0) {
            index1 = 0;
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("position", index1 + "");
        bundle.putString("isHaveSubjectId", "1");
        bundle.putBoolean("IsJieXi", true);
        bundle.putInt("excerType",excerType);
        ExamQuestionActivity.start(this, bundle);

    }
}

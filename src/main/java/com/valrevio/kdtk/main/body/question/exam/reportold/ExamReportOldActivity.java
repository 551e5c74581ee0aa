/*
 * Shows the result report for a finished exam. onCreate empties the answer-card stores and reads
 * the saved answers from UserSelectionsPref. It then sends the intent's JsonParameter to the
 * presenter as JSON. When the presenter calls updateReport, the summary text is filled in and each
 * user selection is sorted into right, wrong or unanswered. Those lists are written back to
 * AnswerParamPref and QuestionAnaylzePref and also feed the answer grid. The two buttons and every
 * grid cell open ExamQuestionActivity with a type and a position in the bundle.
 */
package com.valrevio.kdtk.main.body.question.exam.reportold;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.question.adapter.ExamAnswerChoiceAdapter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ChoiceAnswer;
import com.valrevio.kdtk.main.model.JsonParameter;
import com.valrevio.kdtk.main.model.PracticeModel;
import com.valrevio.kdtk.main.model.UserSelection;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.AnswerParamPref;
import com.valrevio.kdtk.main.pref.QuestionAnaylzePref;
import com.valrevio.kdtk.main.pref.UserSelectionsPref;

import java.util.ArrayList;
import java.util.List;

public class ExamReportOldActivity extends AppMvpActivity<ExamReportOldContract.Presenter>
        implements ExamReportOldContract.View, View.OnClickListener  {
    private static final String TAG = ExamReportOldActivity.class.getSimpleName();



    private RelativeLayout rl_left_back;
    private TextView tv_title;

    private Button btn_right_question;
    private Button btn_wrong_question;

    private TextView tv_rate;
    private TextView tv_title_;
    private TextView tv_question_num;
    private TextView tv_complete_time;
    private TextView tv_score;

    private RelativeLayout rlOutSideLayout;
    private RelativeLayout llLocationLayout;

    private RecyclerView rcv_gird_answer;
    private List<UserSelection> userSelectionLists;
    /**
     * Holds every question in order, each tagged 1 for right, 2 for wrong or 4 for unanswered; it
     * feeds the grid and QuestionAnaylzePref.setAll.
     */
    private List<ChoiceAnswer> choiceAnswerLists;
    /**
     * Holds only the wrong and unanswered entries of choiceAnswerLists, in the same order.
     */
    private List<ChoiceAnswer> choiceAnswerErrorLists;
    //所有答案
    private List<AnswerParam> answerParamLists = null;
    //所有答案
    private List<AnswerParam> allAnwserParamLists = null;
    //所有错误答案
    private List<AnswerParam> errorAnwserParamLists = null;
    private ExamAnswerChoiceAdapter examAnswerChoiceAdapter;
    private JsonParameter jsonParameter;
    /**
     * Percentage taken from the presenter's integer divided by 10.0, so 875 becomes 87.5; onClick
     * compares it with 100.
     */
    private double rightRate = 0.0;

    //做完试卷生成报告之后，跳转
    public static void start(Context mContext, Bundle bundle) {
        // onCreate reads a Serializable JsonParameter back from these extras under the key
        // "jsonParameter".
        Intent intent = new Intent(mContext, ExamReportOldActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_report_old);

        View statusBar = findViewById(R.id.title_backround);
        setImmersionBar(statusBar).statusBarDarkFont(true, 0.2f).init();
        initView();


        // 清空做题卡记录
        QuestionAnaylzePref.clearError(this);
        QuestionAnaylzePref.clearAll(this);
        // All four stores are emptied here and refilled only by updateReport, so until the
        // presenter answers they hold no earlier exam's entries.
        AnswerParamPref.clearAll(this);
        AnswerParamPref.clearError(this);

        jsonParameter = (JsonParameter) getIntent().getSerializableExtra("jsonParameter");
        // updateReport reads this list by question index, so it needs an entry at every index the
        // report's selections reach.
        answerParamLists = UserSelectionsPref.getAll(this);
        // UPPER_CAMEL_CASE makes Gson write a field such as itemId as ItemId in the JSON sent to
        // the presenter.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        getPresenter().requestData(gson.toJson(jsonParameter));



    }


    public void initView() {
        rl_left_back = (RelativeLayout) findViewById(R.id.rl_left_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_right_question = (Button) findViewById(R.id.btn_right_question);
        btn_wrong_question = (Button) findViewById(R.id.btn_wrong_question);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_title_ = (TextView) findViewById(R.id.tv_title_);
        tv_question_num = (TextView) findViewById(R.id.tv_question_num);
        tv_complete_time = (TextView) findViewById(R.id.tv_complete_time);
        tv_score = (TextView) findViewById(R.id.tv_score);
        rlOutSideLayout = (RelativeLayout) findViewById(R.id.rl_parent_outside);
        llLocationLayout = (RelativeLayout) findViewById(R.id.rl_location_layout);
        rcv_gird_answer = (RecyclerView) findViewById(R.id.fr_all_course_rv_custom);


        rl_left_back.setOnClickListener(this);
        btn_wrong_question.setOnClickListener(this);
        btn_right_question.setOnClickListener(this);
        //  title custom
        tv_title.setText("完成报告");

        // Has to run after the views above are found, since it reads llLocationLayout.
        getLocationLayout();

    }


    /**
     * Adds two report_link images to the outer layout; each is placed only by its left and top
     * margins, using coordinates from getLocationLayout.
     */
    public void addViewLayout(int x_l, int y_l, int x_r, int y_r) {
        //左线
        ImageView imageViewLeft = new ImageView(this);
        imageViewLeft.setBackgroundResource(R.drawable.report_link);
        //根据图片的大小设置Layout的大小
        RelativeLayout.LayoutParams layoutParamsL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置Layout的位置
        layoutParamsL.leftMargin = x_l;
        layoutParamsL.topMargin = y_l;
        layoutParamsL.bottomMargin = 0;
        layoutParamsL.rightMargin = 0;
        imageViewLeft.setLayoutParams(layoutParamsL);


        //右线
        ImageView imageViewRight = new ImageView(this);
        imageViewRight.setBackgroundResource(R.drawable.report_link);
        //根据图片的大小设置Layout的大小
        RelativeLayout.LayoutParams layoutParamsR = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置Layout的位置
        layoutParamsR.leftMargin = x_r;
        layoutParamsR.topMargin = y_r;
        layoutParamsR.bottomMargin = 0;
        layoutParamsR.rightMargin = 0;
        imageViewRight.setLayoutParams(layoutParamsR);

        //想ParentView中加入刚刚新建的View
        rlOutSideLayout.addView(imageViewLeft);
        rlOutSideLayout.addView(imageViewRight);

    }

    public void getLocationLayout() {

        // post delays the measurement until after layout, when getLocalVisibleRect returns real
        // bounds instead of an empty rect.
        llLocationLayout.post(new Runnable() {

            @Override
            public void run() {
                // 在这里可以获取到控件的宽和高了
                Rect r = new Rect();
                llLocationLayout.getLocalVisibleRect(r);

                // The offsets are raw pixels, not dp. For example, a visible rect with left 0,
                // right 1080 and bottom 400 puts the left line at (300, 400) and the right line at
                // (880, 400).
                int x_l = r.left + 300;
                int y_l = r.bottom;
                int x_r = r.right - 200;
                int y_r = r.bottom;

                addViewLayout(x_l, y_l, x_r, y_r);

            }

        });

    }

    @Override
    public ExamReportOldContract.Presenter createPresenter() {
        return new ExamReportOldPresenter();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        Bundle bundle = new Bundle();
        // Both branches that open ExamQuestionActivity send IsJieXi true in this bundle.
        bundle.putBoolean("IsJieXi", true);

        switch (v.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.btn_wrong_question:
                // rightRate is 100.0 only when getRightRate returned 1000, and in that case the
                // wrong-question review does not open.
                if (rightRate != 100) {
                    //将错题传入  并且跳转错题界面(错题)
                    bundle.putString("type", "0");
                    bundle.putString("position", "0");
                    bundle.putString("isHaveSubjectId", "1");
                    ExamQuestionActivity.start(this, bundle);
                }
                break;
            case R.id.btn_right_question:
                //将全部传入  并且跳转全部界面(全部)
                bundle.putString("type", "1");
                bundle.putString("position",   "0");
                bundle.putString("isHaveSubjectId", "1");
                ExamQuestionActivity.start(this, bundle);
                break;
        }
    }


    @Override
    public void updateReport(PracticeModel practiceModel) {
        userSelectionLists = practiceModel.getUserSelections();
        tv_title_.setText(practiceModel.getTitle());
        tv_question_num.setText("共 " + practiceModel.getTotalNum() + " 题");
        // getRightRate is in tenths of a percent, so 875 splits into 87 and 5 and is shown as
        // 87.5%.
        int rate1 = practiceModel.getRightRate() / 10; //用于取整
        int rate2 = practiceModel.getRightRate() % 10;//用于取余
        rightRate = practiceModel.getRightRate() / 10.0;
        tv_rate.setText(rate1 + "." + rate2 + "%");

        // Times under a minute show seconds only; otherwise 135 seconds is shown as 2 分 15 秒.
        if (practiceModel.getCostTime() < 60) {
            tv_complete_time.setText(practiceModel.getCostTime() + " 秒");
        } else {
            int minute = practiceModel.getCostTime() / 60;
            int secondes = practiceModel.getCostTime() % 60;
            tv_complete_time.setText(minute + " 分 " + secondes + " 秒");
        }
        tv_score.setText(practiceModel.getScore() + " 分");
        // 初始化答案卡list及传递数据
        choiceAnswerLists = new ArrayList<>();
        //错误的data
        choiceAnswerErrorLists = new ArrayList<>();


        allAnwserParamLists = new ArrayList<>();
        errorAnwserParamLists = new ArrayList<>();
        // Each selection goes into exactly one branch. So choiceAnswerLists and
        // allAnwserParamLists get one entry per question, in order, and the error lists get the
        // wrong and unanswered ones. The grid number shown is i + 1.
        for (int i = 0; i < userSelectionLists.size(); i++) {
            UserSelection userSelection=userSelectionLists.get(i);
            if(userSelection.isRight()) {
                ChoiceAnswer choiceAnswer = new ChoiceAnswer(userSelection.getItemId()+"", "" + (i + 1), "1");
                choiceAnswerLists.add(choiceAnswer);
                // This relies on answerParamLists being aligned with the selections by index; if
                // it is shorter, get(i) throws IndexOutOfBoundsException.
                AnswerParam answerParam = answerParamLists.get(i);
                allAnwserParamLists.add(answerParam);
            }else if(!StringUtils.isEmpty(userSelection.getAnswer())) {
                //type  1 正确  2 错误 3漏选 4 未做
                ChoiceAnswer choiceAnswer = new ChoiceAnswer(userSelection.getItemId()+"", "" + (i + 1), "2");
                choiceAnswerLists.add(choiceAnswer);
                choiceAnswerErrorLists.add(choiceAnswer);
                AnswerParam answerParam = answerParamLists.get(i);
                allAnwserParamLists.add(answerParam);
                errorAnwserParamLists.add(answerParam);
            }else {
                //漏填
                ChoiceAnswer choiceAnswer = new ChoiceAnswer(userSelection.getItemId()+"", "" + (i + 1), "4");
                choiceAnswerLists.add(choiceAnswer);
                choiceAnswerErrorLists.add(choiceAnswer);
                AnswerParam answerParam = answerParamLists.get(i);
                allAnwserParamLists.add(answerParam);
                errorAnwserParamLists.add(answerParam);
            }
        }
        // These writes replace the lists cleared in onCreate with the data from this report.
        AnswerParamPref.setAll(this,allAnwserParamLists);
        AnswerParamPref.setError(this,errorAnwserParamLists);
        QuestionAnaylzePref.setAll(this,choiceAnswerLists);
        QuestionAnaylzePref.setError(this,choiceAnswerErrorLists);

        examAnswerChoiceAdapter = new ExamAnswerChoiceAdapter();
        rcv_gird_answer.setClickable(true);
        rcv_gird_answer.setNestedScrollingEnabled(false);
        // The layout manager must already be set from the layout XML. With auto-measure on and
        // nested scrolling off, the grid measures all its rows instead of scrolling by itself.
        rcv_gird_answer.getLayoutManager().setAutoMeasureEnabled(true);
        rcv_gird_answer.setAdapter(examAnswerChoiceAdapter);

        // A cell click opens the full list (type "1") at that cell's index, which matches the
        // order of allAnwserParamLists.
        examAnswerChoiceAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int i) {

                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("position", "" + i);
                bundle.putString("isHaveSubjectId", "1");
                ExamQuestionActivity.start(ExamReportOldActivity.this, bundle);

            }
        });

        examAnswerChoiceAdapter.setChoiceAnswerLists(choiceAnswerLists);
        examAnswerChoiceAdapter.notifyDataSetChanged();


    }

}

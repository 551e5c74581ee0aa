/*
 * Shows a single-subject ability analysis screen. onCreate reads the subject id, score and name
 * from the launching intent's extras and asks the presenter for two things: the subject analysis
 * and the prediction rank. The contract's two View callbacks fill the views from what comes back.
 * Taps on the top bar either close the screen or open a share dialog, and a tap on the rank row
 * opens the rank list for the same subject. The share callbacks show a toast and dismiss that
 * dialog.
 */
package com.valrevio.kdtk.main.body.ability;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.PointUnGraspAdapter;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.PredictionChannelAdapter;
import com.valrevio.kdtk.main.body.course.coursedetail.ShareDialog;
import com.valrevio.kdtk.main.body.rank.RankListActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.CapabilityAnalyseSubject;
import com.valrevio.kdtk.main.model.PredictionRankModel;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 单科能力分析Activity
 */

public class SubjectAbilityAnalyActivity extends AppMvpActivity<SubjectAbilityAnalyContract.Presenter> implements SubjectAbilityAnalyContract.View, View.OnClickListener,PlatformActionListener {



    /**
     * The right icon is hidden by default in the shared top bar and is shown by initView, where it
     * opens the share dialog.
     */
    private ImageView topbar_iv_left,topbar_iv_right;
    private TextView topbar_tv_center;
    /**
     * These text views are looked up once in initView and written only by the two update
     * callbacks; most of them show a placeholder such as "0", "--" or "- : -" when the model value
     * is zero.
     */
    private TextView tv_title_top,tv_predict_score ,tv_rank_num,tv_subject_total_time_left,tv_subject_total_time_right,
            tv_question_time_left,tv_question_time_right,tv_course_time_left,tv_course_time_right,tv_course_compare_left,tv_course_compare_right,tv_subject_learn_total_rank,tv_subject_compare_total_time,
    tv_answer_question_rate_left,tv_answer_question_rate_right,tv_subject_right_rate_rank,tv_master_potion_num_already,tv_not_master_potion_num,
    tv_none_outline_score,tv_none_knowledge_points;
    /**
     * The first list shows the model's prediction channel entries and the second shows its
     * ungrasped study points; each has a placeholder text view that replaces it when its list is
     * empty.
     */
    private RecyclerView ac_all_course_rv,ac_all_course_rv_outline;
    private PredictionChannelAdapter predictionChannelAdapter;
    private PointUnGraspAdapter pointUnGraspAdapter;
    private NestedScrollView nestedScrollView;
    private LinearLayout ll_rank_list;

    /**
     * These defaults stay in place when the intent has no extras, so a rank-list tap then passes
     * subject id 0 and the score view is never filled.
     */
    private int subjectId=0;
    private int score_=0;
    /**
     * Holds the subject name read from the extras; it is shown in the title area.
     */
    private String name="";

    /**
     * Built in initShareDialog and used by the share click and all three share callbacks.
     */
    private ShareDialog shareDialog;

    /**
     * Every key in args is copied into the intent; onCreate expects the keys "subjectId", "score"
     * and "name".
     */
    public static void start(Context context, Bundle args) {
        Intent starter = new Intent(context, SubjectAbilityAnalyActivity.class);
        starter.putExtras(args);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ability_single_subject);
     // Immersion is applied relative to the included top bar, with dark status-bar icons.
     View view=findViewById(R.id.include_topbar_ll);
     setImmersionBar(view).statusBarDarkFont(true, 0.2f).init();
     // initView must run before the extras are read, because the title view is set inside the
     // extras branch and must already be looked up.
     initView();

        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            subjectId=bundle.getInt("subjectId");
            score_=bundle.getInt("score");
            name=bundle.getString("name");
            // Both requests are made only when extras exist, and both use the same subjectId that
            // the rank-list click passes on later.
            getPresenter().requestSubjectAnaly(subjectId);
            getPresenter().requestSiglePredictionRankList(1,subjectId);
            tv_title_top.setText(""+name);
        }

     // This runs after initView because the dialog is given nestedScrollView, which is only
     // assigned there.
     initShareDialog();

    }

    public void initView(){
        topbar_iv_left=findViewById(R.id.topbar_iv_left);
        topbar_tv_center=findViewById(R.id.topbar_tv_center);
        topbar_iv_right=findViewById(R.id.topbar_iv_right);
        nestedScrollView=findViewById(R.id.nestedscrollview);
        tv_title_top=findViewById(R.id.tv_title_top);
        tv_predict_score=findViewById(R.id.tv_predict_score);
        tv_rank_num=findViewById(R.id.tv_rank_num);
        ll_rank_list=findViewById(R.id.ll_rank_list);
        tv_subject_total_time_left=findViewById(R.id.tv_subject_total_time_left);
        tv_subject_total_time_right=findViewById(R.id.tv_subject_total_time_right);
        tv_question_time_left=findViewById(R.id.tv_question_time_left);
        tv_question_time_right=findViewById(R.id.tv_question_time_right);
        tv_course_time_left=findViewById(R.id.tv_course_time_left);
        tv_course_time_right=findViewById(R.id.tv_course_time_right);
        tv_course_compare_left=findViewById(R.id.tv_course_compare_left);
        tv_course_compare_right=findViewById(R.id.tv_course_compare_right);
        tv_subject_learn_total_rank=findViewById(R.id.tv_subject_learn_total_rank);
        tv_subject_compare_total_time=findViewById(R.id.tv_subject_compare_total_time);
        tv_answer_question_rate_left=findViewById(R.id.tv_answer_question_rate_left);
        tv_answer_question_rate_right=findViewById(R.id.tv_answer_question_rate_right);
        tv_subject_right_rate_rank=findViewById(R.id.tv_subject_right_rate_rank);
        ac_all_course_rv=findViewById(R.id.ac_all_course_rv);
        tv_none_outline_score=findViewById(R.id.tv_none_outline_score);
        ac_all_course_rv_outline=findViewById(R.id.ac_all_course_rv_outline);
        tv_master_potion_num_already=findViewById(R.id.tv_master_potion_num_already);
        tv_not_master_potion_num=findViewById(R.id.tv_not_master_potion_num);
        tv_none_knowledge_points=findViewById(R.id.tv_none_knowledge_points);

        topbar_tv_center.setText("单科能力分析");

        //各科预测成绩通道
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Auto-measure lets the list take the height of its content, and turning off nested
        // scrolling makes it scroll with the enclosing NestedScrollView rather than on its own.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        ac_all_course_rv.setHasFixedSize(true);
        ac_all_course_rv.setNestedScrollingEnabled(false);
        ac_all_course_rv.setLayoutManager(layoutManager);

        //未掌握考纲
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        // This list uses the same setup as the channel list so that it also grows to its full
        // height inside the scroll view.
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        layoutManager1.setSmoothScrollbarEnabled(true);
        layoutManager1.setAutoMeasureEnabled(true);
        ac_all_course_rv_outline.setHasFixedSize(true);
        ac_all_course_rv_outline.setNestedScrollingEnabled(false);
        ac_all_course_rv_outline.setLayoutManager(layoutManager1);


        // The adapters start empty and receive data only in updateSubjectAbilityAnaly.
        predictionChannelAdapter=new PredictionChannelAdapter(this);
        ac_all_course_rv.setAdapter(predictionChannelAdapter);

        pointUnGraspAdapter=new PointUnGraspAdapter(this);
        ac_all_course_rv_outline.setAdapter(pointUnGraspAdapter);




        topbar_iv_left.setOnClickListener(this);
        topbar_iv_right.setVisibility(View.VISIBLE);
        topbar_iv_right.setOnClickListener(this);
        ll_rank_list.setOnClickListener(this);

    }


    private void initShareDialog() {
        // The scroll view is handed to the dialog along with the context.
        shareDialog=new ShareDialog(this,"1",nestedScrollView);
        shareDialog.setShareContent("考研不是一个人的战场，快来和我并肩战斗");
        shareDialog.setShareUrl(Constants.net_url);
        shareDialog.setShareTitle("学海考研——刷好题上好课");
        shareDialog.setShareImgUrl("http://img.sharehost.example/share_icon.png");
    }


    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public SubjectAbilityAnalyContract.Presenter createPresenter() {
        return new SubjectAbilityAnalyPresenter();
    }


    /**
     * The three ids handled here are exactly the three views that initView registers this activity
     * as listener for.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.ll_rank_list:
                Bundle b = new Bundle();
                // The rank list opens with type 5 and carries the current subjectId.
                b.putInt("type", 5);
                b.putInt("subjectId",subjectId);
                RankListActivity.start(SubjectAbilityAnalyActivity.this, b);
                break;
            case R.id.topbar_iv_left:
                finish();
                break;

            case R.id.topbar_iv_right:
                // The dialog was built in onCreate, so it exists by the time any click can arrive.
                shareDialog.show(this);
                break;
        }
    }




    @Override
    public void updateSubjectAbilityAnaly(CapabilityAnalyseSubject capabilityAnalyseSubject) {
        tv_predict_score.setText(""+score_);

        if (capabilityAnalyseSubject.getTotalTime()>0){
            int subject_total_time_left=capabilityAnalyseSubject.getTotalTime()/60;
            tv_subject_total_time_left.setText(""+subject_total_time_left);
        }else {
            tv_subject_total_time_left.setText("0");
        }
        int subject_total_time_right=capabilityAnalyseSubject.getAvgTotalTime()/60;
        tv_subject_total_time_right.setText(""+subject_total_time_right);


        if (capabilityAnalyseSubject.getQuestionTime()>0){
            int question_time_left=capabilityAnalyseSubject.getQuestionTime()/60;
            tv_question_time_left.setText(""+question_time_left);
        }else {
            tv_question_time_left.setText("0");
        }


        // The pattern "0.00" always gives exactly two decimals, so a ratio of 1.5 shows as "1.50".
        DecimalFormat decimalFormat=new DecimalFormat("0.00");

        // Both values must be non-zero, or the float division would give Infinity or NaN. For
        // example, video 90 and question 60 give 1.5, which shows as "1 : 1.50"; if either value
        // is zero the text is "- : -".
        if (capabilityAnalyseSubject.getVideoTime()!=0&&capabilityAnalyseSubject.getQuestionTime()!=0){
            int videoTime=capabilityAnalyseSubject.getVideoTime();
            int questionTime=capabilityAnalyseSubject.getQuestionTime();
            String proportion_left=decimalFormat.format((float) videoTime/questionTime);
            tv_course_compare_left.setText("1 : "+proportion_left);
        }else {
            tv_course_compare_left.setText("- : -");
        }

        // This applies the same ratio rule to the average values, so 120 and 240 show as "1 :
        // 0.50".
        if (capabilityAnalyseSubject.getAvgVideoTime()!=0&&capabilityAnalyseSubject.getAvgQuestionTime()!=0){
            int avgVideoTime=capabilityAnalyseSubject.getAvgVideoTime();
            int avgQuestionTime=capabilityAnalyseSubject.getAvgQuestionTime();
            String proportion_right=decimalFormat.format((float) avgVideoTime/avgQuestionTime);
            tv_course_compare_right.setText("1 : "+proportion_right);
        }else {
            tv_course_compare_right.setText("- : -");
        }


        int question_time_right=capabilityAnalyseSubject.getAvgQuestionTime()/60;
        tv_question_time_right.setText(""+question_time_right);


        if (capabilityAnalyseSubject.getVideoTime()>0){
            int video_time_left=capabilityAnalyseSubject.getVideoTime()/60;
            tv_course_time_left.setText(""+video_time_left);
        }else {
            tv_course_time_left.setText("0");
        }

        int course_time_right=capabilityAnalyseSubject.getAvgVideoTime()/60;
        tv_course_time_right.setText(""+course_time_right);

        // A rank of zero or less means there is no rank, and "--" is shown instead.
        if (capabilityAnalyseSubject.getTotalTimeRank()>0){
            tv_subject_learn_total_rank.setText(""+capabilityAnalyseSubject.getTotalTimeRank());
        }else {
            tv_subject_learn_total_rank.setText("--");
        }


        // This is the subject's share of the total as a percentage. For example, 30 out of 120
        // gives 25 and shows as "25.00"; no percent sign is added here, unlike for the right rates
        // below.
        if (capabilityAnalyseSubject.getTotalTime()!=0&&capabilityAnalyseSubject.getSumTotalTimel()!=0){
            int totalTime=capabilityAnalyseSubject.getTotalTime();
            int sumTotalTimel=capabilityAnalyseSubject.getSumTotalTimel();
            String proportion_total=decimalFormat.format((float)totalTime/sumTotalTimel*100);
            tv_subject_compare_total_time.setText(proportion_total);
        }else {
            tv_subject_compare_total_time.setText("--");
        }

        if (capabilityAnalyseSubject.getMemberAvgRightRate()>0){
            // The value is divided by 100 before formatting, so a stored 8534 shows as "85.34%".
            tv_answer_question_rate_left.setText(decimalFormat.format(capabilityAnalyseSubject.getMemberAvgRightRate()/(float) 100)+"%");
        }else {
            tv_answer_question_rate_left.setText("--");
        }

        if (capabilityAnalyseSubject.getOtherSchoolMateAvgRightRate()>0){
            tv_answer_question_rate_right.setText(decimalFormat.format(capabilityAnalyseSubject.getOtherSchoolMateAvgRightRate()/(float) 100)+"%");
        }else {
            tv_answer_question_rate_right.setText("--");
        }

        if (capabilityAnalyseSubject.getMemberAvgRightRateRank()>0){
            tv_subject_right_rate_rank.setText(capabilityAnalyseSubject.getMemberAvgRightRateRank()+"");
        }else {
            tv_subject_right_rate_rank.setText("--");
        }

        // Visibility changes only in the empty case: the placeholder is shown and the list is
        // removed. A non-empty list keeps whatever visibility the views already had.
        if (capabilityAnalyseSubject.getPredictionChannelDTOs().size()>0){
            predictionChannelAdapter.setPredictionChannelLists(capabilityAnalyseSubject.getPredictionChannelDTOs());
            predictionChannelAdapter.notifyDataSetChanged();
        }else {
            tv_none_outline_score.setVisibility(View.VISIBLE);
            ac_all_course_rv.setVisibility(View.GONE);
        }


        // The grasped and ungrasped counts are shown as given, even when they are zero.
        tv_master_potion_num_already.setText(""+capabilityAnalyseSubject.getStudyPointGraspNum());
        tv_not_master_potion_num.setText(""+capabilityAnalyseSubject.getStudyPointUnGraspNum());

        // The ungrasped list follows the same rule as the channel list: it is either handed to its
        // adapter or swapped for the placeholder.
        if (capabilityAnalyseSubject.getStudyPointUnGraspList().size()>0){
            pointUnGraspAdapter.setStringLists(capabilityAnalyseSubject.getStudyPointUnGraspList());
            pointUnGraspAdapter.notifyDataSetChanged();
        }else {
            tv_none_knowledge_points.setVisibility(View.VISIBLE);
            ac_all_course_rv_outline.setVisibility(View.GONE);
        }
    }

    @Override
    public void updatePredictionRank(PredictionRankModel predictionRankModel) {


        if (predictionRankModel!=null){
            tv_rank_num.setText(predictionRankModel.getMemberRank()+"");
        }else {
            tv_rank_num.setText("-");
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Toast toast = Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT);
        VdsAgent.showToast(toast);
        shareDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // A failed share still closes the dialog, so the user has to tap share again to retry.
        Toast toast = Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT);
        VdsAgent.showToast(toast);
        shareDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancelling also closes the dialog and shows its own message, which is separate from the
        // failure toast.
        Toast toast = Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT);
        VdsAgent.showToast(toast);
        shareDialog.dismiss();
    }
}

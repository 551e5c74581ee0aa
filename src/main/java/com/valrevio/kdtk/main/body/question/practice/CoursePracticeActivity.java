/*
 * Lists the practice papers for one course category and, when a paper is tapped, shows a summary
 * dialog for it. onCreate chooses category 1 or 2 from the "type" extra and asks the presenter for
 * the list, which comes back through updateCoursePractice. A tap saves the paper's name and asks
 * the presenter for that paper's card. updatePapeCard then opens either the start dialog or, for a
 * null card, the offline dialog titled with the saved name. The start dialog shows the user's best
 * result and the top three, links to the full ranking, and opens the exam screen.
 */
package com.valrevio.kdtk.main.body.question.practice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.body.course.coursedetail.practrice.PaperRankAdapter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.rank.RankListActivity;
import com.valrevio.kdtk.main.model.PracticeTodayCard;
import com.valrevio.kdtk.main.model.QuestionBankPractise;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的练习卷页面
 */
public class CoursePracticeActivity extends AppMvpActivity<CoursePracticeContract.Presenter> implements CoursePracticeContract.View, View.OnClickListener, OnRecyclerItemClickListener {
    private RecyclerView rv;
    private ImageView imgBack;
    private TextView tvTitle;
    private LinearLayout llVisiable;
    private RelativeLayout rlNone;
    private String type = "0";
    /**
     * Local copy of the list most recently delivered to updateCoursePractice. Click positions from
     * the adapter are resolved against this copy.
     */
    private List<QuestionBankPractise> questionBankPractiseList_;
    private CoursePracticeAdapter coursePracticeAdapter;
    private Dialog dialogStartTask;
    private Dialog dialogOffLine;
    /**
     * Set on each item click before the card request, so that a null card reply can still name the
     * paper in the offline dialog.
     */
    private String offLinePaperName = "";

    /**
     * The bundle should contain a String "type". A value of "1" selects category 1; anything else
     * selects category 2.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CoursePracticeActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_practice);
        View titleBar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(titleBar).statusBarDarkFont(true, 0.2f).init();
        //初始化控件
        initView();
        questionBankPractiseList_ = new ArrayList<QuestionBankPractise>();
        //获取数据
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
            // "1".equals(type) is also false when type is null, so a missing "type" key falls
            // through to category 2. With no extras at all, nothing is requested and the list
            // stays empty.
            if ("1".equals(type)) {
                tvTitle.setText("公共课练习");
                getPresenter().questionBankPractise(1);
            } else {
                tvTitle.setText("专业课练习");
                getPresenter().questionBankPractise(2);
            }

        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }


    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llVisiable = (LinearLayout) findViewById(R.id.ll_visiable);
        rlNone = (RelativeLayout) findViewById(R.id.rl_none);
        rv = (RecyclerView) findViewById(R.id.fr_my_course_rv);
        imgBack.setOnClickListener(this);

        // The activity is the item listener, so row taps arrive at onClick(View, int) below.
        coursePracticeAdapter = new CoursePracticeAdapter();
        coursePracticeAdapter.setListener(this);
        rv.setAdapter(coursePracticeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

        }
    }


    @Override
    public CoursePracticeContract.Presenter createPresenter() {
        return new CoursePracticePresenter();
    }

    @Override
    public void onClick(View view, int position) {
        if (questionBankPractiseList_.size() > 0) {
            offLinePaperName = questionBankPractiseList_.get(position).getName();
            int id_ = questionBankPractiseList_.get(position).getId();
            //获取 当前练习卷的信息
            getPresenter().requestPaperCard(id_);
        }
    }

    @Override
    public void updatePapeCard(PracticeTodayCard coursePaperCard) {
        if (coursePaperCard != null) {
            startTaskDialog(coursePaperCard);
        } else {
            //弹框离线
            offLineDialog(offLinePaperName);
        }
    }

    @Override
    public void updateCoursePractice(List<QuestionBankPractise> questionBankPractiseList) {
        questionBankPractiseList_.clear();
        questionBankPractiseList_.addAll(questionBankPractiseList);
        coursePracticeAdapter.setQuestionBankPractises(questionBankPractiseList);
        coursePracticeAdapter.notifyDataSetChanged();
    }

    /**
     * 开始做题的dialog
     */
    public void startTaskDialog(final PracticeTodayCard coursePaperCard) {
        if (dialogStartTask != null && dialogStartTask.isShowing()) {
            dialogStartTask.dismiss();
        }
        dialogStartTask = new Dialog(this, R.style.TransMydialog);
        @SuppressLint("InflateParams") View view1 = View.inflate(this, R.layout.dialog_course_practice, null);
        RelativeLayout layout = (RelativeLayout) view1.findViewById(R.id.rl_module_out);
        TextView tv_title_paper = (TextView) view1.findViewById(R.id.tv_title);
        TextView tv_num_paper = (TextView) view1.findViewById(R.id.tv_num);
        TextView tv_rate_paper = (TextView) view1.findViewById(R.id.tv_rate);
        TextView tv_complete_time_paper = (TextView) view1.findViewById(R.id.tv_complete_time);
        TextView tv_score_paper = (TextView) view1.findViewById(R.id.tv_score);
        TextView tv_di_paper = (TextView) view1.findViewById(R.id.tv_di);
        TextView tv_rank_num_paper = (TextView) view1.findViewById(R.id.tv_rank_num);
        TextView tv_ming_paper = (TextView) view1.findViewById(R.id.tv_ming);
        LinearLayout ll_visiable_paper = (LinearLayout) view1.findViewById(R.id.ll_visiable);
        RecyclerView ac_all_course_rv = (RecyclerView) view1.findViewById(R.id.ac_all_course_rv);
        RelativeLayout rl_none_paper = (RelativeLayout) view1.findViewById(R.id.rl_none);
        LinearLayout ll_002_paper = (LinearLayout) view1.findViewById(R.id.ll_002);
        TextView tv_start_paper = (TextView) view1.findViewById(R.id.tv_start);
        ImageView imgX = (ImageView) view1.findViewById(R.id.img_delete);
        imgX.setVisibility(View.VISIBLE);

        //设置属性
        //标题
        tv_title_paper.setText(coursePaperCard.getName());
        //判断用户是否刷题
        if (coursePaperCard.getBestExercise() == null) {
            tv_num_paper.setText("共 " + coursePaperCard.getExamCounts() + " 题     已刷 0 次");
            tv_rate_paper.setText("-");
            tv_complete_time_paper.setText("-");
            tv_score_paper.setText("-");
            tv_rank_num_paper.setText(" 暂未入榜");

            tv_rate_paper.setTextColor(getResources().getColor(R.color.appTextSecondGrayNine));
            tv_complete_time_paper.setTextColor(getResources().getColor(R.color.appTextSecondGrayNine));
            tv_score_paper.setTextColor(getResources().getColor(R.color.appTextSecondGrayNine));
            tv_rank_num_paper.setTextColor(getResources().getColor(R.color.appMainTextBlackThree));

            tv_di_paper.setVisibility(View.GONE);
            tv_ming_paper.setVisibility(View.GONE);


        } else {

            tv_num_paper.setText("共 " + coursePaperCard.getExamCounts() + " 题" + "    " + "已刷 " + coursePaperCard.getBestExercise().getTimes() + " 次");

            tv_score_paper.setText(coursePaperCard.getBestExercise().getScore() + "分");
            // The right rate arrives as an integer in tenths of a percent and is split into a
            // whole part and one decimal. For example, 875 gives a = 87 and b = 5, so "87.5%" is
            // shown.
            int a = coursePaperCard.getBestExercise().getRightRate() / 10;
            int b = coursePaperCard.getBestExercise().getRightRate() % 10;

            tv_rate_paper.setText(a + "." + b + "%");
            //答题时间
            if (coursePaperCard.getBestExercise().getCostTime() < 60) {
                //不足1分钟，直接显示秒
                tv_complete_time_paper.setText(coursePaperCard.getBestExercise().getCostTime() + "秒");
            } else {
                //超过60秒，转成X分X秒
                int c = coursePaperCard.getBestExercise().getCostTime() / 60;
                int d = coursePaperCard.getBestExercise().getCostTime() % 60;
                tv_complete_time_paper.setText(c + " 分 " + d + " 秒");
            }
            tv_rate_paper.setTextColor(getResources().getColor(R.color.liveCourseRed));
            tv_complete_time_paper.setTextColor(getResources().getColor(R.color.liveCourseRed));
            tv_score_paper.setTextColor(getResources().getColor(R.color.liveCourseRed));
            //排名
            if (coursePaperCard.getBestExercise().getRank() <= 100) {
                //入榜
                tv_di_paper.setVisibility(View.VISIBLE);
                tv_ming_paper.setVisibility(View.VISIBLE);


                tv_rank_num_paper.setText(coursePaperCard.getBestExercise().getRank() + "");
                tv_rank_num_paper.setTextColor(getResources().getColor(R.color.liveCourseRed));

            } else {
                tv_di_paper.setVisibility(View.GONE);
                tv_ming_paper.setVisibility(View.GONE);
                tv_rank_num_paper.setText(" 暂未入榜");
                tv_rank_num_paper.setTextColor(getResources().getColor(R.color.appMainTextBlackThree));
            }
        }

        //前三名
        if (coursePaperCard.getTop3().size() == 0) {
            rl_none_paper.setVisibility(View.VISIBLE);
            ll_visiable_paper.setVisibility(View.GONE);
            ll_002_paper.setVisibility(View.GONE);


        } else {
            ll_visiable_paper.setVisibility(View.VISIBLE);
            rl_none_paper.setVisibility(View.GONE);
            ll_002_paper.setVisibility(View.VISIBLE);

        }

        // The adapter receives the top-three list even when it is empty, so the list inside the
        // dialog is never left with no adapter.
        PaperRankAdapter questionRankAdapter = new PaperRankAdapter();
        ac_all_course_rv.setAdapter(questionRankAdapter);
        questionRankAdapter.setStudySubjects(coursePaperCard.getTop3());
        questionRankAdapter.notifyDataSetChanged();

        // Opens the full ranking with type 2 and the paper id as an int.
        ll_002_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type",2);
                bundle.putInt("paperId", coursePaperCard.getExamPaperId());
                RankListActivity.start(CoursePracticeActivity.this, bundle);
            }
        });

        //开始 做题
        tv_start_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exam screen opens only for a paper with at least one question. The paper id
                // is passed as a String and excerType is 10, unlike the int id given to the
                // ranking screen. The dialog is dismissed on both branches.
                if (coursePaperCard.getExamCounts() > 0) {
                    //打开答题界面
                    Bundle bundle_ = new Bundle();
                    bundle_.putString("paperId", coursePaperCard.getExamPaperId() + "");
                    bundle_.putInt("excerType", 10);
                    bundle_.putString("title", coursePaperCard.getName());
                    ExamQuestionActivity.start(CoursePracticeActivity.this, bundle_);
                    dialogStartTask.dismiss();
                } else {
                    showToast("我们将尽快完善该部分内容，请耐心等待");
                    dialogStartTask.dismiss();

                }
            }
        });

        //关闭
        imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogStartTask.dismiss();
            }
        });
        // Touching outside the dialog or tapping imgX both close it. The view is set as content
        // only after every field and listener is in place.
        dialogStartTask.setCanceledOnTouchOutside(true);
        dialogStartTask.setContentView(view1);
        dialogStartTask.show();
    }


    /**
     * 离线的dialog
     */
    public void offLineDialog(String title_) {
        // Each call creates a new dialog and replaces the dialogOffLine reference. Tapping the
        // outer ll_out layout, the close icon or outside the dialog all dismiss it.
        dialogOffLine = new Dialog(this, R.style.TransMydialog);
        @SuppressLint("InflateParams") View view1 = View.inflate(this, R.layout.dialog_course_paper_offline, null);
        LinearLayout rlOut = (LinearLayout) view1.findViewById(R.id.ll_out);
        TextView tvTitle = (TextView) view1.findViewById(R.id.tv_title);

        ImageView imgX = (ImageView) view1.findViewById(R.id.img_delete);


        //设置值
        tvTitle.setText(title_);

        rlOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOffLine.dismiss();
            }
        });

        imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOffLine.dismiss();
            }
        });
        dialogOffLine.setCanceledOnTouchOutside(true);
        dialogOffLine.setContentView(view1);
        dialogOffLine.show();
    }
}

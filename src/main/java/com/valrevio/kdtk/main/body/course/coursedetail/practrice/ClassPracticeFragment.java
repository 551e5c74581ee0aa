/*
 * Shows a course's class practice list and opens a dialog for the practice a user taps. Data
 * arrives through setClassPractice, passes through the presenter, and comes back in
 * updateClassPractice, which stores the list and course detail in fields and switches between the
 * list and the empty layout. A tap on a bought course stores the title and asks the presenter for
 * a paper card. The presenter's reply in updatePapeCard opens either the start dialog with
 * best-result and rank data, or the offline dialog. Item clicks read the stored fields, so
 * updateClassPractice must have run before the first tap.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.practrice;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk._backbone.util.UiUtils;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.rank.RankListActivity;
import com.valrevio.kdtk.main.model.ClassPractice;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.CoursePaperCard;
import com.valrevio.kdtk.main.widget.itemdecoration.SpacesItemDecoration;

import java.util.List;

/**
 * The presenter comes from createPresenter and is reached through getPresenter; the view methods
 * below are its callbacks.
 */
public class ClassPracticeFragment extends BaseFragment<ClassPracticeContract.Presenter> implements ClassPracticeContract.View {


    private ClassPracticeAdapter classPracticeAdapter;
    private RecyclerView fr_course_entity_rv;
    private LinearLayout llVisiable;
    private RelativeLayout rl_none;
    private View rootView;
    private Dialog dialogStartTask;
    private Dialog dialogOffLine;
    /**
     * Set only by updateClassPractice; item clicks index into it with the adapter position, so it
     * must match the list given to the adapter.
     */
    private List<ClassPractice> classPracticeLists_;
    /**
     * Its isBought result gates every item click, and its id goes to the exam screen as courseId.
     */
    private CourseDetail courseDetail_;
    /**
     * Title of the last item that asked for a paper card, shown by the offline dialog when the
     * card comes back null; it starts empty so no value is null.
     */
    private String titleClick_ = "";

    public ClassPracticeFragment() {
    }

    /**
     * The argument bundle is empty; the fragment gets its data later through setClassPractice.
     */
    public static ClassPracticeFragment newInstance() {
        Bundle args = new Bundle();
        ClassPracticeFragment fragment = new ClassPracticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does not touch views; the presenter is expected to call updateClassPractice back with the
     * data.
     */
    public void setClassPractice(List<ClassPractice> classPracticeLists, CourseDetail courseDetail) {
        getPresenter().setClassPractice(classPracticeLists, courseDetail);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list and the empty layout live in the same inflated tree; updateClassPractice shows
        // exactly one of them.
        rootView = inflater.inflate(R.layout.fr_content_teacher, container, false);
        llVisiable = (LinearLayout) rootView.findViewById(R.id.ll_visiable);//可见的布局
        rl_none = (RelativeLayout) rootView.findViewById(R.id.rl_none);//不可见时候
        fr_course_entity_rv = (RecyclerView) rootView.findViewById(R.id.fr_course_entity_rv);
        classPracticeAdapter = new ClassPracticeAdapter();
        fr_course_entity_rv.setAdapter(classPracticeAdapter);
        classPracticeAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Three outcomes: a course that isn't bought gets only a toast, a null entry or
                // one with paperId 0 gets the offline dialog, and any other entry starts a paper
                // card request.
                if (courseDetail_.isBought()) {
                    if (classPracticeLists_.get(position) == null) {
                        offLineDialog("");
                    } else {
                        // A paperId of 0 counts as no paper yet, so no request is sent and the
                        // offline dialog shows the item's name.
                        if (classPracticeLists_.get(position).getPaperId() == 0) {
                            offLineDialog(classPracticeLists_.get(position).getName());
                        } else {
                            // Stored before the request because updatePapeCard only gets the card
                            // and needs this title if the card is null.
                            titleClick_ = classPracticeLists_.get(position).getName();
                            // The practice id is sent, not the paper id; the reply comes back
                            // through updatePapeCard.
                            getPresenter().requestPaperCard(classPracticeLists_.get(position).getId());
                        }
                    }
                } else {
                    showToast("请购买或添加课程后再练习");
                }

            }
        });
        //分割线
        int margin = UiUtils.dp2px(getActivity(), 10f);//间距
        int mar = UiUtils.dp2px(getActivity(), 10f);
        // The same 10dp value is passed for both spacing arguments of the decoration.
        fr_course_entity_rv.addItemDecoration(new SpacesItemDecoration(margin, mar));
        return rootView;
    }

    @Override
    public ClassPracticeContract.Presenter createPresenter() {
        return new ClassPracticePresenter();
    }

    /**
     * An empty list hides the list layout and shows rl_none; the adapter still gets the empty list
     * so old rows are cleared.
     */
    @Override
    public void updateClassPractice(List<ClassPractice> classPractices, CourseDetail courseDetail) {
        this.courseDetail_ = courseDetail;
        classPracticeLists_ = classPractices;
        if (classPractices.size() > 0) {
            llVisiable.setVisibility(View.VISIBLE);
            rl_none.setVisibility(View.GONE);
        } else {
            llVisiable.setVisibility(View.GONE);
            rl_none.setVisibility(View.VISIBLE);
        }
        classPracticeAdapter.setItems(classPractices);
        classPracticeAdapter.notifyDataSetChanged();

    }

    @Override
    public void updatePapeCard(CoursePaperCard coursePaperCard) {
        if (coursePaperCard != null) {
            startTaskDialog(coursePaperCard);
        } else {
            offLineDialog(titleClick_);
        }
    }

    /**
     * Builds a new start dialog on each call and replaces dialogStartTask. The close and start
     * handlers dismiss the dialog built by the same call.
     */
    public void startTaskDialog(final CoursePaperCard coursePaperCard) {

        dialogStartTask = new Dialog(getActivity(), R.style.TransMydialog);
        final Dialog startDialog = dialogStartTask;
        View view = View.inflate(getActivity(), R.layout.dialog_course_practice, null);

        //模块
        RelativeLayout rl_module = view.findViewById(R.id.rl_module_out);
        TextView tv_title_paper = view.findViewById(R.id.tv_title);
        TextView tv_num_paper = view.findViewById(R.id.tv_num);
        TextView tv_rate_paper = view.findViewById(R.id.tv_rate);
        TextView tv_complete_time_paper = view.findViewById(R.id.tv_complete_time);
        TextView tv_score_paper = view.findViewById(R.id.tv_score);
        TextView tv_di_paper = view.findViewById(R.id.tv_di);
        TextView tv_rank_num_paper = view.findViewById(R.id.tv_rank_num);
        TextView tv_ming_paper = view.findViewById(R.id.tv_ming);
        //排行榜
        LinearLayout ll_visiable_paper = view.findViewById(R.id.ll_visiable);
        RecyclerView ac_all_course_rv = (RecyclerView) view.findViewById(R.id.ac_all_course_rv);
        RelativeLayout rl_none_paper = view.findViewById(R.id.rl_none);
        LinearLayout ll_002_paper = view.findViewById(R.id.ll_002);
        //开始
        TextView tv_start_paper = view.findViewById(R.id.tv_start);
        //删除
        ImageView imgX = view.findViewById(R.id.img_delete);
        tv_title_paper.setText(coursePaperCard.getName());

        //有数据和无数据的显示方式
        if (coursePaperCard.getBestExercise() == null) {//无数据没有刷题

            // With no best exercise the stats show dashes, the count shows zero attempts, and the
            // rank labels around the number are hidden.
            tv_num_paper.setText("共 " + coursePaperCard.getExamCounts() + " 题" + "     " + "已刷 0 次");
            tv_rate_paper.setText("-");
            tv_complete_time_paper.setText("-");
            tv_score_paper.setText("-");
            tv_rank_num_paper.setText(" 暂未入榜");

            tv_rate_paper.setTextColor(getActivity().getResources().getColor(R.color.appTextSecondGrayNine));
            tv_complete_time_paper.setTextColor(getActivity().getResources().getColor(R.color.appTextSecondGrayNine));
            tv_score_paper.setTextColor(getActivity().getResources().getColor(R.color.appTextSecondGrayNine));
            tv_rank_num_paper.setTextColor(getActivity().getResources().getColor(R.color.appMainTextBlackThree));

            tv_di_paper.setVisibility(View.GONE);
            tv_ming_paper.setVisibility(View.GONE);
        } else {//有数据已刷题
            tv_num_paper.setText("共 " + coursePaperCard.getExamCounts() + " 题" + "    " + "已刷 " + coursePaperCard.getBestExercise().getTimes() + " 次");
            tv_score_paper.setText(coursePaperCard.getBestExercise().getScore() + "分");

            // The rate is stored in tenths of a percent: 873 gives i = 87 and j = 3, shown as
            // "87.3%".
            int i = coursePaperCard.getBestExercise().getRightRate() / 10;
            int j = coursePaperCard.getBestExercise().getRightRate() % 10;
            tv_rate_paper.setText(i + "." + j + "%");

            // Times under a minute show seconds only; 125 gives m = 2 and n = 5, shown as minutes
            // and seconds.
            if (coursePaperCard.getBestExercise().getCostTime() < 60) {
                tv_complete_time_paper.setText(coursePaperCard.getBestExercise().getCostTime() + "秒");
            } else {

                int m = coursePaperCard.getBestExercise().getCostTime() / 60;
                int n = coursePaperCard.getBestExercise().getCostTime() % 60;

                tv_complete_time_paper.setText(m + " 分" + " " + n + " 秒");
            }
            tv_rate_paper.setTextColor(getActivity().getResources().getColor(R.color.liveCourseRed));
            tv_complete_time_paper.setTextColor(getActivity().getResources().getColor(R.color.liveCourseRed));
            tv_score_paper.setTextColor(getActivity().getResources().getColor(R.color.liveCourseRed));

            // Only a rank of 100 or less shows the number with its surrounding labels; higher
            // ranks show the not-ranked text.
            if (coursePaperCard.getBestExercise().getRank() <= 100) {

                tv_di_paper.setVisibility(View.VISIBLE);
                tv_ming_paper.setVisibility(View.VISIBLE);

                tv_rank_num_paper.setText(coursePaperCard.getBestExercise().getRank() + "");
                tv_rank_num_paper.setTextColor(getActivity().getResources().getColor(R.color.liveCourseRed));
            } else {

                tv_di_paper.setVisibility(View.GONE);
                tv_ming_paper.setVisibility(View.GONE);

                tv_rank_num_paper.setText(" 暂未入榜");
                tv_rank_num_paper.setTextColor(getActivity().getResources().getColor(R.color.appMainTextBlackThree));
            }

        }

        //显示排行榜和不显示分两种情况,学科排行

        if (coursePaperCard.getTop3().size() == 0) {//排行榜无数据时
            // With an empty top three, both the list and the link to the full ranking are hidden
            // and the empty view is shown.
            rl_none_paper.setVisibility(View.VISIBLE);
            ll_visiable_paper.setVisibility(View.GONE);
            ll_002_paper.setVisibility(View.GONE);
        } else {
            ll_visiable_paper.setVisibility(View.VISIBLE);
            rl_none_paper.setVisibility(View.GONE);
            ll_002_paper.setVisibility(View.VISIBLE);
        }
        // A new adapter is made for each dialog, so rank rows from an earlier dialog never carry
        // over.
        PaperRankAdapter questionRankAdapter = new PaperRankAdapter();
        ac_all_course_rv.setAdapter(questionRankAdapter);
        questionRankAdapter.setStudySubjects(coursePaperCard.getTop3());
        questionRankAdapter.notifyDataSetChanged();
        // The full ranking screen gets paperId as an int with type 2, unlike the start button,
        // which passes ids as strings.
        ll_002_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putInt("paperId", coursePaperCard.getPaperId());
                RankListActivity.start(getActivity(), bundle);
            }
        });

        //开始
        tv_start_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Starts the exam only if the paper has questions; otherwise a toast says the
                // content is on its way. Both paths then close the dialog.
                if (coursePaperCard.getExamCounts() > 0) {
                    Bundle bundle_ = new Bundle();
                    // The exam screen reads these ids as strings, so numbers are turned into text
                    // here; courseId comes from the stored course detail.
                    bundle_.putString("paperId", coursePaperCard.getPaperId() + "");
                    bundle_.putInt("excerType", 11);
                    bundle_.putString("type", "0");
                    bundle_.putString("courseId", courseDetail_.getId() + "");
                    bundle_.putString("practiceId", coursePaperCard.getId() + "");
                    bundle_.putString("title", coursePaperCard.getName());
                    ExamQuestionActivity.start(getActivity(), bundle_);

                } else {
                    showToast("我们将尽快完善该部分内容，请耐心等待");
                }
                startDialog.dismiss();
            }
        });
        imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                startDialog.dismiss();
            }
        });
        dialogStartTask.setContentView(view);
        VdsAgent.showDialog(dialogStartTask);
    }

    /**
     * Builds a new dialog each time and keeps it in dialogOffLine; both close handlers read that
     * field, so they dismiss the most recent offline dialog.
     */
    public void offLineDialog(String title_) {

        dialogOffLine = new Dialog(getActivity(), R.style.TransMydialog);
        View view = View.inflate(getActivity(), R.layout.dialog_course_paper_offline, null);
        LinearLayout rlOut = view.findViewById(R.id.ll_out);
        TextView tvTitle = view.findViewById(R.id.tv_title);//标题
        ImageView imgX = view.findViewById(R.id.img_delete);//叉号

        // The title may be empty when the tapped list entry was null.
        tvTitle.setText(title_);
        // Taps on the outer layout and on the close icon both dismiss the dialog.
        rlOut.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialogOffLine.dismiss();
            }
        });
        imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialogOffLine.dismiss();
            }
        });

        dialogOffLine.setContentView(view);
        VdsAgent.showDialog(dialogOffLine);

    }

}

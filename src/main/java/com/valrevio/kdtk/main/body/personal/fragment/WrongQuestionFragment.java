/*
 * Shows a subject's wrong-question list, paged 20 rows at a time, and opens the exam screen either
 * to practise the subject's wrong questions or to go through one tapped entry. The subject arrives
 * as a parcelable under STUDY_TAB; once the view exists the first page is requested as a refresh,
 * and later pages are requested whenever the adapter's load-more fires. The presenter hands its
 * accumulated list to updateWrongQuestion, and that list becomes this fragment's list, so a click
 * position indexes the same rows the adapter was told about. Tapping an entry rebuilds two
 * parallel error lists, stores them through the prefs helpers and then starts the exam screen.
 */
package com.valrevio.kdtk.main.body.personal.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.main.body.personal.adapter.WrongQuestionFragmentAdapter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ChoiceAnswer;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.ExamSubtitles;
import com.valrevio.kdtk.main.model.WrongQuestionContent;
import com.valrevio.kdtk.main.model.WrongQuestionTop;
import com.valrevio.kdtk.main.pref.AnswerParamPref;
import com.valrevio.kdtk.main.pref.QuestionAnaylzePref;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionFragment extends BaseFragment<WrongQuestionFragmentContract.Presenter> implements WrongQuestionFragmentContract.View {
    public static final String STUDY_TAB = "studyTab";
    /**
     * Subject read from the arguments; its id keys every list request and the practice launch, and
     * it stays null when the argument is missing.
     */
    private WrongQuestionTop initialData;
    private LinearLayout ll_visiable;
    private RelativeLayout rl_none;
    private SwipeMenuRecyclerView fr_course_catalog_rv;
    private View rootView;
    private WrongQuestionFragmentAdapter wrongQuestionFragmentAdapter;
    /**
     * Starts empty so the practice button shows its toast before any data arrives; after the first
     * update it refers to the presenter's own accumulating list, with no copy made.
     */
    private List<WrongQuestionContent> wrongQuestionContentArrayLists = new ArrayList<>();
    private TextView tv_wrong_exercise;
    /**
     * Rebuilt on each row tap in step with choiceAnswerErrorLists, so entry k of one list
     * describes the same question as entry k of the other.
     */
    private List<AnswerParam> errorAnwserParamLists;
    private List<ChoiceAnswer> choiceAnswerErrorLists;
    private TextView tvNoneTips;

    public static WrongQuestionFragment newInstance() {
        return new WrongQuestionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_wrong_question, container, false);
        initView(rootView);
        // These lists are only used inside the row click handler, so creating them after initView
        // has attached that handler still leaves them ready before any tap.
        errorAnwserParamLists = new ArrayList<>();
        choiceAnswerErrorLists = new ArrayList<>();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first request is sent only after initView has set up the views and adapter, so
        // updateWrongQuestion always has something to change.
        initdData();
    }

    private void initdData() {
        // getArguments() must not be null here; a bundle without STUDY_TAB gives null, and then
        // only a toast is shown and no request is made.
        initialData = getArguments().getParcelable(STUDY_TAB);
        if (initialData != null) {
            getPresenter().requestWrongQuestionList(true, initialData.getId());
        } else {
            showToast("异常数据处理");
        }
    }

    @Override
    public WrongQuestionFragmentContract.Presenter createPresenter() {
        return new WrongQuestionFragmentPresenter();
    }

    public void initView(View root) {
        ll_visiable = (LinearLayout) root.findViewById(R.id.ll_visiable);
        fr_course_catalog_rv = (SwipeMenuRecyclerView) root.findViewById(R.id.fr_course_catalog_rv);
        rl_none = (RelativeLayout) root.findViewById(R.id.rl_none);//无
        // rootView is assigned just before initView runs, so this looks up the same view as root.
        tvNoneTips = (TextView) rootView.findViewById(R.id.tv_02);
        tvNoneTips.setText("该科目当前没有错题记录");
        tv_wrong_exercise = (TextView) root.findViewById(R.id.tv_wrong_exercise);
        tv_wrong_exercise.setVisibility(View.VISIBLE);
        tv_wrong_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Only the size of the current list is checked; the subject's id and name go to
                // the exam screen with type 4.
                if (wrongQuestionContentArrayLists.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("courseId", initialData.getId());
                    bundle.putInt("excerType", 4);//错题练习
                    bundle.putString("title", initialData.getName());
                    ExamQuestionActivity.start(getActivity(), bundle);
                } else {
                    showToast("该科目当前没有错题记录");
                }
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fr_course_catalog_rv.setLayoutManager(linearLayoutManager);
        wrongQuestionFragmentAdapter = new WrongQuestionFragmentAdapter();
        // Each load-more trigger asks for the next page of the same subject; the presenter drops
        // it while an earlier request is still running.
        wrongQuestionFragmentAdapter.enableLoadMore(fr_course_catalog_rv, () -> ((WrongQuestionFragmentContract.Presenter) getPresenter()).requestWrongQuestionList(false, initialData.getId()));
        fr_course_catalog_rv.setAdapter(wrongQuestionFragmentAdapter);
        wrongQuestionFragmentAdapter.setListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Error data from any earlier tap is cleared first, so the prefs end up holding
                // only the tapped entry's questions.
                QuestionAnaylzePref.clearError(getActivity());
                AnswerParamPref.clearError(getActivity());
                choiceAnswerErrorLists.clear();
                errorAnwserParamLists.clear();
                WrongQuestionContent wrongQuestionContent = wrongQuestionContentArrayLists.get(position);
                // An item of answer type "8" adds one pair per subtitle, numbered from 1 within
                // that item; any other item adds a single pair numbered by its index plus one.
                // Items [A, B], where B has type "8" and three subtitles, give numbers "1", then
                // "1", "2", "3".
                if (wrongQuestionContent.getExamItems().size() > 0) {
                    for (int i = 0; i < wrongQuestionContent.getExamItems().size(); i++) {
                        if (wrongQuestionContent.getExamItems().get(i).getAnswerType().equals("8")) {
                            for (int j = 0; j < wrongQuestionContent.getExamItems().get(i).getExamSubtitles().size(); j++) {
                                ExamItem examItem =  wrongQuestionContent.getExamItems().get(i);
                                ChoiceAnswer choiceAnswer = new ChoiceAnswer(examItem.getExamSubtitles().get(j).getId() + "", (j + 1) + "", "2");
                                choiceAnswerErrorLists.add(choiceAnswer);
                                // parseInt throws NumberFormatException when an item id is not a
                                // decimal integer, which ends the tap after the prefs were cleared
                                // but before anything new is stored or launched.
                                AnswerParam answerParam = new AnswerParam(Integer.parseInt(examItem.getId()), "1", examItem.getExamSubtitles().get(j).getId(), "");
                                answerParam.setType(examItem.getAnswerType());
                                answerParam.setMaterialType(examItem.getMaterialType(),examItem.getExamSubtitles().get(j).getAnswerType());
                                errorAnwserParamLists.add(answerParam);
                            }
                        } else {
                            ChoiceAnswer choiceAnswer = new ChoiceAnswer(wrongQuestionContent.getExamItems().get(i).getId() + "", (i + 1) + "", "2");
                            choiceAnswerErrorLists.add(choiceAnswer);
                            AnswerParam answerParam = new AnswerParam(Integer.parseInt(wrongQuestionContent.getExamItems().get(i).getId()), "0", "");
                            answerParam.setType(wrongQuestionContent.getExamItems().get(i).getAnswerType());
                            answerParam.setMaterialType(wrongQuestionContent.getExamItems().get(i).getMaterialType(), "0");
                            errorAnwserParamLists.add(answerParam);
                        }
                    }
                }
                // Both lists are written before the exam screen is started.
                AnswerParamPref.setError(getActivity(), errorAnwserParamLists);
                QuestionAnaylzePref.setError(getActivity(), choiceAnswerErrorLists);
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                bundle.putString("position", "0");
                bundle.putString("isHaveSubjectId", "0");
                bundle.putBoolean("IsJieXi", true);
                ExamQuestionActivity.start(getActivity(), bundle);
            }
        });
    }

    @Override
    public void updateWrongQuestion(boolean isClear, List<WrongQuestionContent> childrenListParent, int newItemNum) {
        // This is the presenter's full accumulated list, so after a load-more the new rows are its
        // last newItemNum entries.
        wrongQuestionContentArrayLists = childrenListParent;
        if (isClear) {
            // On refresh an empty result swaps the list container for the empty-state view; either
            // way the adapter then gets the list and a full redraw.
            if (wrongQuestionContentArrayLists.size() == 0) {
                ll_visiable.setVisibility(View.GONE);
                rl_none.setVisibility(View.VISIBLE);
            } else {
                ll_visiable.setVisibility(View.VISIBLE);
                rl_none.setVisibility(View.GONE);
            }
            wrongQuestionFragmentAdapter.setWrongQuestionContentArrayList(wrongQuestionContentArrayLists);
            wrongQuestionFragmentAdapter.notifyDataSetChanged();
        } else {
            // With 20 rows shown and 20 more loaded the size is 40, so positions 20 to 39 are
            // announced as inserted.
            wrongQuestionFragmentAdapter.notifyItemRangeInserted(wrongQuestionContentArrayLists.size() - newItemNum, newItemNum);
        }
        // The flag depends on the last page: the total held on refresh, otherwise the rows just
        // added. A page of 12 gives false, and a full page of 20 gives true.
        wrongQuestionFragmentAdapter.loadMoreComplete((isClear ? wrongQuestionContentArrayLists.size() : newItemNum) >= 20 ? true : false);
    }
}

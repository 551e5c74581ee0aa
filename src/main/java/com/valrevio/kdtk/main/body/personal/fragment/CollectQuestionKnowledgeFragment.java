/*
 * Shows the user's collected items in one of two modes: type 1 is the exam question bank and type
 * 2 is the knowledge point bank. The mode is passed to setInitialData before the view is created.
 * onViewCreated picks the empty-state text and icon for the mode and asks the presenter for the
 * list. The presenter answers through updateCollectQuestion, which tags each item, switches
 * between the list and the empty panel, and hands the list to the adapter. An item click branches
 * on the same mode: type 1 resets stored answers and opens the exam screen in analysis mode, and
 * type 2 opens the knowledge detail screen for that item.
 */
package com.valrevio.kdtk.main.body.personal.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.main.body.personal.adapter.CollectQuestionKnowledgeFragmentAdapter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.question.knowledge.detial.KnowledgePointDetialActivity;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ChoiceAnswer;
import com.valrevio.kdtk.main.model.CollectQuestionAddOrDelete;
import com.valrevio.kdtk.main.model.CollectQuestionKnowledge;
import com.valrevio.kdtk.main.model.WrongQuestionTop;
import com.valrevio.kdtk.main.pref.AnswerParamPref;
import com.valrevio.kdtk.main.pref.QuestionAnaylzePref;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏考题/知识点列表
 */
public class CollectQuestionKnowledgeFragment extends BaseFragment<CollectQuestionKnowledgeFragmentContract.Presenter> implements CollectQuestionKnowledgeFragmentContract.View {
    private View rootView;
    private WrongQuestionTop initialData;
    private SwipeMenuRecyclerView fr_course_catalog_rv;
    private CollectQuestionKnowledgeFragmentAdapter wrongQuestionFragmentAdapter;
    /**
     * Backs the adapter, and click positions index into it; updateCollectQuestion replaces it with
     * the presenter's list instead of appending.
     */
    private List<CollectQuestionKnowledge> wrongQuestionContentArrayLists = new ArrayList<>();
    /**
     * Created empty in onCreateView and only ever written to preferences as empty, so each type 1
     * click clears the stored answers.
     */
    private List<AnswerParam> errorAnwserParamLists;
    private List<ChoiceAnswer> choiceAnswerErrorLists;

    private RelativeLayout rl_none;
    private TextView tvNoneTips;
    private ImageView imgNoneIcon;
    private LinearLayout ll_visiable;
    /**
     * Defaults to 0 when setInitialData is not called; initdData then sets no empty-state text and
     * requests nothing.
     */
    private int type;//1考题题库;2测试知识点库

    /**
     * Puts no arguments in a bundle, so the caller must follow with setInitialData to choose the
     * mode.
     */
    public static CollectQuestionKnowledgeFragment newInstance() {
        CollectQuestionKnowledgeFragment fragment = new CollectQuestionKnowledgeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_wrong_question, container, false);
        initView(rootView);
        // Created after initView, which is still in time because click callbacks can only fire
        // once the view is on screen.
        errorAnwserParamLists = new ArrayList<>();
        choiceAnswerErrorLists = new ArrayList<>();
        return rootView;
    }

    private void initView(View rootView) {
        ll_visiable = (LinearLayout) rootView.findViewById(R.id.ll_visiable);
        fr_course_catalog_rv = (SwipeMenuRecyclerView) rootView.findViewById(R.id.fr_course_catalog_rv);
        rl_none = (RelativeLayout) rootView.findViewById(R.id.rl_none);
        tvNoneTips = (TextView) rootView.findViewById(R.id.tv_02);
        imgNoneIcon = (ImageView) rootView.findViewById(R.id.img_01);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fr_course_catalog_rv.setLayoutManager(linearLayoutManager);

        wrongQuestionFragmentAdapter = new CollectQuestionKnowledgeFragmentAdapter();
        // Load-more asks for the whole list again for the same mode, and the reply replaces the
        // current items.
        wrongQuestionFragmentAdapter.enableLoadMore(fr_course_catalog_rv, () ->
        {
            getPresenter().requestCollectQuestionList(type);
        });
        fr_course_catalog_rv.setAdapter(wrongQuestionFragmentAdapter);
        wrongQuestionFragmentAdapter.setListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The position must match the adapter's list, which stays true because
                // updateCollectQuestion gives both the same list object.
                CollectQuestionKnowledge wrongQuestionContent = wrongQuestionContentArrayLists.get(position);
                if (type == 1) {
                    // Clears the stored answers and analysis, then saves empty lists, so the exam
                    // screen opens with no recorded answers.
                    QuestionAnaylzePref.clearError(getActivity());
                    AnswerParamPref.clearError(getActivity());
                    choiceAnswerErrorLists.clear();
                    errorAnwserParamLists.clear();
                    AnswerParamPref.setError(getActivity(), errorAnwserParamLists);
                    QuestionAnaylzePref.setError(getActivity(), choiceAnswerErrorLists);
                    // Every type 1 item passes the same fixed extras; IsJieXi true opens the exam
                    // screen in analysis mode.
                    Bundle bundle=new Bundle();
                    bundle.putString("type", "0");
                    bundle.putString("position","0");
                    bundle.putString("isHaveSubjectId","0");
                    bundle.putBoolean("IsJieXi", true);
                    ExamQuestionActivity.start(getActivity(),bundle);
                } else if (type == 2) {
                    Bundle bundle = new Bundle();
                    // The numeric id is turned into a string by concatenating it with an empty
                    // string, because the detail screen reads channelId as a string.
                    bundle.putString("channelId", wrongQuestionContent.getId() + "");
                    KnowledgePointDetialActivity.start(CollectQuestionKnowledgeFragment.this.getActivity(), bundle);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, not in onCreateView, because initdData writes to views that
        // initView has already found.
        initdData();
    }

    private void initdData() {
        // Both branches send the same request; only the empty-state text and icon differ by mode.
        if (type == 1) {
            tvNoneTips.setText("该科目还没有收藏考题,快去刷题吧");
            imgNoneIcon.setBackgroundResource(R.drawable.exam_none_icon);
            getPresenter().requestCollectQuestionList(type);
        } else if (type == 2) {
            tvNoneTips.setText("该科目还没有收藏考题,快去学习吧");
            imgNoneIcon.setBackgroundResource(R.drawable.testsites_none_icon);
            getPresenter().requestCollectQuestionList(type);
        }

    }

    @Override
    public CollectQuestionKnowledgeFragmentContract.Presenter createPresenter() {
        return new CollectQuestionKnowledgeFragmentPresenter();
    }

    @Override
    public void updateCollectQuestion(List<CollectQuestionKnowledge> childrenListParent) {
        // Keeps the presenter's list object itself, so the click handler and the adapter read the
        // same items; a null list would throw at the loop.
        wrongQuestionContentArrayLists = childrenListParent;
        for (CollectQuestionKnowledge collectQuestionKnowledge : wrongQuestionContentArrayLists) {
            // Stamps every item with the fragment's mode so the items carry it into the adapter.
            collectQuestionKnowledge.setType(type);
        }
        // With no items, the list container is hidden and the empty panel with the mode's tip is
        // shown; otherwise the reverse.
        if (this.wrongQuestionContentArrayLists.size() == 0) {
            ll_visiable.setVisibility(View.GONE);
            rl_none.setVisibility(View.VISIBLE);
        } else {
            ll_visiable.setVisibility(View.VISIBLE);
            rl_none.setVisibility(View.GONE);
        }
        wrongQuestionFragmentAdapter.setWrongQuestionContentArrayList(wrongQuestionContentArrayLists);
        wrongQuestionFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Must run before onViewCreated, because type is read there and later by load-more and item
     * clicks.
     */
    public void setInitialData(WrongQuestionTop questionRecordTop, int type) {
        this.initialData = questionRecordTop;
        this.type = type;
    }

    @Override
    public void addCollectQuestion(boolean isCreate, CollectQuestionAddOrDelete addCollectQuestion) {

    }

    @Override
    public void deleteCollectQuestion(CollectQuestionAddOrDelete delCollectQuestion) {

    }

}

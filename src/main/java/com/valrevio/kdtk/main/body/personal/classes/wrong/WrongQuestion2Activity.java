/*
 * Shows the wrong-question folders as one list and opens a practice-mode dialog for the tapped
 * folder. onCreate binds the views, sets up the adapter over mList and asks the presenter for the
 * folder summary. updateIndexTop fills mList from three groups in a fixed order. A single
 * PraticeTypeDialog is built on the first tap and reused after that. The dialog calls back
 * toPratice, which hides the dialog and starts ExamQuestionActivity with the chosen options in a
 * Bundle.
 */
package com.valrevio.kdtk.main.body.personal.classes.wrong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.personal.adapter.WrongQuestionFragmentAdapter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.customview.PraticeTypeDialog;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ChoiceAnswer;
import com.valrevio.kdtk.main.model.WrongExam;
import com.valrevio.kdtk.main.model.WrongQuestionTop;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 学堂-错题库
 */

public class WrongQuestion2Activity extends AppMvpActivity<WrongQuestionContract.Presneter> implements WrongQuestionContract.View, PraticeTypeDialog.PraticeListener {

    public static final String STUDY_TAB = "studyTab";
    /**
     * Filled by the binding class as a required view, together with title and toolbar.
     */
    @BindView(R.id.fr_course_catalog_rv)
    SwipeMenuRecyclerView mRecylerView;

    /**
     * 试卷练习按钮
     */
    private TextView tv_wrong_exercise;

    private WrongQuestionFragmentAdapter wrongQuestionFragmentAdapter;

    /**
     * 参与解析的所有的答案
     */
    private List<AnswerParam> errorAnwserParamLists;
    private List<ChoiceAnswer> choiceAnswerErrorLists;

    private LinearLayout ll_visiable;
    private RelativeLayout rl_none;

    private TextView tvNoneTips;

    public static void start(Context context) {
        Intent starter = new Intent(context, WrongQuestion2Activity.class);
        context.startActivity(starter);
    }

    @BindView(R.id.include_topbar_ll)
    FrameLayout toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wrong_question);
        // Must be set before initView, which builds the adapter and layout manager from it.
        mContext = this;
        // Binding fills title, toolbar and mRecylerView and wires the back button; the steps after
        // this line rely on those fields.
        ButterKnife.bind(this);
        setImmersionBar(toolbar).statusBarDarkFont(true,0.2f).init();
        errorAnwserParamLists = new ArrayList<>();
        choiceAnswerErrorLists = new ArrayList<>();

        initView();
        getPresenter().requestWrongQuestionTop();
    }

    @BindView(R.id.title)
    TextView title;

    private Context mContext;
    /**
     * The adapter was given this list instance, so updateIndexTop changes it in place rather than
     * replacing it.
     */
    private List<WrongQuestionTop> mList;
    private CommonAdapter mAdapter;


    public void initView() {
        title.setText(getString(R.string.p_error_tiku_tv));

        mList = new ArrayList<>();
        mAdapter = new CommonAdapter<WrongQuestionTop>(mContext, R.layout.collect_item, mList) {
            @Override
            protected void convert(ViewHolder holder, WrongQuestionTop wrongQuestionTop, final int position) {
                // Row label is the folder name followed by its mistake count in full-width
                // parentheses; e.g. name A with 12 mistakes shows A（12题）.
                holder.setText(R.id.name, wrongQuestionTop.getName() + "（" + wrongQuestionTop.getMistakeTotal() + "题）");
            }
        };

        mRecylerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecylerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Created lazily on the first tap, and builder ties it to this activity.
                if (praticeTypeDialog == null){
                    praticeTypeDialog = new PraticeTypeDialog();
                    praticeTypeDialog.builder(WrongQuestion2Activity.this);
                }
                // The one dialog is shared by all rows, so each tap sets every field again for the
                // tapped folder.
                praticeTypeDialog.setFolderId(mList.get(position).getId());
                praticeTypeDialog.setUnified(mList.get(position).getUnified());
                praticeTypeDialog.setName(mList.get(position).getName());
                praticeTypeDialog.setPraticeListener(WrongQuestion2Activity.this);
                // GrowingIO tracks the dialog only when it is a real Dialog
                PraticeTypeDialog typeDialog = praticeTypeDialog;
                if (!((Object) typeDialog instanceof Dialog)) {
                    typeDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) (Object) typeDialog);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Only the back button is routed here; VdsAgent records the click before the screen finishes.
     */
    @OnClick({R.id.img_back})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    private Dialog dialog;
    private PraticeTypeDialog praticeTypeDialog;

    @Override
    public void toPratice(int random, int folderId, String name, int unified) {
        if(praticeTypeDialog != null){
            praticeTypeDialog.hide();
        }
        Bundle bundle = new Bundle();
        // The folder id goes under "courseId", and "excerType" is always 4 for practice started
        // from this screen.
        bundle.putInt("courseId", folderId);
        bundle.putInt("excerType", 4);
        bundle.putInt("Random",random);
        bundle.putString("title",name);
        bundle.putInt("unified",unified);
        ExamQuestionActivity.start(this, bundle);
    }

    @Override
    public WrongQuestionContract.Presneter createPresenter() {
        return new WrongQuestionPresenter();
    }

    @Override
    public void updateIndexTop(WrongExam wrongExam) {
        // The order sets row positions: unified subjects first, then college subjects, then
        // counsel books.
        mList.clear();
        mList.addAll(wrongExam.getUnifiedSubjects());
        mList.addAll(wrongExam.getCollegeSubjects());
        mList.addAll(wrongExam.getCounselBooks());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

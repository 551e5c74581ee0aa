/*
 * Shows a list of subjects to filter by and a list of questions, with both filled in memory when
 * the activity is created. onCreate binds the views in initView, then creates the two lists and
 * their adapters and wires their click handlers. Only after that does it call initData, because
 * initData hands the lists to those adapters and notifies them. The subject adapter's click
 * handler and initData share questionSubjectNewLists, so a tap rewrites the selected flags in that
 * list and then redraws it. The back container is the only view routed through onClick, where it
 * finishes the activity.
 */
package com.valrevio.kdtk.main.body.personal.newquestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.body.personal.adapter.NewQuestionAdapter;
import com.valrevio.kdtk.main.body.personal.adapter.NewQuestionTopAdapter;
import com.valrevio.kdtk.main.model.MockNewQuestion;
import com.valrevio.kdtk.main.model.QuestionSubjectNew;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

public class NewQuestionActivity extends AppMvpActivity<NewQuestionContract.Presenter>
        implements NewQuestionContract.View,View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private LinearLayout llVisiable;
    private RelativeLayout rlNone;

    //筛选
    private RecyclerView rvSecondSubject;
    //内容
    private RecyclerView recyclerViewModule;

    private NewQuestionAdapter newQuestionAdapter;

    /**
     * Backs the question adapter. initData appends to this list rather than replacing it, so a
     * second call would add the same five entries again.
     */
    private List<MockNewQuestion> mockNewQuestionLists;

    /**
     * Holds the subject filter entries. After any tap exactly one entry has its selected flag set,
     * because the click handler clears every flag before setting one.
     */
    private List<QuestionSubjectNew> questionSubjectNewLists;

    private NewQuestionTopAdapter newQuestionTopAdapter;


    /**
     * The bundle's extras are copied onto the intent, although onCreate here reads none of them.
     */
    public static void start(Context context, Bundle bundle){
        Intent starter = new Intent(context, NewQuestionActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_question);
        // The toolbar view is handed to the immersion bar setup, which is asked for dark
        // status-bar text.
        View immersionBarToolBar = findViewById(R.id.toolbar);
        setImmersionBar(immersionBarToolBar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // initView must run before the adapters are set below. The RecyclerViews they are attached
        // to are null until it looks them up.
        initView();


        mockNewQuestionLists = new ArrayList<>();
        questionSubjectNewLists = new ArrayList<>();

        newQuestionAdapter = new NewQuestionAdapter();
        // A tap on a question row only toasts its position, for example "3" for the fourth row.
        newQuestionAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                showToast(""+position);
            }
        });
        recyclerViewModule.setAdapter(newQuestionAdapter);



        newQuestionTopAdapter = new NewQuestionTopAdapter();
        newQuestionTopAdapter.setListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // This gives single-choice selection: every flag is cleared and then the tapped
                // one is set. Tapping position 2 leaves only the third subject added in initData
                // selected, and tapping the already selected subject keeps it selected.
                for (QuestionSubjectNew cw : questionSubjectNewLists) {
                    cw.setSelected(false);
                }
                questionSubjectNewLists.get(position).setSelected(true);
                // The whole list is redrawn because the previously selected row also changed, and
                // its position isn't tracked.
                newQuestionTopAdapter.notifyDataSetChanged();
            }
        });
        rvSecondSubject.setAdapter(newQuestionTopAdapter);

        initData();
    }


    public void initView(){
        rlBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llVisiable = (LinearLayout) findViewById(R.id.ll_visiable);
        rlNone = (RelativeLayout) findViewById(R.id.rl_none);

        //筛选
        rvSecondSubject = (RecyclerView) findViewById(R.id.fr_rv_second_subject);
        //内容
        recyclerViewModule = (RecyclerView) findViewById(R.id.fr_course_catalog_rv);


        // Only the back container gets this activity as its click listener.
        rlBack.setOnClickListener(this);

    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Appends five questions and five subjects, then gives each list to its adapter. The subject
     * click handler later edits questionSubjectNewLists directly and notifies the adapter given it
     * here.
     */
    public void initData(){
        MockNewQuestion mockNewQuestion1 = new MockNewQuestion("1","啦啦啦啦啦","12","哈哈哈");
        MockNewQuestion mockNewQuestion2 = new MockNewQuestion("2","啦啦啦啦","12","哈哈哈哈");
        MockNewQuestion mockNewQuestion3 = new MockNewQuestion("3","啦啦啦","12","哈哈哈哈哈");
        MockNewQuestion mockNewQuestion4 = new MockNewQuestion("4","啦啦","12","哈哈哈哈哈哈");
        MockNewQuestion mockNewQuestion5 = new MockNewQuestion("5","啦","12","哈哈哈哈哈哈哈");

        mockNewQuestionLists.add(mockNewQuestion1);
        mockNewQuestionLists.add(mockNewQuestion2);
        mockNewQuestionLists.add(mockNewQuestion3);
        mockNewQuestionLists.add(mockNewQuestion4);
        mockNewQuestionLists.add(mockNewQuestion5);

        newQuestionAdapter.setMockNewQuestionLists(mockNewQuestionLists);
        newQuestionAdapter.notifyDataSetChanged();



        // The first subject starts out selected, so the filter shows a selection before any tap.
        // All five subjects share the id "1", so the click handler tells them apart only by
        // position.
        QuestionSubjectNew questionSubjectNew = new QuestionSubjectNew("1","政治",true);
        QuestionSubjectNew questionSubjectNew1 = new QuestionSubjectNew("1","英语",false);
        QuestionSubjectNew questionSubjectNew2 = new QuestionSubjectNew("1","数学",false);
        QuestionSubjectNew questionSubjectNew3 = new QuestionSubjectNew("1","马克思",false);
        QuestionSubjectNew questionSubjectNew4 = new QuestionSubjectNew("1","哲学",false);

        questionSubjectNewLists.add(questionSubjectNew);
        questionSubjectNewLists.add(questionSubjectNew1);
        questionSubjectNewLists.add(questionSubjectNew2);
        questionSubjectNewLists.add(questionSubjectNew3);
        questionSubjectNewLists.add(questionSubjectNew4);

        newQuestionTopAdapter.setSubjectFilterLists(questionSubjectNewLists);
        newQuestionTopAdapter.notifyDataSetChanged();



    }

    @Override
    public NewQuestionContract.Presenter createPresenter() {
        return new NewQuestionPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The analytics agent is told of every click before it is dispatched by view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.rl_left_back:
                finish();
                break;
            default:
                break;
        }
    }
}

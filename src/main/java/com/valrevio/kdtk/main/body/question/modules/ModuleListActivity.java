/*
 * Shows the children of one catalogue module as a list and starts practice from a tapped row.
 * onCreate reads the title, subject id and parent id from string extras, builds an inline adapter
 * over the modules field and asks the presenter for the list. updateList replaces the contents and
 * toggles the empty view. A tap stores the row in clicked, then asks either for a paper (positive
 * content id) or for a generated exam. The matching update method later reads clicked to name the
 * practice or the paper.
 */
package com.valrevio.kdtk.main.body.question.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.question.channel.ChannelListActivity;
import com.valrevio.kdtk.main.body.question.channel.ChannelViewHolder;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.StudyModule;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库首页的一个目录模块：列出它下面的内容（ModuleListPresenter.requestList），点一项：有试卷的取试卷，
 * 其余按这一项组卷，然后开始做题。extras（都是字符串）：title、parentId、sujectId
 */
public class ModuleListActivity extends AppMvpActivity<ModuleListContract.Presenter>
        implements ModuleListContract.View, View.OnClickListener {

    /**
     * Backing list for the adapter. updateList replaces its contents in place, so the adapter
     * always reads this same instance.
     */
    private final List<StudyModule> modules = new ArrayList<>();
    private RecyclerView.Adapter<ChannelViewHolder> adapter;
    private View llNone;
    private int subjectId;
    /**
     * Row of the last tap, set before the request so that the update callbacks can read its id and
     * name. A second tap before the first answer arrives overwrites it.
     */
    private StudyModule clicked;

    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, ModuleListActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_channel_list);
        findViewById(R.id.rl_left_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        llNone = findViewById(R.id.ll_none);
        // The extra key is spelled sujectId; a missing or non-numeric value becomes 0 through
        // parse.
        subjectId = parse(getIntent().getStringExtra("sujectId"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_channel);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<ChannelViewHolder>() {
            @Override
            public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ChannelViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(ChannelViewHolder holder, int position) {
                final StudyModule module = modules.get(position);
                holder.tvName.setText(module.getName());
                holder.tvNum.setText(module.getItemCount() + "题");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked = module;
                        // A content id above zero means the row has its own paper. Otherwise an
                        // exam is built from the subject, type 3 and this row's id.
                        if (module.getContentId() > 0) {
                            getPresenter().requestionPaperInfo(module.getContentId());
                        } else {
                            getPresenter().requestExamInfo(subjectId, 3, module.getId());
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return modules.size();
            }
        };
        recyclerView.setAdapter(adapter);
        getPresenter().requestList(parse(getIntent().getStringExtra("parentId")));
    }

    /**
     * Integer.parseInt throws NumberFormatException on null as well as on non-digits, so both
     * cases give 0 here.
     */
    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void updateList(List<StudyModule> list) {
        modules.clear();
        modules.addAll(list);
        adapter.notifyDataSetChanged();
        // The empty placeholder shows only when the new list has no rows.
        llNone.setVisibility(modules.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 组卷有题：按这一项开始练习（excerType 3）
     */
    @Override
    public void updateChannlPaperInfo(List<ExamItem> examItems) {
        if (examItems.isEmpty()) {
            showToast("暂无试题");
            return;
        }
        ChannelListActivity.practise(this, clicked.getId(), clicked.getName(), subjectId);
    }

    /**
     * 取到试卷：做这份试卷（excerType 11）
     */
    @Override
    public void updateExamInfo(PaperModel paperModel) {
        Bundle bundle = new Bundle();
        bundle.putInt("excerType", 11);
        // Ids go out as strings, so paper id 42 becomes "42".
        bundle.putString("paperId", "" + paperModel.getId());
        bundle.putString("courseId", "" + subjectId);
        bundle.putString("type", "1");
        bundle.putString("title", clicked.getName());
        ExamQuestionActivity.start(this, bundle);
    }

    @Override
    public ModuleListContract.Presenter createPresenter() {
        return new ModuleListPresenter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_left_back) {
            finish();
        }
    }
}

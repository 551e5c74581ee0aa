/*
 * Lists the chapters passed in the launching Intent and starts a chapter exam when one is tapped.
 * onCreate reads the extras into sujectId and childrenModels before the adapter is attached, and
 * ChannelAdapter reads both fields when binding rows and handling clicks. practise is static, so
 * other screens can start the same chapter exam with just an id, a title and a subject.
 */
package com.valrevio.kdtk.main.body.question.channel;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库首页一个模块的章节（题库首页在 Intent 里带来的 childrenModel）：点一章开始这一章的练习。
 * extras：title、sujectId、isFile、type、isZhiShiDian、childrenModel
 */
public class ChannelListActivity extends AppMvpActivity<BaseContract.Presenter> implements View.OnClickListener {

    /**
     * Subject id from the extra sujectId, 0 when it is missing, passed on to every chapter exam.
     */
    private int sujectId;
    /**
     * Starts empty, so the list and the empty view still work when the Intent carries no chapters.
     */
    private List<ChildrenModel> childrenModels = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_channel_list);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.rl_left_back).setOnClickListener(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        sujectId = getIntent().getIntExtra("sujectId", 0);
        List<ChildrenModel> extra = getIntent().getParcelableArrayListExtra("childrenModel");
        if (extra != null) {
            childrenModels = extra;
        }
        // The empty placeholder shows only when no chapters arrived.
        findViewById(R.id.ll_none).setVisibility(childrenModels.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_channel);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ChannelAdapter());
    }

    /**
     * 章节练习：按章节（channelId）组卷（excerType 3），科目 subjectId
     */
    public static void practise(Context context, long channelId, String title, int subjectId) {
        Bundle bundle = new Bundle();
        // Ids travel as strings in the bundle, so channel id 42 is stored as "42".
        bundle.putString("channelId", "" + channelId);
        bundle.putInt("excerType", 3);
        bundle.putString("courseId", "" + subjectId);
        bundle.putString("type", "1");
        bundle.putString("title", title);
        ExamQuestionActivity.start(context, bundle);
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        // No presenter is created; all the data on this page comes from the Intent.
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_left_back) {
            // The back button is the only click this page handles directly.
            finish();
        }
    }

    private final class ChannelAdapter extends RecyclerView.Adapter<ChannelViewHolder> {

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ChannelViewHolder holder, int position) {
            final ChildrenModel childrenModel = childrenModels.get(position);
            holder.tvName.setText(childrenModel.getName());
            holder.tvNum.setText(childrenModel.getItemCount() + "题");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row starts an exam for its own chapter, titled with the chapter name
                    // and tied to the page's subject.
                    practise(ChannelListActivity.this, childrenModel.getId(), childrenModel.getName(), sujectId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return childrenModels.size();
        }
    }
}

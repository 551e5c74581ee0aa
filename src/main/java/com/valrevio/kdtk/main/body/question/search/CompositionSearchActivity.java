/*
 * Searches questions by keyword and lists the results with load-more paging. The search button
 * sends a trimmed, non-empty keyword to the presenter, and scrolling to the end asks for the next
 * page by passing null. The presenter answers through updateSearch with its whole accumulated
 * list. This screen adopts that list as the adapter's data, then notifies either a full refresh or
 * only the newly appended range. Tapping a row opens the detail screen with the question id as a
 * string.
 */
package com.valrevio.kdtk.main.body.question.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk.main.body.question.channel.ChannelViewHolder;
import com.valrevio.kdtk.main.body.question.search.detial.CompositionSearchDetailActivity;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜题：输入关键字搜题目，结果分页加载，点一题看它的解析（CompositionSearchDetailActivity）
 */
public class CompositionSearchActivity extends AppMvpActivity<CompositionSearchContract.Presenter>
        implements CompositionSearchContract.View, View.OnClickListener {

    private EditText etSearch;
    private View llNone;
    private ResultAdapter adapter;
    /**
     * After the first answer this holds the presenter's own list, so the adapter reads exactly
     * what the presenter has accumulated.
     */
    private List<QuestionsModel> items = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, CompositionSearchActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_composition_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        llNone = findViewById(R.id.ll_none);
        findViewById(R.id.rl_left_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ResultAdapter();
        // Passing null asks for the page after the last one; before any search has succeeded, the
        // presenter ignores it.
        adapter.enableLoadMore(recyclerView, () -> getPresenter().search(null));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateSearch(boolean isClear, List<QuestionsModel> items, int newNum) {
        this.items = items;
        if (isClear) {
            adapter.notifyDataSetChanged();
            // The empty placeholder is updated only on a new search; an empty later page leaves it
            // as it was.
            llNone.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            // The new rows sit at the end: with 40 items and 20 new, positions 20 to 39 are
            // inserted.
            adapter.notifyItemRangeInserted(items.size() - newNum, newNum);
        }
        // The flag is true only for a full page of 20 rows, which matches the presenter's page
        // size; 13 new rows pass false.
        adapter.loadMoreComplete(newNum >= 20);
    }

    @Override
    public CompositionSearchContract.Presenter createPresenter() {
        return new CompositionSearchPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.tv_search:
                String keyword = etSearch.getText().toString().trim();
                // Whitespace-only input trims to empty and only shows a toast, so the previous
                // results stay.
                if (TextUtils.isEmpty(keyword)) {
                    showToast("请输入关键字");
                } else {
                    getPresenter().search(keyword);
                }
                break;
            default:
                break;
        }
    }

    private final class ResultAdapter extends LoadMoreRecyclerAdapter<ChannelViewHolder> {

        @Override
        public int getPlainItemCount() {
            return items.size();
        }

        @Override
        public ChannelViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
            return new ChannelViewHolder(parent);
        }

        @Override
        public void onBindPlainViewHolder(ChannelViewHolder holder, int position) {
            final QuestionsModel question = items.get(position);
            holder.tvName.setText(question.getDescription());
            holder.tvNum.setText(question.getAnswerTypeText());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + question.getId());
                    CompositionSearchDetailActivity.start(CompositionSearchActivity.this, bundle);
                }
            });
        }
    }
}

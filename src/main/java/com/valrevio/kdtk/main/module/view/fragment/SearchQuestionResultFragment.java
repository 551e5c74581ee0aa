/*
 * Search-result tab for questions: it queries search type 1 through QuestionsApi and lists the
 * rows in a SearchQuestionAdapter. Paging, the empty view and keyword handling come from
 * SearchTabResultFragment; this class only supplies the adapter, the click target and the page
 * query.
 */
package com.valrevio.kdtk.main.module.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.SearchQuestionAdapter;
import com.valrevio.kdtk.main.body.question.search.detial.CompositionSearchDetailActivity;
import com.valrevio.kdtk.main.model.V2SearchQuestionModel;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Observable;

/**
 * 搜索结果的“题目”tab（/search.htm，type 1 为题目）：点题目进题目解析
 * （CompositionSearchDetailActivity，题号以字符串放在 "id"）
 */
public final class SearchQuestionResultFragment extends SearchTabResultFragment<V2SearchQuestionModel> {

    /**
     * Search type for questions, passed as the first argument of v2searchQuestion.
     */
    private static final int TYPE_QUESTION = 1;

    public static SearchQuestionResultFragment newInstance() {
        return new SearchQuestionResultFragment();
    }

    /**
     * questions is the base fragment's items list, mutated in place on every refresh and
     * load-more, so get(position) reads the row on screen.
     */
    @Override
    protected LoadMoreRecyclerAdapter<?> createAdapter(final List<V2SearchQuestionModel> questions) {
        SearchQuestionAdapter adapter = new SearchQuestionAdapter(getActivity());
        adapter.setItems(questions);
        adapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Appending "" turns the id into a String whatever its numeric type, e.g. id 1024
                // becomes "1024".
                bundle.putString("id", questions.get(position).getId() + "");
                CompositionSearchDetailActivity.start(getActivity(), bundle);
            }
        });
        return adapter;
    }

    @Override
    protected Observable<List<V2SearchQuestionModel>> search(String keyword, int page, int pageSize) {
        return QuestionsApi.v2searchQuestion(TYPE_QUESTION, keyword, page, pageSize);
    }
}

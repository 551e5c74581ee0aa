package com.valrevio.kdtk.main.module.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.adapter.recycleadapter.SearchQuestionAdapter;
import com.valrevio.kdtk.main.body.question.search.detial.CompositionSearchDetailActivity;
import com.valrevio.kdtk.main.inter.ISearchResult;
import com.valrevio.kdtk.main.model.V2SearchQuestionModel;
import com.valrevio.kdtk.main.module.contract.SearchQuestionResultContract;
import com.valrevio.kdtk.main.module.presenter.SearchQuestionResultPresenter;
import com.valrevio.kdtk.main.module.view.activity.SearchResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的“题目”tab：首次显示时按搜索页输入框里的关键字搜索，之后由 setKeyWordAndRefresh 重搜；
 * 点题目进题目解析（CompositionSearchDetailActivity，题号以字符串放在 "id"）
 */
public final class SearchQuestionResultFragment extends BaseFragment<SearchQuestionResultContract.Presenter>
        implements SearchQuestionResultContract.View, ISearchResult {

    private View rootView;
    private RecyclerView rvResult;
    private LinearLayout llNone;
    private SearchQuestionAdapter adapter;
    private List<V2SearchQuestionModel> questions = new ArrayList<>();
    private String keyword = "";

    public static SearchQuestionResultFragment newInstance() {
        return new SearchQuestionResultFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_search_question_result, container, false);
        llNone = (LinearLayout) rootView.findViewById(R.id.ll_none_content);
        rvResult = (RecyclerView) rootView.findViewById(R.id.rv_search_result);
        rvResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchQuestionAdapter(getActivity());
        adapter.setItems(questions);
        adapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", questions.get(position).getId() + "");
                CompositionSearchDetailActivity.start(getActivity(), bundle);
            }
        });
        adapter.enableLoadMore(rvResult, () -> getPresenter().requestQuestionList(false, keyword));
        rvResult.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        search(((SearchResultActivity) getActivity()).getKeySearchKeyword());
    }

    @Override
    public void setKeyWordAndRefresh(String keyWord) {
        if (rootView != null) {
            search(keyWord);
        } else {
            keyword = keyWord;
        }
    }

    /**
     * 空关键字不请求，直接显示无结果
     */
    private void search(String keyWord) {
        keyword = keyWord;
        if (StringUtils.isEmpty(keyWord == null ? null : keyWord.trim())) {
            questions.clear();
            adapter.notifyDataSetChanged();
            showResult(false);
            return;
        }
        getPresenter().requestQuestionList(true, keyWord);
    }

    private void showResult(boolean hasResult) {
        rvResult.setVisibility(hasResult ? View.VISIBLE : View.GONE);
        llNone.setVisibility(hasResult ? View.GONE : View.VISIBLE);
    }

    @Override
    public SearchQuestionResultContract.Presenter createPresenter() {
        return new SearchQuestionResultPresenter();
    }

    @Override
    public void updateQuestionList(boolean isRefresh, List<V2SearchQuestionModel> allQuestions, int size) {
        if (isRefresh) {
            questions.clear();
            questions.addAll(allQuestions);
            adapter.notifyDataSetChanged();
        } else {
            questions.addAll(allQuestions.subList(allQuestions.size() - size, allQuestions.size()));
            adapter.notifyItemRangeInserted(questions.size() - size, size);
        }
        adapter.loadMoreComplete(size >= 20);
        showResult(questions.size() > 0);
    }

    @Override
    public void updateQuestionFail(boolean isRefresh, String msg) {
        showErrorMessage(msg);
        adapter.loadMoreComplete(!isRefresh);
        if (isRefresh) {
            showResult(questions.size() > 0);
        }
    }
}

/*
 * Base for the search tabs: it owns the RecyclerView, the "no result" view and the shared items
 * list, while subclasses supply the adapter and the page query. onCreateView builds the adapter
 * around items, and onViewCreated then runs the first search with the host SearchResultActivity's
 * keyword. Refreshes and load-more pages go through the presenter, which reports back via
 * updateList or updateFail. The host must be a SearchResultActivity, because of the cast in
 * onViewCreated.
 */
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
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.mvp.BaseFragment;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.inter.ISearchResult;
import com.valrevio.kdtk.main.module.contract.SearchTabResultContract;
import com.valrevio.kdtk.main.module.presenter.SearchTabResultPresenter;
import com.valrevio.kdtk.main.module.view.activity.SearchResultActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 搜索结果的一个 tab（题目 SearchQuestionResultFragment / 课程 SearchCourseResultFragment）：首次显示时按
 * 搜索页输入框里的关键字搜索，之后由 setKeyWordAndRefresh 重搜；分页加载，没有结果时显示无结果
 */
public abstract class SearchTabResultFragment<T> extends BaseFragment<SearchTabResultContract.Presenter>
        implements SearchTabResultContract.View<T>, ISearchResult {

    /**
     * Non-null only after onCreateView; setKeyWordAndRefresh uses it to tell whether the view, and
     * so the adapter, exists yet.
     */
    private View rootView;
    private RecyclerView rvResult;
    private LinearLayout llNone;
    private LoadMoreRecyclerAdapter<?> adapter;
    /**
     * Single list shared with the adapter. It is mutated in place and never reassigned, so the
     * adapter and subclass click handlers always see the same rows.
     */
    private List<T> items = new ArrayList<>();
    /**
     * Latest keyword. The load-more callback reads it each time it fires, so later pages follow
     * the most recent search.
     */
    private String keyword = "";

    /**
     * 显示 items 的列表 adapter，点一条时打开它
     */
    protected abstract LoadMoreRecyclerAdapter<?> createAdapter(List<T> items);

    /**
     * 这一页的结果
     */
    protected abstract Observable<List<T>> search(String keyword, int page, int pageSize);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_search_tab_result, container, false);
        llNone = (LinearLayout) rootView.findViewById(R.id.ll_none_content);
        rvResult = (RecyclerView) rootView.findViewById(R.id.rv_search_result);
        rvResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = createAdapter(items);
        // The lambda reads the keyword field when load-more fires, not when it is registered, so a
        // new search changes what later pages ask for.
        adapter.enableLoadMore(rvResult, () -> getPresenter().requestList(false, keyword));
        rvResult.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view exists by now, so search can touch the adapter and views. This call sets
        // keyword to the activity's current text.
        search(((SearchResultActivity) getActivity()).getKeySearchKeyword());
    }

    @Override
    public void setKeyWordAndRefresh(String keyWord) {
        // Before onCreateView the adapter is null, so search would throw. The keyword is only
        // recorded, and onViewCreated then replaces it with the activity's keyword.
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
        // Blank input is checked after trimming, so "  " counts as empty. The field still keeps
        // the untrimmed string.
        if (StringUtils.isEmpty(keyWord == null ? null : keyWord.trim())) {
            items.clear();
            adapter.notifyDataSetChanged();
            showResult(false);
            return;
        }
        // true marks a refresh, so updateList replaces items instead of appending.
        getPresenter().requestList(true, keyWord);
    }

    /**
     * Exactly one of the list and the empty view is visible at a time.
     */
    private void showResult(boolean hasResult) {
        rvResult.setVisibility(hasResult ? View.VISIBLE : View.GONE);
        llNone.setVisibility(hasResult ? View.GONE : View.VISIBLE);
    }

    @Override
    public SearchTabResultContract.Presenter createPresenter() {
        // The presenter gets a reference to search, through which it fetches each page of the
        // subclass's query.
        return new SearchTabResultPresenter<T>(this::search);
    }

    /**
     * allItems is taken to hold every row loaded so far, with size being the number of new ones.
     * On load-more, e.g. allItems of 40 and size 20, rows 20..39 are appended and positions 20..39
     * are announced as inserted. This relies on items already matching the first 20 rows of
     * allItems.
     */
    @Override
    public void updateList(boolean isRefresh, List<T> allItems, int size) {
        if (isRefresh) {
            items.clear();
            items.addAll(allItems);
            adapter.notifyDataSetChanged();
        } else {
            items.addAll(allItems.subList(allItems.size() - size, allItems.size()));
            adapter.notifyItemRangeInserted(items.size() - size, size);
        }
        // Passes whether the page was full: size 20 passes true and size 7 passes false.
        adapter.loadMoreComplete(size >= 20);
        showResult(items.size() > 0);
    }

    @Override
    public void updateFail(boolean isRefresh, String msg) {
        showErrorMessage(msg);
        // A failed refresh passes false and a failed load-more passes true. Only a refresh failure
        // re-decides between the list and the empty view, based on the rows already held.
        adapter.loadMoreComplete(!isRefresh);
        if (isRefresh) {
            showResult(items.size() > 0);
        }
    }
}

/*
 * Keeps the page number and the accumulated items for one result tab and fetches each page through
 * the search function given to the constructor, so one class serves any item type. A refresh
 * cancels a running request and restarts from page 1; a load-more is ignored while a request runs.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.module.contract.SearchTabResultContract;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;

/**
 * 按关键字分页搜索（/search.htm，题目、课程各由 tab 给出的 search 请求），每页 20 条
 */
public class SearchTabResultPresenter<T> extends BasePresenter<SearchTabResultContract.View<T>>
        implements SearchTabResultContract.Presenter {

    private static final int PAGE_SIZE = 20;

    /**
     * (关键字, 页码, 每页条数) -> 这一页的结果
     */
    private final Func3<String, Integer, Integer, Observable<List<T>>> search;

    private Subscription subsSearch;
    private int page = 1;
    /**
     * Grows across pages and is cleared only when a refresh succeeds, so a failed refresh leaves
     * the old items in place.
     */
    private List<T> items = new ArrayList<>();

    public SearchTabResultPresenter(Func3<String, Integer, Integer, Observable<List<T>>> search) {
        this.search = search;
    }

    @Override
    public void requestList(boolean isRefresh, String keyword) {
        if (isRefresh) {
            if (RxUtils.checkSubscribing(subsSearch)) {
                subsSearch.unsubscribe();
            }
            page = 1;
        } else {
            if (RxUtils.checkSubscribing(subsSearch)) {
                // Returns before page++, so a second load-more during a running one neither skips
                // a page nor sends a duplicate.
                return;
            }
            page++;
        }
        subsSearch = search.call(keyword, page, PAGE_SIZE)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<T>>() {
                    @Override
                    protected void success(List<T> data) {
                        if (isRefresh) {
                            items.clear();
                        }
                        items.addAll(data);
                        getView().updateList(isRefresh, items, data.size());
                    }

                    @Override
                    protected void error(String msg, Throwable e) {
                        if (!isRefresh) {
                            // Undoes the increment: if loading page 3 fails, page goes back to 2
                            // and the next load-more asks for 3 again.
                            page--;
                        }
                        getView().updateFail(isRefresh, msg);
                    }
                });
        addSubscription(subsSearch);
    }
}

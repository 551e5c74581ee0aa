/*
 * Pages through a college's majors whose names match a search, asking for 20 per request and
 * keeping the current page number in the presenter. A refresh cancels any request still running
 * and restarts at page 1. A load-more is ignored while a request is running and otherwise advances
 * the page. A failed load-more rolls the page back, so the same page is requested again next time.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.MajorsBean;
import com.valrevio.kdtk.main.module.contract.SearchMajorContract;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchMajorPresenter extends BasePresenter<SearchMajorContract.View> implements SearchMajorContract.Presenter {

    private Subscription searchMajorSubs;

    /**
     * Next page to request, counted from 1. It is changed before the request is made and restored
     * if a load-more fails. For example, page is 3, load-more moves it to 4, the call fails, and
     * it returns to 3.
     */
    int page = 1;

    @Override
    public void searchMajor(boolean isRefresh, String collegeCode, String majorName) {

        if (isRefresh) {
            // On refresh the older request is dropped so its results cannot arrive after the new
            // first page.
            if (RxUtils.checkSubscribing(searchMajorSubs)) {
                searchMajorSubs.unsubscribe();
            }
            page = 1;
        } else {

            // Returning here leaves page untouched, so a double scroll trigger cannot skip a page.
            if (RxUtils.checkSubscribing(searchMajorSubs)) {
                return;
            }
            page++;

        }

        // Page number and page size are sent as strings. isRefresh is captured by the callbacks so
        // that the rollback and updateSearchResult refer to the call that started the request.
        searchMajorSubs = QuestionsApi.searchCollegeMajor(collegeCode, majorName, "" + page, "" + 20)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<MajorsBean>>() {
                    @Override
                    protected void error(String msg, Throwable e) {

                        if (!isRefresh) {
                            page--;
                        }
                        getView().showToast(msg);

                    }

                    @Override
                    protected void success(List<MajorsBean> data) {
                        getView().updateSearchResult(isRefresh, data);

                    }
                });

        addSubscription(searchMajorSubs);

    }
}

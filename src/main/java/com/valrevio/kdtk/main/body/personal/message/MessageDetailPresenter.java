/*
 * Loads one category's messages page by page, 20 per page, and keeps the accumulated list that is
 * handed to the view after each success. The page counter and a single subscription field are
 * shared by all calls. A refresh cancels any pending request and restarts at page 1. A load-more
 * is ignored while a request is pending. On success the new page is appended, after clearing the
 * list on refresh; a failed load-more rolls the page counter back.
 */
package com.valrevio.kdtk.main.body.personal.message;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.OfficialNoticeList;
import com.valrevio.kdtk.main.network.UserApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MessageDetailPresenter extends BasePresenter<MessageDetailContract.View>
        implements MessageDetailContract.Presenter {
    private Subscription subscMessageDetail;
    /**
     * Page numbers start at 1 and are reset to 1 on every refresh.
     */
    private int page = 1;
    /**
     * The view gets this same object each time, so appending here grows the list the adapter
     * already holds.
     */
    private List<OfficialNoticeList> officialNoticeLists = new ArrayList<>();

    @Override
    public void requestMessageDetial(boolean isRefresh, String categoryId) {
        if (isRefresh) {
            // Refresh takes priority: a pending request is cancelled so an old page cannot arrive
            // after the reset.
            if (RxUtils.checkSubscribing(subscMessageDetail)) {
                subscMessageDetail.unsubscribe();
            }
            page = 1;
        } else {
            // A second load-more while one is pending returns at once without changing page, so
            // the same page is never requested twice.
            if (RxUtils.checkSubscribing(subscMessageDetail)) {
                return;
            }
            page++;
        }
        subscMessageDetail = UserApi.requestMessageDetail(page, 20, categoryId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<OfficialNoticeList>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (!isRefresh) {
                            // The increment is undone so the next load-more asks for the same page
                            // again. For example, a failed request for page 3 leaves page at 2.
                            page--;
                        }
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(List<OfficialNoticeList> data) {
                        if (isRefresh) {
                            officialNoticeLists.clear();
                        }
                        officialNoticeLists.addAll(data);
                        // data.size() tells the view how many rows were just added and whether a
                        // full page of 20 came back.
                        getView().updateMessageDetailList(isRefresh, officialNoticeLists, data.size());

                    }
                });
        // The subscription is registered with the base presenter as well as kept in the field that
        // the in-flight checks read.
        addSubscription(subscMessageDetail);
    }
}

/*
 * Pages through group search results and keeps every loaded group in one list. page holds the next
 * page to ask for and advances only after a page arrives. A new search cancels any search still
 * running.
 */
package com.valrevio.kdtk.main.body.group;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.GroupChat;
import com.valrevio.kdtk.main.network.GroupApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 搜索学习群页的 presenter：结果按页载入并累积在同一个 list 里交给页面
 */
public class SearchGroupPresenter extends BasePresenter<SearchGroupContract.View> implements SearchGroupContract.Presenter {

    private static final int PAGE_SIZE = 20;

    private final List<GroupChat> groups = new ArrayList<>();
    private int page = 1;
    private Subscription searchSubs;

    @Override
    public void requestSearchGroup(final boolean isClear, String keyword) {
        if (RxUtils.checkSubscribing(searchSubs)) {
            searchSubs.unsubscribe();
        }
        // A fresh search asks for page 1, and success sets page to 2; the next load-more asks for
        // 2. A failure leaves page unchanged, so a retry asks for the same page.
        final int requestPage = isClear ? 1 : page;
        searchSubs = GroupApi.getGroupList(requestPage, PAGE_SIZE, keyword).subscribe(new ApiSubscriber<List<GroupChat>>() {
            @Override
            protected void error(String msg, Throwable e) {
                if (isViewAttached()) {
                    getView().updateFail(isClear, msg);
                }
            }

            @Override
            protected void success(List<GroupChat> data) {
                if (isClear) {
                    groups.clear();
                }
                groups.addAll(data);
                page = requestPage + 1;
                if (isViewAttached()) {
                    // The view always receives the same list instance, together with the size of
                    // the page just loaded.
                    getView().uodateGroupData(isClear, groups, data.size());
                }
            }
        });
        addSubscription(searchSubs);
    }

    @Override
    public void jionGroup(long groupId) {
        request(GroupApi.joinGroup(groupId), SearchGroupContract.View::updateJionGroup);
    }
}

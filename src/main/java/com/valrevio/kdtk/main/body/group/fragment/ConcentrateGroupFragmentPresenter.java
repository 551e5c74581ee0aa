/*
 * Drives the study group page. It loads the banner for ad position 8, pages through groups into
 * one list kept across calls, joins groups, and forwards group events from RxBus to the view.
 * Group loading and event listening each keep a single live subscription and cancel the previous
 * one before starting again.
 */
package com.valrevio.kdtk.main.body.group.fragment;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.GroupChat;
import com.valrevio.kdtk.main.model.event.ConcentrateGorupEvent;
import com.valrevio.kdtk.main.network.CourseApi;
import com.valrevio.kdtk.main.network.GroupApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 学习群页的 presenter：群列表按页载入并累积在同一个 list 里交给页面
 */
public class ConcentrateGroupFragmentPresenter extends BasePresenter<ConcentrateGroupFragmentContract.View>
        implements ConcentrateGroupFragmentContract.Presenter {

    /**
     * 学习群页顶部广告的广告位
     */
    static final int GROUP_BANNER_POSITION = 8;
    /**
     * Number of items asked for per page; the view receives data.size(), which can be smaller on
     * the last page.
     */
    static final int PAGE_SIZE = 20;

    private final List<GroupChat> groups = new ArrayList<>();
    /**
     * Next page to load. It starts at 1 and moves on only after a successful response.
     */
    private int page = 1;
    private Subscription groupSubs;
    private Subscription rxBusSubs;

    @Override
    public void requestTopBinner() {
        request(CourseApi.getCourseSliderAds(GROUP_BANNER_POSITION), ConcentrateGroupFragmentContract.View::updateSliderAds);
    }

    @Override
    public void requestConcentrateGroup(final boolean isClear, String keyword) {
        if (RxUtils.checkSubscribing(groupSubs)) {
            groupSubs.unsubscribe();
        }
        // With isClear true, page 1 is requested and success sets page to 2; a later load-more
        // requests 2 and then sets 3. A failed request leaves page as it was.
        final int requestPage = isClear ? 1 : page;
        groupSubs = GroupApi.getGroupList(requestPage, PAGE_SIZE, keyword).subscribe(new ApiSubscriber<List<GroupChat>>() {
            @Override
            protected void error(String msg, Throwable e) {
                if (isViewAttached()) {
                    getView().updaterRequestFail(isClear, msg);
                }
            }

            @Override
            protected void success(List<GroupChat> data) {
                // Clearing happens only on success, so a failed refresh keeps the groups already
                // loaded.
                if (isClear) {
                    groups.clear();
                }
                groups.addAll(data);
                page = requestPage + 1;
                if (isViewAttached()) {
                    getView().updateGroupLists(isClear, groups, data.size());
                }
            }
        });
        addSubscription(groupSubs);
    }

    @Override
    public void jionGroup(long groupId) {
        request(GroupApi.joinGroup(groupId), ConcentrateGroupFragmentContract.View::updateJionGroup);
    }

    @Override
    public void listenEvent() {
        // 先退掉之前的订阅，onResume 多次调用也只收到一次
        if (RxUtils.checkSubscribing(rxBusSubs)) {
            rxBusSubs.unsubscribe();
        }
        rxBusSubs = RxBus.getDefault().toObservable(ConcentrateGorupEvent.class).subscribe(new RxBusSubscriber<ConcentrateGorupEvent>() {
            @Override
            protected void onEvent(ConcentrateGorupEvent concentrateGorupEvent) {
                if (isViewAttached()) {
                    getView().updateEvent(concentrateGorupEvent);
                }
            }
        });
        addSubscription(rxBusSubs);
    }

    @Override
    public void stopListetenEvent() {
        // Stops events without waiting for detach; listenEvent can start them again.
        if (RxUtils.checkSubscribing(rxBusSubs)) {
            rxBusSubs.unsubscribe();
        }
    }
}

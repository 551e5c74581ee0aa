/*
 * Loads the user's collected courses page by page into one growing list, which both the view and
 * courseClicked read. It also deletes collections and forwards CollectEditEvent messages from
 * RxBus to the view. requestCollectClass owns page and courseLists, and courseClicked only reads
 * courseLists. listenEvent and stopListenEvent manage the single bus subscription.
 */
package com.valrevio.kdtk.main.body.personal.fragment;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.CollectCourse;
import com.valrevio.kdtk.main.model.event.CollectEditEvent;
import com.valrevio.kdtk.main.network.UserApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 课程收藏：每页 20 条，取下一页时接在已取到的列表后面
 */
public class ClassesPresenter extends BasePresenter<ClassesContract.View> implements ClassesContract.Presneter {

    /** 收藏类型 1：课程 */
    private static final int TYPE_COURSE = 1;
    private static final int PAGE_SIZE = 20;

    /**
     * The same list object is passed to every updateCollectClass, so the view holds the
     * presenter's list rather than a copy.
     */
    private final List<CollectCourse> courseLists = new ArrayList<>();
    /**
     * Last page that loaded successfully; it starts at 1 and is advanced only in success.
     */
    private int page = 1;
    private Subscription rxBusSubs;
    private Subscription loadSubs;

    @Override
    public void requestCollectClass(final boolean isClear) {
        // A refresh cancels a still-running load so that its page cannot be appended after the new
        // first page; a load-more cancels nothing.
        if (isClear && RxUtils.checkSubscribing(loadSubs)) {
            loadSubs.unsubscribe();
        }
        // Example: after the first page, page is 1, so a load-more asks for page 2; if that fails,
        // page stays 1 and the next load-more asks for 2 again.
        final int requestPage = isClear ? 1 : page + 1;
        Subscription subs = UserApi.getCollectClass(TYPE_COURSE, requestPage, PAGE_SIZE)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<CollectCourse>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().updateCollectFail(isClear, msg);
                    }

                    @Override
                    protected void success(List<CollectCourse> data) {
                        page = requestPage;
                        if (isClear) {
                            courseLists.clear();
                        }
                        // Example: with 20 items loaded, a load-more returning 7 grows the list to
                        // 27 and passes newItemNum 7.
                        courseLists.addAll(data);
                        getView().updateCollectClass(isClear, courseLists, data.size());
                    }
                });
        loadSubs = subs;
        addSubscription(subs);
    }

    @Override
    public void courseClicked(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position >= 0 && position < courseLists.size()) {
            getView().gotoCourseDetail(courseLists.get(position));
        }
    }

    @Override
    public void deleteCollectClass(String ids) {
        // courseLists is not changed here; it keeps the deleted items until the next
        // requestCollectClass(true).
        request(UserApi.deleteCollect(ids)
                .subscribeOn(AndroidSchedulers.mainThread()),
                (view, data) -> view.deleteColeteSucc());
    }

    @Override
    public void listenEvent() {
        if (RxUtils.checkSubscribing(rxBusSubs)) {
            rxBusSubs.unsubscribe();
        }
        rxBusSubs = RxBus.getDefault().toObservable(CollectEditEvent.class)
                .subscribe(new RxBusSubscriber<CollectEditEvent>() {
                    @Override
                    protected void onEvent(CollectEditEvent event) {
                        // Anything other than "1", including null, hides the check boxes.
                        if ("1".equals(event.getIsEdit())) {
                            getView().showDelete(event);
                        } else {
                            getView().hidDelete(event);
                        }
                    }
                });
        addSubscription(rxBusSubs);
    }

    @Override
    public void stopListenEvent() {
        if (rxBusSubs != null) {
            rxBusSubs.unsubscribe();
        }
    }
}

/*
 * Backs the message list screen with five server calls: mark all read, fetch the notice list,
 * fetch the consultant contact, fetch app content by type, and mark one message read. Each public
 * method builds its UserApi observable, subscribes with an ApiSubscriber and hands the
 * Subscription to the inherited addSubscription. Success forwards the result to the matching View
 * method and error sends the message to showErrorMessage. The methods share no state with each
 * other, so they can be called in any order.
 */
package com.valrevio.kdtk.main.body.personal.message;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ConsultantModel;
import com.valrevio.kdtk.main.model.OfficialNotice;
import com.valrevio.kdtk.main.network.UserApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MessageListPresenter extends BasePresenter<MessageListContract.View> implements MessageListContract.Presenter {

    /**
     * Each field keeps only the latest subscription of its request. A repeat call overwrites the
     * field, but the earlier subscription has already been passed to addSubscription.
     */
    private Subscription subsReadAll;
    private Subscription subscMessageList;
    private Subscription subscrQQ;
    private Subscription subsAppContent;
    private Subscription subReadSingle;

    @Override
    public void readAll() {
        // The String the server returns is never inspected; any success just calls the view's
        // readAll().
        subsReadAll = UserApi
                .readAll()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<String>() {
                            @Override
                            protected void success(String data) {
                                getView().readAll();
                            }

                            @Override
                            protected void error(String msg, Throwable e) {
                                getView().showErrorMessage(msg);
                            }
                        });

        // Registration happens right after subscribe, so a response that arrives very quickly may
        // reach the view before the subscription is tracked.
        addSubscription(subsReadAll);
    }

    @Override
    public void requestNewsList() {
        // The notice list from requestMeesage goes to updateNewsList as is, with no filtering or
        // null check here.
        subscMessageList = UserApi
                .requestMeesage()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<List<OfficialNotice>>() {
                            @Override
                            protected void success(List<OfficialNotice> data) {
                                getView().updateNewsList(data);
                            }

                            @Override
                            protected void error(String msg, Throwable e) {
                                getView().showErrorMessage(msg);
                            }
                        });

        addSubscription(subscMessageList);
    }

    @Override
    public void requestQQ() {
        // The result is passed whole to updateQQ; choosing which fields to show is left to the
        // view.
        subscrQQ = UserApi
                .requeestQQ()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<ConsultantModel>() {
                            @Override
                            protected void success(ConsultantModel data) {
                                getView().updateQQ(data);
                            }

                            @Override
                            protected void error(String msg, Throwable e) {
                                getView().showErrorMessage(msg);
                            }
                        });

        addSubscription(subscrQQ);
    }

    @Override
    public void updateAppContent(int type) {
        // The type argument goes to getAppContentQQ unchanged; this presenter does not check its
        // range.
        subsAppContent = UserApi
                .getAppContentQQ(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<AppContent>() {
                            @Override
                            protected void success(AppContent data) {
                                getView().updateAppContent(data);
                            }

                            @Override
                            protected void error(String msg, Throwable e) {
                                getView().showErrorMessage(msg);
                            }
                        });

        addSubscription(subsAppContent);
    }

    @Override
    public void readSingle(int id) {
        // The id is used only for the request; the view's readSingle() gets no argument, so it is
        // not told which message was marked.
        subReadSingle = UserApi
                .readSingleMsg(id)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<String>() {
                            @Override
                            protected void success(String data) {
                                getView().readSingle();
                            }

                            @Override
                            protected void error(String msg, Throwable e) {
                                getView().showErrorMessage(msg);
                            }
                        });

        addSubscription(subReadSingle);
    }
}

/*
 * Turns each of three list requests into an Rx subscription on QuestionsApi and forwards the
 * result to the attached view. Every request shows the loading view on subscribe and hides it on
 * termination. Each subscription is passed to addSubscription. All three return the caller's
 * course id with the list, and the view keeps that id for later navigation.
 */
package com.valrevio.kdtk.main.body.question.channel;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChannelSecondListPresenter extends BasePresenter<ChannelSecondListContract.View> implements ChannelSecondListContract.Presenter {


    @Override
    public void requestChannelList(int courseId, int pid, int type) {
        // The course id is held for the subscriber and sent back with the list. pid alone selects
        // which module's children are fetched.
        final int subjectId = courseId;

        Subscription subsChannel = QuestionsApi.getChildModuleList(pid)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ChildrenModel>>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        // A failure arriving after the view has detached is dropped instead of
                        // being sent to a missing view.
                        if (isViewAttached()) {
                            getView().updateFail(msg);
                        }
                    }

                    @Override
                    protected void success(List<ChildrenModel> data) {
                        getView().updateChannelList(data, subjectId);
                    }

                });
        addSubscription(subsChannel);
    }

    @Override
    public void requestReadList(int courseID, int counselBookID) {
        final int courseIDKey = courseID;

        // Read lists are looked up by counsel book id. The course id only travels back to the
        // view.
        Subscription subsRead = QuestionsApi.getChildReadList(counselBookID)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ChildrenModel>>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().updateFail(msg);
                        }
                    }

                    @Override
                    protected void success(List<ChildrenModel> data) {
                        getView().updateChannelList(data, courseIDKey);
                    }

                });
        addSubscription(subsRead);
    }

    @Override
    public void requestCollectKnowledge(int courseID, int folderID, int type, int Random) {

        final int subjectId = courseID;
        // Collected knowledge is fetched by folder, collect type and the Random value. Both
        // callbacks also call hideLoadingView themselves, on top of doOnTerminate.
        Subscription subsCollectKowledge = QuestionsApi.collectReadKnowage(folderID, type, Random)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ChildrenModel>>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().updateFail(msg);
                        getView().hideLoadingView(false);
                    }

                    @Override
                    protected void success(List<ChildrenModel> data) {
                        getView().hideLoadingView(false);
                        getView().updateChannelList(data, subjectId);
                    }

                });
        addSubscription(subsCollectKowledge);
    }


}

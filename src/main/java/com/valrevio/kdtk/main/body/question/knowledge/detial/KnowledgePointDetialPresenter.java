/*
 * Runs the network calls behind the study point detail screen and passes each result to the view.
 * The detail request shows a loading view when subscribed and hides it when the stream ends. The
 * collect and cancel calls each keep their latest Subscription, so a new request cancels one of
 * the same kind that is still running. Every subscription is passed to addSubscription on the base
 * presenter.
 */
package com.valrevio.kdtk.main.body.question.knowledge.detial;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.StudyPoint;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class KnowledgePointDetialPresenter extends BasePresenter<KnowledgePointDetialContract.View> implements KnowledgePointDetialContract.Presenter{

    /**
     * One field per request kind; subsDetial is overwritten without being cancelled, while the
     * other two are checked and cancelled before reuse.
     */
    private Subscription subsDetial, subsAdd_1, subsCancle_1;

    @Override public void requestPointDetial(int channelId) {
        subsDetial = QuestionsApi.getStudyPointDetail(channelId).doOnSubscribe(new Action0() {
            @Override public void call() {
                getView().showLoadingView();
            }
        }).doOnTerminate(new Action0() {
            @Override public void call() {
                getView().hideLoadingView(false);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<StudyPoint>() {

            @Override protected void error(String message, Throwable t) {
                getView().updatePointFail(message);
            }

            @Override protected void success(StudyPoint data) {
                getView().updatePointDetial(data);
            }
        });
        addSubscription(subsDetial);
    }

    @Override public void addCollection(int type, int folderId, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId) {
        // If an earlier add is still subscribed it is unsubscribed first, so rapid taps leave only
        // the newest request to report back.
        if (RxUtils.checkSubscribing(subsAdd_1)) {
            subsAdd_1.unsubscribe();
        }
        subsAdd_1 = QuestionsApi.addCollection(type, folderId, itemId, subtitleItemId, isMaterial, refId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    // A failure only toasts, and the view's favorite flag stays as it was.
                    @Override protected void error(String message, Throwable t) {
                        getView().showToast(message);
                    }

                    @Override protected void success(String data) {
                        getView().addCollectScuu();
                    }
                });
        addSubscription(subsAdd_1);
    }

    @Override public void cancleCollection(int type, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId) {
        // Same cancel-before-restart rule as addCollection, but with its own field, so an add and
        // a cancel never cancel each other.
        if (RxUtils.checkSubscribing(subsCancle_1)) {
            subsCancle_1.unsubscribe();
        }
        subsCancle_1 = QuestionsApi.removeCollection(type, itemId, subtitleItemId, isMaterial, refId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override protected void error(String message, Throwable t) {
                        getView().showToast(message);
                    }

                    @Override protected void success(String data) {
                        getView().cancleCollectScuu();
                    }
                });
        addSubscription(subsCancle_1);
    }

}

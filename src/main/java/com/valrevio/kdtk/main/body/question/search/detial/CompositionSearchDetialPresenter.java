/*
 * Drives the search-detail screen by turning each contract call into one QuestionsApi request and
 * sending the result back to the view. Each request keeps its Subscription in its own field and
 * hands it to addSubscription. Detail, add and remove requests show the loading view around the
 * call, while video and tips do not. Errors reach the view as a toast carrying the message
 * ApiSubscriber passes to error.
 */
package com.valrevio.kdtk.main.body.question.search.detial;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.QuestionCourseVideo;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.TipsModel;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CompositionSearchDetialPresenter extends BasePresenter<CompositionSearchDetialContract.View> implements CompositionSearchDetialContract.Presenter {

    /**
     * Checked in requestDetial: while checkSubscribing reports it, further detail calls are
     * ignored.
     */
    private Subscription subsDetial;
    /**
     * Earlier add or remove request, unsubscribed when a new one of the same kind starts.
     */
    private Subscription subsAdd_;
    private Subscription subsCancle_;
    /**
     * Video and tips subscriptions are overwritten on every call without any check.
     */
    private Subscription subscVideo;
    private Subscription subscription;

    @Override
    public void requestDetial(int examId) {
        // A new call is dropped, not queued, when checkSubscribing reports the earlier one.
        // addCollection instead cancels the earlier request.
        if (!RxUtils.checkSubscribing(subsDetial)) {
            // doOnTerminate fires on both success and error, so the loading view shown at
            // subscribe is hidden in either case. subscribeOn runs the subscribe-time work,
            // including showLoadingView, on the Android main thread.
            subsDetial = QuestionsApi.searchDetial(examId)
                    .doOnSubscribe(() -> getView().showLoadingView())
                    .doOnTerminate(() -> getView().hideLoadingView(false))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<QuestionsModel>() {
                        @Override
                        protected void error(String msg, Throwable e) {
                            // The response may arrive after the view has detached, so results are
                            // passed on only while it is attached.
                            if (isViewAttached()) {
                                getView().showToast(msg);
                            }
                        }

                        @Override
                        protected void success(QuestionsModel data) {
                            if (isViewAttached()) {
                                getView().updateDetial(data);
                            }
                        }
                    });
            addSubscription(subsDetial);
        }
    }

    @Override
    public void addCollection(int type,int folderId,Integer itemId, Integer subtitleItemId,Integer isMaterial, Integer refId) {
        // A pending add is unsubscribed and replaced, so only the latest call's result reaches
        // addCollectScuu.
        if (RxUtils.checkSubscribing(subsAdd_)) {
            subsAdd_.unsubscribe();
        }
        // The four boxed Integer ids are passed through unchanged and may be null. type and
        // folderId are primitives.
        subsAdd_ = QuestionsApi.addCollection(type,folderId,itemId, subtitleItemId,isMaterial, refId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(String data) {
                        // The String body is ignored, and any success triggers addCollectScuu.
                        getView().addCollectScuu();
                    }
                });
        addSubscription(subsAdd_);
    }

    @Override
    public void cancleCollection(int type,Integer itemId, Integer subtitleItemId,Integer isMaterial, Integer refId) {
        // Same replace-the-pending-request rule as addCollection.
        if (RxUtils.checkSubscribing(subsCancle_)) {
            subsCancle_.unsubscribe();
        }
        subsCancle_ = QuestionsApi.removeCollection(type,itemId, subtitleItemId,isMaterial, refId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(String data) {
                        getView().cancleCollectScuu();
                    }
                });
        addSubscription(subsCancle_);
    }



    @Override
    public void requestVideo(int chapterId) {
        // Each call starts another request, and the field keeps only the newest one.
        subscVideo=QuestionsApi.getCourseVideo(chapterId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<QuestionCourseVideo>(){
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(QuestionCourseVideo data) {
                        getView().updateVideo(data);
                    }
                });
        addSubscription(subscVideo);
    }

    @Override
    public void requestTips() {
        // Unlike the other requests, this one sets no subscribeOn and shows no loading view.
        subscription=QuestionsApi.getTips()
                .subscribe(new ApiSubscriber<TipsModel>(){
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(TipsModel data) {
                        getView().updateTips(data);
                    }
                });
        addSubscription(subscription);
    }

}

/*
 * Drives the simulated exam detail screen. Each method subscribes to one QuestionsApi or UserApi
 * call, passes a successful result to a MoKaoDetailContract.View callback, and passes a failure
 * back as a message. Each Subscription is registered with addSubscription. getData and getBaoMing
 * show the loading view while their request runs, and sharelock and requestAppContent do not.
 * Errors appear as toasts except in requestAppContent, which uses showErrorMessage.
 */
package com.valrevio.kdtk.main.body.mokao;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.QuestionMoKaoDetail;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MoKaoDetailPresenter extends BasePresenter<MoKaoDetailContract.View> implements MoKaoDetailContract.Presenter {

    @Override
    public void getData(int id){
        // doOnSubscribe shows the loader when the subscription starts. doOnTerminate hides it
        // after either success or error, so the loader is cleared on both outcomes.
        Subscription subList = QuestionsApi.questionMoKaoDetail(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<QuestionMoKaoDetail>() {
                    @Override
                    protected void error(String msg,Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(QuestionMoKaoDetail data) {
                        getView().showData(data);
                    }
                });
        // Hands the subscription to the base presenter so it is tracked together with the others.
        addSubscription(subList);
    }
    @Override
    public void sharelock(int simulateId){
        // No loading view is shown for this call. The returned string is ignored, and on success
        // the view only gets shareSuccess.
        Subscription subShare = QuestionsApi.shareLock(simulateId)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg,Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(String data) {
                        getView().shareSuccess();
                    }
                });
        addSubscription(subShare);
    }

    @Override
    public void getBaoMing(int simulateId){
        Subscription subBMList = QuestionsApi.questionMoKaoBaoMing(simulateId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg,Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(String data) {
                        // The response string is passed to baoMing unchanged.
                        getView().baoMing(data);
                    }
                });
        addSubscription(subBMList);
    }

    @Override
    public void requestAppContent(int contentType) {
        Subscription subContent = UserApi.getAppContent(contentType)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<AppContent>() {
                    @Override
                    protected void error(String msg,Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(AppContent data) {
                        // contentType is sent back with the data so the view can tell which
                        // content request this result answers.
                        getView().updateAppContent(contentType, data);

                    }
                });
        addSubscription(subContent);
    }
}

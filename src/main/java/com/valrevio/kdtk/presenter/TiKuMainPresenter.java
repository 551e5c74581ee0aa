/*
 * Fetches the data for the question-bank main screen (VIP info, subjects, advertisements, the top
 * message count, recommended years and books) and sends selection saves and ad-browse reports to
 * the server, handing each result to the attached view. Each method builds an Observable from
 * UserApi or QuestionsApi, subscribes it on the Android main-thread scheduler, and attaches an
 * ApiSubscriber. That subscriber's success callback passes the data to one view method, and its
 * error callback shows the message on the view, except for ad-browse reports. Every resulting
 * Subscription is registered through BasePresenter's addSubscription. The methods keep no state of
 * their own, and each call starts an independent request, so they can be called in any order.
 */
package com.valrevio.kdtk.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.been.RecomBook;
import com.valrevio.kdtk.been.TiKUMainSubject;
import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.contract.TiKuMainContract;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.QuestionBankTop;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TiKuMainPresenter extends BasePresenter<TiKuMainContract.View>
        implements TiKuMainContract.Presenter {

    @Override
    public void requestVipInfp() {
        // subscribeOn only chooses the scheduler the request is subscribed on, and no separate
        // observeOn is set here, so the callbacks run wherever the Observable emits.
        Subscription subscVip = UserApi.getVipInfo().subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<VipInfo>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(VipInfo data) {
                        getView().uodateVipInfo(data);
                    }
                });
        // Registering the subscription with the base presenter keeps this request tracked together
        // with the presenter's other requests.
        addSubscription(subscVip);
    }

    @Override
    public void requestSubject() {
        Subscription subSubject = QuestionsApi.questionBank()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TiKUMainSubject>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(TiKUMainSubject data) {
                        getView().showSubjectData(data);
                    }
                });
        addSubscription(subSubject);
    }

    @Override
    public void requestAdvertis(final int positionId) {
        Subscription subAdverQuestion = QuestionsApi.getAdvertisment(positionId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<TiKuMainAdvertis>>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(List<TiKuMainAdvertis> data) {
                        getView().showAdvertisData(positionId, data);
                    }
                });
        addSubscription(subAdverQuestion);
    }

    @Override
    public void saveCustomeAndRequest(String codes) {
        Subscription subSaveSelects = QuestionsApi.saveCustome(codes)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(String data) {
                        getView().updateRecycleView();
                    }
                });
        addSubscription(subSaveSelects);
    }

    @Override
    public void saveNoTKCustomeRequest(String codes) {
        Subscription subSaveNoTKSelects = QuestionsApi.saveNoTKCustome(codes)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(String data) {
                        getView().updateRecycleView();
                    }
                });
        addSubscription(subSaveNoTKSelects);
    }

    @Override
    public void saveCanKaoShuRequest(int collegeSubjectId, String codes) {
        Subscription subSaveCanKaoShu = QuestionsApi.saveCanKaoShu(collegeSubjectId, codes)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(String data) {
                        getView().updateRecycleView();
                    }
                });
        addSubscription(subSaveCanKaoShu);
    }

    @Override
    public void requestMessage() {
        // The QuestionBankTop reply is passed whole to updateMessageNum, and failures show their
        // message like the other requests.
        Subscription subscMessageListPer = QuestionsApi.questionBankTop()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<QuestionBankTop>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(QuestionBankTop data) {
                        getView().updateMessageNum(data);
                    }
                });
        addSubscription(subscMessageListPer);
    }

    @Override
    public void requestyear() {
        // The recommended years arrive as plain strings and go to updateRecomYear unchanged;
        // requestCounselBook takes one such year string as its argument.
        Subscription recommendYear = QuestionsApi.recommendYear()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<String>>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(List<String> data) {
                        getView().updateRecomYear(data);
                    }
                });
        addSubscription(recommendYear);
    }

    @Override
    public void requestCounselBook(String year) {
        Subscription recommendBook = QuestionsApi.recommendBook(year)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RecomBook>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(RecomBook data) {
                        getView().updateRecomBook(data);
                    }
                });
        addSubscription(recommendBook);
    }
    @Override
    public void sendAdBrowse(String adId) {
        Subscription rxAdBrowse = QuestionsApi.sendAdBrowse(adId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                    }

                    @Override
                    protected void success(String data) {
                    }
                });
        addSubscription(rxAdBrowse);
    }
}

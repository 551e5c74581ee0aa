/*
 * Fetches the data shown on the personal page: a question-bank summary, app content entries,
 * application details and VIP information. Every method subscribes one QuestionsApi or UserApi
 * call on the Android main thread, forwards the result to a matching view method and passes the
 * subscription to addSubscription; none of them shows a loading view. Errors are surfaced through
 * showErrorMessage, except in requestInfo, which shows a toast and only when the view is attached.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.QuestionBankTop;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.module.contract.PersonalContract;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PersonalPresenter extends BasePresenter<PersonalContract.View> implements PersonalContract.Presenter {

    private Subscription updateSub;

    @Override
    public void requestMessage() {
        // The summary result is delivered to updateMessageNum. The subscription lives only in this
        // local variable, so repeated calls start new requests without cancelling earlier ones.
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
    public void updateAppContent(int type) {
        // Uses UserApi.getAppContentQQ, while updateXCXContent uses UserApi.getAppContent. Both
        // deliver through the same updateAppContent(type, data) callback.
        Subscription subsAppContent = UserApi.getAppContentQQ(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AppContent>() {

                               @Override
                               protected void error(String msg, Throwable e) {
                                   getView().showErrorMessage(msg);

                               }

                               @Override
                               protected void success(AppContent data) {
                                   // type is echoed back so the view can tell which slot the
                                   // content belongs to.
                                   getView().updateAppContent(type, data);

                               }
                           }
                );

        addSubscription(subsAppContent);
    }

    @Override
    public void updateXCXContent(int type) {
        // Same flow as updateAppContent, but against UserApi.getAppContent. Because both methods
        // end in updateAppContent, the view can tell responses apart only by type and not by which
        // endpoint answered.
        Subscription subAppContent = UserApi.getAppContent(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AppContent>() {
                               @Override
                               protected void error(String msg, Throwable e) {
                                   getView().showErrorMessage(msg);

                               }

                               @Override
                               protected void success(AppContent data) {
                                   getView().updateAppContent(type, data);
                               }
                           }
                );

        addSubscription(subAppContent);
    }

    @Override
    public void requestInfo() {

        Subscription detialSubs = QuestionsApi.applicationDetial()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApplicationDetial>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        // This is the only callback in the class that checks isViewAttached. The
                        // success path and every other method call getView directly.
                        if (isViewAttached()){
                            getView().showToast(msg);
                        }

                    }

                    @Override
                    protected void success(ApplicationDetial data) {
                        getView().applcationDetial(data);
                    }
                });
        addSubscription(detialSubs);
    }

    @Override
    public void requestVipInfp() {

        // VIP data goes to uodateVipInfo. Calling requestVipInfp again starts a new request
        // without cancelling the previous one.
        Subscription subscVip = UserApi.getVipInfo()
                .subscribeOn(AndroidSchedulers.mainThread())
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

        addSubscription(subscVip);
    }

}

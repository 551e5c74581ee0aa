/*
 * Sends the code request and the bind request; both show the loading view on subscribe and hide it
 * when the stream terminates.
 */
package com.valrevio.kdtk.main.body.personal.bind;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/*
 * FUNCTION： 绑定手机号
 */
public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View>
        implements BindPhoneContract.Presenter {

    @Override
    public void getCode(String mobile, int checkType) {
        // Subscribed directly instead of through request, so a failure goes to getCodeFailed with
        // the server's message. subscribeOn(mainThread) sits below doOnSubscribe, so the loading
        // view is shown on the main thread.
        Subscription getCodeSubs = UserApi.getCode(mobile, checkType)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // Both callbacks check the view first, since the response can arrive after
                        // the page has gone.
                        if (isViewAttached()) {
                            getView().getCodeFailed(msg);
                        }
                    }

                    @Override
                    protected void success(String data) {
                        if (isViewAttached()) {
                            getView().getCodeSuccess(data);
                        }
                    }
                });
        addSubscription(getCodeSubs);
    }

    @Override
    public void bindPhone(String mobile, String password, String code) {
        // 失败只提示服务端的消息，页面留着可以改了再提交
        request(UserApi.bindPhone(mobile, password, code)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread()),
                (view, data) -> view.bindPhoneSuccess());
    }
}

package com.valrevio.kdtk.main.body.personal.update;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NextAndNickPresenter extends BasePresenter<NextAndNickContract.View> implements NextAndNickContract.Presneter {
    @Override
    public void updateNick(String nickName) {
        Subscription updateNickSubs = UserApi.updateNick(nickName)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String errorMsg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showToast(errorMsg);
                        }
                    }

                    @Override
                    protected void success(Object data) {
                        if (isViewAttached()) {
                            getView().doSuccess();
                        }
                    }
                });
        addSubscription(updateNickSubs);
    }
}

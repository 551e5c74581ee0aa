package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 模块子项按顺序解锁
 */
public class ModuleSecondFragmentPresenter extends BasePresenter<ModuleSecondFragmentContract.View>
        implements ModuleSecondFragmentContract.Presenter {

    private Subscription subOrderLock;

    @Override
    public void requestOrderLock(int id) {
        subOrderLock = QuestionsApi.unlockOrder(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(Object data) {
                        getView().showOrderLockSucc();
                    }
                });
        addSubscription(subOrderLock);
    }
}

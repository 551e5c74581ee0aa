/*
 * Unlocks a module item in order. It calls the unlock endpoint with the item id, shows the loading
 * view while the call runs and hides it when the call ends, whether it succeeded or failed. On
 * success it tells the view that the item is unlocked.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 模块子项按顺序解锁
 */
public class ModuleSecondFragmentPresenter extends BasePresenter<ModuleSecondFragmentContract.View>
        implements ModuleSecondFragmentContract.Presenter {

    @Override
    public void requestOrderLock(int id) {
        request(QuestionsApi.unlockOrder(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread()),
                (view, data) -> view.showOrderLockSucc());
    }
}

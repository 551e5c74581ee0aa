/*
 * Runs the unlock requests for a custom module screen on top of the shared new-module presenter.
 * Each method fires one QuestionsApi call, stores its subscription in a field, registers it
 * through addSubscription and reports back through one view callback. The share, order and free
 * unlocks wrap the call in a loading view, while the VIP unlock does not.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ModuleCustomPresenter extends com.valrevio.kdtk.main.body.question.fragment.BaseModuleNewPresenter<ModuleCustomContract.View>
        implements ModuleCustomContract.Presenter {
    private final static String TAG = "BaseModuleNewPresenter";

    private Subscription subsModuleVipLock;
    private Subscription subFreeUnlock;
    private Subscription subunLockOrder;
    private Subscription subUnLockShare;

    @Override
    public void unLockShare(int id) {
        // doOnSubscribe shows the loading view as the request starts, and doOnTerminate hides it
        // after either onCompleted or onError, so it is dismissed on failure as well as success;
        // an unsubscribe before either event ends the chain without running doOnTerminate.
        subUnLockShare = QuestionsApi.shareUnlock(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // Failures here surface as a toast, while freeUnlock and moduleVipUnlock
                        // use showErrorMessage instead.
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(Object data) {
                        getView().shwoShareSuss();
                    }
                });
        addSubscription(subUnLockShare);
    }

    @Override
    public void unLockOrder(int id) {
        subunLockOrder = QuestionsApi.unlockOrder(id)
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
                        getView().shwoOrderSuss();
                    }
                });
        addSubscription(subunLockOrder);
    }

    @Override
    public void freeUnlock(int id, int position) {
        // position is captured by the subscriber and handed back in freeUnlockSucc, so the view
        // can update the entry at that position even though the response body itself is ignored.
        subFreeUnlock = QuestionsApi.doFreeUnlock(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(Object data) {
                        getView().freeUnlockSucc(position);
                    }
                });
        addSubscription(subFreeUnlock);
    }

    @Override
    public void moduleVipUnlock(String id, String expireDate, int type) {
        // No loading view is shown for this call, and the returned String is discarded; success
        // only triggers moduleViplockScc.
        subsModuleVipLock = QuestionsApi.doVipUnlock(id, expireDate, type).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(String data) {
                        getView().moduleViplockScc();
                    }
                });
        addSubscription(subsModuleVipLock);
    }

}

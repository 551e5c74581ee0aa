/*
 * Drives the personal-detail screen: loading the profile, uploading an avatar image, updating
 * avatar and gender, signing out, and reacting to profile-update events on the RxBus. Each network
 * method follows the same path: a UserApi observable, usually wrapped in show/hide of the loading
 * view, subscribed on the Android main thread, with results sent to the view only while it is
 * attached and the subscription handed to addSubscription. The event listener is kept in rxBusSub
 * so that listenEvent can replace it and stopListenEvent can end it. stopListenEvent dereferences
 * rxBusSub directly, so listenEvent must have run first.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.ImageHead;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.event.UpdateInfoEvent;
import com.valrevio.kdtk.main.module.contract.PersonaDetailContract;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PersonaDetailPresenter extends BasePresenter<PersonaDetailContract.View> implements PersonaDetailContract.Presenter {

    /**
     * Last profile request; reassigned on every getPersonalInfo call.
     */
    private Subscription infoSubs;
    private Subscription uploadSubs;
    private Subscription subsHead;
    /**
     * Current RxBus listener; listenEvent replaces it and stopListenEvent unsubscribes it, so it
     * must be non-null before stopListenEvent is called.
     */
    private Subscription rxBusSub;


    @Override
    public void getPersonalInfo() {
        // The view is read once up front. With no view attached nothing is requested, and a
        // logged-out user is sent to the login screen instead of the API being called.
        PersonaDetailContract.View view = getView();
        if (view != null) {
            if (!UserLoginComponent.isLoggedIn(getActivity())){
                UserLoginComponent.gotoLoginView(view);
                return;
            }
            infoSubs = UserApi.getPersonInfo()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<UserInfo>() {

                        @Override
                        protected void error(String msg, Throwable e) {
                            // The attach check is repeated inside the callback because the
                            // response arrives asynchronously and the view may have detached by
                            // then.
                            if (isViewAttached()){
                                getView().getInfoFailed(msg);
                            }
                        }

                        @Override
                        protected void success(UserInfo userInfo) {

                            if (isViewAttached()){
                                getView().getInfoSuccess(userInfo);
                            }

                        }
                    });
            addSubscription(infoSubs);
        }
    }

    @Override
    public void uploadAvator(String imgBase64) {
        // Unlike getPersonalInfo, no login or null-view check runs here. The base64 string is sent
        // as given, and the loading view is shown on subscribe and hidden when the call completes
        // or fails.
        uploadSubs = UserApi.uploadAvator(imgBase64)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ImageHead>() {

                    @Override
                    protected void error(String msg, Throwable e) {

                        if (isViewAttached()){
                            getView().uploadAvatorFail(msg);
                        }

                    }

                    @Override
                    protected void success(ImageHead data) {
                        if (isViewAttached()){
                            getView().uploadAvatorSuccess(data);
                        }
                    }
                });

        addSubscription(uploadSubs);
    }

    @Override
    public void updateHead(String photo) {
        // Errors share uploadAvatorFail with the upload path, so a failed avatar update is
        // reported the same way as a failed upload. The response body is ignored and only the
        // updateHead signal reaches the view.
        subsHead = UserApi.updateHead(photo)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()){
                            getView().uploadAvatorFail(msg);
                        }

                    }

                    @Override
                    protected void success(Object data) {
                        if (isViewAttached()){
                            getView().updateHead();
                        }

                    }
                });

        addSubscription(subsHead);
    }

    @Override
    public void updateGender(int gender) {

        // Gender updates also report failure through uploadAvatorFail. The subscription is kept
        // only in this local variable, unlike the avatar requests, which keep theirs in fields.
        Subscription subsGender = UserApi.updateGender(gender)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()){
                            getView().uploadAvatorFail(msg);
                        }

                    }

                    @Override
                    protected void success(Object data) {
                        if (isViewAttached()){
                            getView().updateGender();
                        }

                    }
                });


        addSubscription(subsGender);
    }

    @Override
    public void loginOut() {

        // Logout errors go to a toast rather than the avatar-failure callback. The String result
        // is not read; success only triggers loginOutSucc.
        Subscription loginOutSubs = UserApi.loginOut()
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()){
                            getView().showToast(msg);
                        }

                    }

                    @Override
                    protected void success(String data) {
                        if (isViewAttached()){
                            getView().loginOutSucc();
                        }

                    }
                });


        addSubscription(loginOutSubs);

    }

    @Override
    public void listenEvent() {
        // Any earlier listener is unsubscribed first, so repeated listenEvent calls do not leave
        // several listeners each calling updateInfo for the same event.
        if (RxUtils.checkSubscribing(rxBusSub)) {
            rxBusSub.unsubscribe();
        }

        rxBusSub = RxBus.getDefault().toObservable(UpdateInfoEvent.class).subscribe(new RxBusSubscriber<UpdateInfoEvent>() {
            @Override
            protected void onEvent(UpdateInfoEvent updateInfoEvent) {
                // Null events are dropped; for any non-null UpdateInfoEvent the view is simply
                // asked to refresh, and the event's contents are not read.
                if (null != updateInfoEvent) {
                    getView().updateInfo();
                }
            }
        });
        addSubscription(rxBusSub);
    }

    @Override
    public void stopListenEvent() {
        // Only unsubscribes. rxBusSub keeps its reference, so a later listenEvent still runs its
        // checkSubscribing test before subscribing again.
        rxBusSub.unsubscribe();
    }
}

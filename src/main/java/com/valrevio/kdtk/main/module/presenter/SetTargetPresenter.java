/*
 * Drives a screen where a signed-in user sets an application target. It loads the saved
 * application details, loads the subjects for a chosen college, academy, major and direction, and
 * saves the full selection. College and major picks arrive on the RxBus as ApplyCollegeEvent and
 * ApplyMajorEvent objects and are handed straight to the view. Each request and bus listener is
 * registered with addSubscription. listenEvent must run before stopEvent, because stopEvent
 * unsubscribes the two listener fields that listenEvent assigns.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.ApplySubject;
import com.valrevio.kdtk.main.model.event.ApplyCollegeEvent;
import com.valrevio.kdtk.main.model.event.ApplyMajorEvent;
import com.valrevio.kdtk.main.module.contract.SetTargetContract;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SetTargetPresenter extends BasePresenter<SetTargetContract.View> implements SetTargetContract.Presenter {

    /**
     * These are handles kept per request type. listenEvent and stopEvent reuse collegeSubs and
     * majorSubs to replace or end the bus listeners.
     */
    private Subscription applySubjectSubs;
    private Subscription collegeSubs;
    private Subscription majorSubs;
    private Subscription uploadSubs;
    private Subscription saveInfo;

    @Override
    public void saveSetInfo(String applyYear, int applyTimes, String applyCollegeCode, String applyCollegeName, String applyAcademyCode, String applyAcademyName, String applyMajorCode, String applyMajorName, String directionCode, String direction,String subjectCodes,String nickName,String avatar) {

        // applyTimes is sent as its decimal string, e.g. 3 becomes "3". The loading view is shown on
        // subscribe and hidden on terminate, so it is hidden after both success and error.
        saveInfo = QuestionsApi.saveApplication(applyYear, String.valueOf(applyTimes), applyCollegeCode, applyCollegeName, applyAcademyCode, applyAcademyName, applyMajorCode, applyMajorName,directionCode, direction, subjectCodes,nickName,avatar)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // The request may finish after the screen is gone, so the message is only
                        // shown while the view is still attached.
                        if (isViewAttached())
                            getView().showToast(msg);
                    }

                    @Override
                    protected void success(Object o) {
                        getView().saveSuccess();
                    }
                });
        addSubscription(saveInfo);
    }

    @Override
    public void requestInfo() {
        SetTargetContract.View v = getView();
        // Without a view there is nothing to report to or redirect from, so nothing is requested.
        if (v == null) {
            return;
        }
        // A signed-out user is sent to the login view, and the detail request is not made.
        if (!UserLoginComponent.isLoggedIn(getActivity())) {
            UserLoginComponent.gotoLoginView(v);
            return;
        }
        Subscription detialSubs = QuestionsApi.applicationDetial()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApplicationDetial>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached())
                            getView().showToast(msg);
                    }

                    @Override
                    protected void success(ApplicationDetial applicationDetial) {
                        // The fetched detail object is handed unchanged to the view.
                        getView().applcationDetial(applicationDetial);
                    }
                });
        addSubscription(detialSubs);
    }

    @Override
    public void listenEvent() {
        // Any listener still held from an earlier call is unsubscribed first, so calling
        // listenEvent again leaves one college listener and one major listener rather than two of
        // each.
        if (RxUtils.checkSubscribing(collegeSubs)) {
            collegeSubs.unsubscribe();
        }
        collegeSubs = RxBus.getDefault().toObservable(ApplyCollegeEvent.class)
                .subscribe(new RxBusSubscriber<ApplyCollegeEvent>() {
                    @Override
                    protected void onEvent(ApplyCollegeEvent event) {
                        // Only the event's college value is passed to the view.
                        getView().selectApplyCollege(event.getApplyCollege());
                    }
                });
        addSubscription(collegeSubs);
        if (RxUtils.checkSubscribing(majorSubs)) {
            majorSubs.unsubscribe();
        }
        majorSubs = RxBus.getDefault().toObservable(ApplyMajorEvent.class)
                .subscribe(new RxBusSubscriber<ApplyMajorEvent>() {
                    @Override
                    protected void onEvent(ApplyMajorEvent event) {
                        getView().selectApplyMajor(event.getApplyMajor());
                    }
                });
        addSubscription(majorSubs);
    }

    @Override
    public void stopEvent() {
        // Both fields must already have been set by listenEvent. The subscriptions also stay
        // registered through addSubscription.
        collegeSubs.unsubscribe();
        majorSubs.unsubscribe();
    }

    @Override
    public void requestSubject(String collegeCode, String academyCode, String majorCode, String directionCode) {
        // The four codes narrow the subject list to one college, academy, major and direction. The
        // loading view wraps the request as in saveSetInfo, and the result list goes to
        // updateApplySubject.
        applySubjectSubs = QuestionsApi.applySubject(collegeCode, academyCode, majorCode, directionCode)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ApplySubject>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<ApplySubject> data) {
                        getView().updateApplySubject(data);
                    }
                });
        addSubscription(applySubjectSubs);
    }
}

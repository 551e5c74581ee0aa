/*
 * Presenter for a setup screen that sends the user's application choices, profile data, custom
 * selections and avatar to QuestionsApi or UserApi, and passes each result back to the view. Most
 * requests follow one pattern: show the loading view on subscribe, hide it on terminate, let an
 * ApiSubscriber split the outcome into error and success, and register the Subscription with
 * addSubscription. listenEvent subscribes to RxBus college and major events that fill the view's
 * selections, and stopEvent ends those two subscriptions. Some subscriptions are also kept in
 * fields so they can be checked or cancelled later.
 */
package com.valrevio.kdtk.main.body.question.set;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.ApplySubject;
import com.valrevio.kdtk.main.model.ImageHead;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.event.ApplyCollegeEvent;
import com.valrevio.kdtk.main.model.event.ApplyMajorEvent;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SetQuestionPresenter extends BasePresenter<SetQuestionContract.View> implements
    SetQuestionContract.Presenter {

  private Subscription subSaveSelects;
  private Subscription collegeSubs;
  private Subscription majorSubs;
  private Subscription uploadSubs;
  private Subscription applySubjectSubs;
  private Subscription detialSubs;

  @Override
  public void saveSetInfo(String applyYear, int applyTimes, String applyCollegeCode,
      String applyCollegeName, String applyAcademyCode, String applyAcademyName,
      String applyMajorCode, String applyMajorName, String directionCode, String direction,
      String subjectCodes, String nickName, String avatar) {

    // applyTimes is sent as text, so 2 becomes "2". The loading view is hidden on terminate, which
    // covers both success and error.
    Subscription saveInfo = QuestionsApi.saveApplication(
        applyYear, String.valueOf(applyTimes),
        applyCollegeCode, applyCollegeName,
        applyAcademyCode, applyAcademyName,
        applyMajorCode, applyMajorName,
        directionCode, direction,
        subjectCodes, nickName, avatar).doOnSubscribe(() ->{
      getView().showLoadingView();

    }).doOnTerminate(() ->  getView().hideLoadingView(false))
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<Object>() {
          // The toast is shown only while a view is still attached.
          @Override protected void error(String msg, Throwable e) {
            if (isViewAttached()) {
              getView().showToast(msg);
            }
          }

          @Override protected void success(Object data) {
            getView().saveSuccess();
          }
        });
    // Handing the subscription to BasePresenter ties it to the presenter's own subscription
    // handling.
    addSubscription(saveInfo);

  }

  @Override
  public void saveMyInfo(String applyYear, int applyTimes, String applyCollegeCode,
      String applyCollegeName, String applyAcademyCode, String applyAcademyName,
      String applyMajorCode, String applyMajorName, String directionCode, String direction,
      String subjectCodes, String nickName, String avatar, int gender, String signature) {

    // Same request shape as saveSetInfo, plus gender and signature. Success uses the same
    // saveSuccess callback, so the view cannot tell which of the two saves finished.
    Subscription saveMyInfo = QuestionsApi.saveMyInfo(
        applyYear, String.valueOf(applyTimes),
        applyCollegeCode, applyCollegeName,
        applyAcademyCode, applyAcademyName,
        applyMajorCode, applyMajorName,
        directionCode, direction,
        subjectCodes, nickName, avatar, gender, signature).doOnSubscribe(() ->{
      getView().showLoadingView();

    }).doOnTerminate(() ->  getView().hideLoadingView(false))
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<Object>() {
          @Override protected void error(String msg, Throwable e) {
            if (isViewAttached()) {
              getView().showToast(msg);
            }
          }

          @Override protected void success(Object data) {
            getView().saveSuccess();
          }
        });
    addSubscription(saveMyInfo);

  }

  /**
   * The returned string is not used. Success only tells the view to run startRegisterSuccess.
   */
  @Override public void saveCustome(String codes) {
    subSaveSelects = QuestionsApi.saveCustome(codes).doOnSubscribe(() -> {
      getView().showLoadingView();

    }).doOnTerminate(() -> getView().hideLoadingView(false))
        .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>() {
          @Override protected void error(String msg, Throwable e) {
            getView().showToast(msg);
          }

          @Override protected void success(String data) {
            getView().startRegisterSuccess();
          }
        });

    addSubscription(subSaveSelects);
  }

  @Override
  public void getPersonalInfo() {
    // No loading view here. Errors go to showErrorMessage rather than to a toast.
    Subscription infoSubs = UserApi.getPersonInfo()
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<UserInfo>() {
          @Override protected void error(String msg, Throwable e) {
            if (isViewAttached()) {
              getView().showErrorMessage(msg);
            }
          }

          @Override protected void success(UserInfo userInfo) {
            if (isViewAttached()) {
              getView().getInfoSuccess(userInfo);
            }
          }
        });
    addSubscription(infoSubs);
  }

  @Override
  public void requestInfo() {
    // Nothing happens without a view. A logged-out user is sent to the login view and no detail
    // request is made.
    SetQuestionContract.View v = getView();
    if(v!=null){
      if (!UserLoginComponent.isLoggedIn(getActivity())){
        UserLoginComponent.gotoLoginView(v);
        return;
      }else {
        detialSubs = QuestionsApi.applicationDetial()
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<ApplicationDetial>() {
              @Override protected void error(String msg, Throwable e) {
                if (isViewAttached()) {
                  getView().showToast(msg);
                }
              }

              @Override protected void success(ApplicationDetial data) {
                getView().applcationDetial(data);
              }
            });
        addSubscription(detialSubs);
      }
    }

  }

  @Override public void listenEvent() {

    // If RxUtils.checkSubscribing reports the earlier college subscription as active, it is
    // cancelled before being replaced. Without this, a second listenEvent call would leave two
    // handlers, and each event would reach the view twice.
    if (RxUtils.checkSubscribing(collegeSubs)) {
      collegeSubs.unsubscribe();
    }

    collegeSubs = RxBus.getDefault()
        .toObservable(ApplyCollegeEvent.class)
        .subscribe(new RxBusSubscriber<ApplyCollegeEvent>() {
          @Override protected void onEvent(ApplyCollegeEvent applyCollegeEvent) {
            getView().selectApplyCollege(applyCollegeEvent.getApplyCollege());
          }
        });
    addSubscription(collegeSubs);

    // Same replacement rule for the major subscription.
    if (RxUtils.checkSubscribing(majorSubs)) {
      majorSubs.unsubscribe();
    }

    majorSubs = RxBus.getDefault()
        .toObservable(ApplyMajorEvent.class)
        .subscribe(new RxBusSubscriber<ApplyMajorEvent>() {
          @Override protected void onEvent(ApplyMajorEvent applyMajorEvent) {
            getView().selectApplyMajor(applyMajorEvent.getApplyMajor());
          }
        });
    addSubscription(majorSubs);
  }

  /**
   * Both fields are dereferenced directly, so listenEvent must have run before this is called.
   */
  @Override public void stopEvent() {
    collegeSubs.unsubscribe();
    majorSubs.unsubscribe();
  }

  @Override public void requestSubject(String collegeCode, String academyName, String majorCode,
      String direction) {

    // The whole subject list from the response is passed to updateApplySubject.
    applySubjectSubs = QuestionsApi.applySubject(collegeCode, academyName, majorCode, direction)
        .doOnSubscribe(() -> getView().showLoadingView())
        .doOnTerminate(() -> getView().hideLoadingView(false))
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<List<ApplySubject>>() {
          @Override protected void error(String msg, Throwable e) {
            getView().showToast(msg);
          }

          @Override protected void success(List<ApplySubject> data) {
            getView().updateApplySubject(data);
          }
        });
    addSubscription(applySubjectSubs);

  }

  /**
   * imgBase64 carries the image as a Base64 string. Failure and success go to dedicated avatar
   * callbacks, and only while the view is attached.
   */
  @Override public void uploadAvator(String imgBase64) {
    uploadSubs = UserApi.uploadAvator(imgBase64).doOnSubscribe(() -> getView().showLoadingView())
        .doOnTerminate(() -> getView().hideLoadingView(false))
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<ImageHead>() {
          @Override protected void error(String msg, Throwable e) {
            if (isViewAttached()) {
              getView().uploadAvatorFail(msg);
            }
          }

          @Override protected void success(ImageHead data) {
            if (isViewAttached()) {
              getView().uploadAvatorSuccess(data);
            }
          }
        });
    addSubscription(uploadSubs);
  }
}

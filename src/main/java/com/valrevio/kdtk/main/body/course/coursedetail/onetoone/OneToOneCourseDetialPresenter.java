/*
 * Presenter for the one-to-one course detail screen, making three independent calls through
 * CourseApi and UserApi. The view receives the results through updateCourseDetial,
 * updateAppContent or showErrorMessage. Each Subscription is passed to addSubscription so the base
 * presenter can track it. Course detail is shown only for certain status values, and which values
 * count depends on whether the course was bought. Adding a course chains the subscribe call with a
 * fresh detail fetch, so the screen reflects the new bought state.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.onetoone;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.network.CourseApi;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OneToOneCourseDetialPresenter extends BasePresenter<OneToOneCourseDetialContract.View> implements OneToOneCourseDetialContract.Presenter {

    private Subscription subCourseDetial;
    private Subscription addSubs;
    private Subscription subsAppContent;

    @Override
    public void requestCourseDetial(long id) {
        // Because subscribeOn uses the main thread, the loading view is shown on the main thread.
        // doAfterTerminate hides it after both success and error.
        subCourseDetial = CourseApi.getCourseDetail(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doAfterTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CourseDetail>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(CourseDetail data) {
                        // When not bought, only status "1" is shown, and any other status produces
                        // the not-found message.
                        if (!data.isBought()) {//未购买管理状态为启用
                            if (data.getStatus().equals("1")) {
                                getView().updateCourseDetial(data);
                            } else {
                                getView().showErrorMessage( "未找到相关资源");
                            }
                        } else {//购买过一对一课程状态为启用和断档
                            // When bought, status "1" or "0" is shown; any other status changes
                            // nothing and shows no message.
                            if (data.getStatus().equals("1") || data.getStatus().equals("0")) {
                                getView().updateCourseDetial(data);
                            }
                        }
                    }
                });
        addSubscription(subCourseDetial);
    }

    @Override
    public void clickAddToMyCourses(String ids, CourseDetail courseDetail) {
        // Proceeds only when RxUtils.checkSubscribing returns false for the previous add
        // subscription, so repeated taps do not start another request while that check holds.
        if (!RxUtils.checkSubscribing(addSubs)) {
            OneToOneCourseDetialContract.View v = getView();
            if (null != v) {
                // Users who are not logged in are sent to the login view, and no request is made.
                if (!UserLoginComponent.isLoggedIn(getActivity())) {
                    UserLoginComponent.gotoLoginView(v);
                } else {
                    if (courseDetail.isBought()) {
                        v.showErrorMessage("已经添加过该课程了");
                    } else {
                        addSubs = CourseApi.subscribeCourse(courseDetail.getId(), ids)
                                .doOnSubscribe(() -> getView().showLoadingView())
                                .doAfterTerminate(()-> getView().hideLoadingView(false))
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .concatMap(o -> CourseApi.getCourseDetail(courseDetail.getId()))
                                .subscribe(new ApiSubscriber<CourseDetail>() {
                                    @Override
                                    protected void error(String msg, Throwable e) {
                                        // Each view call is guarded separately by isViewAttached,
                                        // first hiding the loading view and then showing the
                                        // message.
                                        if (isViewAttached()) {
                                            getView().hideLoadingView(false);
                                        }
                                        if (isViewAttached()) {
                                            getView().showErrorMessage(msg);
                                        }
                                    }

                                    @Override
                                    protected void success(CourseDetail data) {
                                        // The success message is shown first; the detail then
                                        // updates only when status is "1", otherwise the not-found
                                        // message follows.
                                        getView().showErrorMessage("添加成功");
                                        if (data.getStatus().equals("1")) {
                                            getView().updateCourseDetial(data);
                                        }else {
                                            getView().showErrorMessage( "未找到相关资源");
                                        }
                                    }
                                });
                        addSubscription(addSubs);
                    }
                }
            }
        }
    }

    @Override
    public void requestAppContent(int type) {
        // Unlike requestCourseDetial, this request shows no loading view, and its result goes
        // straight to updateAppContent.
        subsAppContent = UserApi.getAppContentQQ(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AppContent>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                       getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(AppContent data) {
                        getView().updateAppContent(data);
                    }
                });
        addSubscription(subsAppContent);
    }

}

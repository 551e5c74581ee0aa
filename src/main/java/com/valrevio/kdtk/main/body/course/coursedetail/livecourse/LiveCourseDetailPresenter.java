/*
 * Drives the live-course detail screen by reading a course id from the launching intent, loading
 * that course from CourseApi and pushing its parts to the view's intro, catalog, resource and
 * more-content sections. User actions such as going live, sharing, consulting, favouriting and
 * adding the course also pass through here, and favouriting and adding send the view to login when
 * no user is signed in. Each network call is kept in its own Subscription field and handed to the
 * base presenter's addSubscription. The detail, favourite and add calls all use the courseId that
 * init stores, so init must return true before they run, and clickLive and clickAddToMyCourses do
 * nothing until a detail has been accepted into course.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.livecourse;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ConsultantModel;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.network.CourseApi;
import com.valrevio.kdtk.main.network.GroupApi;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

final class LiveCourseDetailPresenter extends BasePresenter<LiveCourseDetailContract.View> implements LiveCourseDetailContract.Presenter {

    private static final String TAG = LiveCourseDetailPresenter.class.getSimpleName();

    /**
     * Each request kind has its own handle, so a pending call of one kind can be cancelled or
     * checked without touching the others.
     */
    private Subscription detailSubs;
    private Subscription subscriptionPushBrowse;
    private Subscription subsAppContent;
    private Subscription collectSubs;
    private Subscription cancleCollectSubs;
    private Subscription addSubs;
    private Subscription subConsult;
    /**
     * Set only by init and read by the detail, favourite and add calls, so it stays 0 until init
     * has run.
     */
    private long courseId;

    private int categoryId_;
    /**
     * Holds the last detail accepted from the server and stays null until a load succeeds, and
     * clickLive and clickAddToMyCourses both depend on it.
     */
    private CourseDetail course;

    @Override
    public boolean init(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            courseId = ValueUtils.parseLongWithDefault(uri.getQueryParameter("id"), 0L);
            categoryId_ = 0;
        } else {
            courseId = intent.getLongExtra("course_id", 0L);
            categoryId_ = intent.getIntExtra("categoryId", 0);
        }
        return courseId > 0;
    }

    @Override
    public void listenEvent() {

    }

    @Override
    public void stopListenEvent() {

    }

    @Override
    public void requestCourseDetail() {
        // If an earlier detail request is still running it is cancelled first, so only the newest
        // response updates the view.
        if (RxUtils.checkSubscribing(detailSubs)) {
            detailSubs.unsubscribe();
        }
        Log.i(TAG,"requestCourseDetail:jinlaile ,detailSubs:"+detailSubs);
        // The loading view is shown when the request is subscribed and hidden after it terminates,
        // whether it succeeds or fails.
        detailSubs = CourseApi.getCourseDetail(courseId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doAfterTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CourseDetail>() {
                    @Override
                    protected void error(String msg, Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(CourseDetail courseDetail) {
                        if (courseDetail.isBought()) { //已经购买过该课程
                            course = courseDetail;
                            getView().receivedCourseDetail(course, "0");
                            getView().updateIntroFragment(course);
                            getView().updateCatalogFragment(course, course.getCourseChapterLists(), null);
                            getView().updateResourceFragment(course.getCourseSourseLists(), course.getCourseEntityLists());
                            getView().updateMoreContentFragment(course.getCourseSourseLists(), course.getCourseEntityLists(), course.getTeachers());
                        } else if (courseDetail.getStatus().equals("1")) {
                            course = courseDetail;
                            getView().receivedCourseDetail(course, "0");
                            getView().updateIntroFragment(course);
                            getView().updateCatalogFragment(course, course.getCourseChapterLists(), null);
                            getView().updateResourceFragment(course.getCourseSourseLists(), course.getCourseEntityLists());
                            getView().updateMoreContentFragment(course.getCourseSourseLists(), course.getCourseEntityLists(), course.getTeachers());
                        } else {
                            getView().showErrorMessage("未找到相关资源");
                        }
                    }
                });
        addSubscription(detailSubs);
    }

    @Override
    public void clickConsult(){
        if (isViewAttached()) {
            getView().showConsultDialog();
        }
    }

    @Override
    public void clickShare() {
        if (isViewAttached()) {
            getView().showShare();
        }
    }

    @Override
    public void clickLive() {
        // Nothing happens until a detail is loaded and the course is bought.
        if (isViewAttached() && course != null && course.isBought()) {
            // Entering the live room needs both is_live equal to 1 and a non-empty live id. For
            // example, is_live 1 with an empty id falls through to the next-time toast, and so
            // does every value other than 1.
            if (course.getCourseLive().getIs_live() == 1 && !TextUtils.isEmpty(course.getCourseLive().getLiveId())) {
                getView().goLive(course.getCourseLive());
            } else if (course.getCourseLive().getIs_live() == 0) {
                getView().showNextTimeToast();
            } else {
                getView().showNextTimeToast();
            }
        }
    }
    @Override
    public void sendPushBrowse(String courseId, String browseTime) {
        // This call is fire-and-forget, because both callbacks are empty and neither the result
        // nor an error reaches the view. The courseId parameter is the caller's string and is
        // separate from the field of the same name.
        subscriptionPushBrowse = CourseApi.sendMemberPushBrowse(courseId, browseTime)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                               @Override
                               protected void error(String msg, Throwable throwable) {
                               }

                               @Override
                               protected void success(Object course) {
                               }
                           }
                );

        addSubscription(subscriptionPushBrowse);
    }

    @Override
    public void updateAppContent(int type) {
        // Fetches app content for the given type and forwards it, or its error message, straight
        // to the view.
        subsAppContent = UserApi.getAppContentQQ(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AppContent>() {
                    @Override
                    protected void error(String msg, Throwable throwable) {
                        getView().showErrorMessage(msg);
                    }
                    @Override
                    protected void success(AppContent data) {
                        getView().updateAppContent(data);
                    }
                });
        addSubscription(subsAppContent);
    }

    @Override
    public void collectCourse() {
        LiveCourseDetailContract.View view = getView();
        if (view != null) {
            // A user who is not logged in is sent to the login view and no request is made.
            if (!UserLoginComponent.isLoggedIn(getActivity())) {
                UserLoginComponent.gotoLoginView(view);
                return;
            }
            // While a favourite request is still pending, further calls are dropped, so repeated
            // taps produce only one request. The fixed type 3 is passed along with the stored
            // courseId.
            if (!RxUtils.checkSubscribing(collectSubs)) {
                collectSubs = CourseApi.collectionCourse(3, courseId)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<String>() {
                            @Override
                            protected void error(String msg, Throwable throwable) {
                                if(isViewAttached()) {
                                    getView().collectFail(msg);
                                }
                            }
                            @Override
                            protected void success(String data) {
                                if(isViewAttached()) {
                                    getView().collectSuss(data);
                                }
                            }
                        });
                addSubscription(collectSubs);
            }
        }
    }

    @Override
    public void cancleCollectCourse() {
        LiveCourseDetailContract.View view = getView();
        if (view != null) {
            if (!UserLoginComponent.isLoggedIn(getActivity())) {
                UserLoginComponent.gotoLoginView(view);
                return;
            }
            // This uses the same guard and the same type 3 as collectCourse, but with its own
            // subscription, so favouriting and unfavouriting do not block each other.
            if (!RxUtils.checkSubscribing(cancleCollectSubs)) {
                cancleCollectSubs = CourseApi.cancleCollectCourse(3, courseId)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<String>() {
                            @Override
                            protected void error(String msg, Throwable throwable) {
                                if(isViewAttached()) {
                                    getView().cancleCollectFail(msg);
                                }
                            }

                            @Override
                            protected void success(String data) {
                                if(isViewAttached()) {
                                    getView().cancleCollectSuss(data);
                                }
                            }
                        });
                addSubscription(cancleCollectSubs);
            }
        }
    }


    @Override
    public void clickAddToMyCourses(String editionId) {
        // The method exits quietly if an add is already pending, no detail has been loaded, or the
        // view is gone, and the login check only runs after these guards pass.
        if (RxUtils.checkSubscribing(addSubs) || course == null || getView() == null) {
            return;
        }

        if (!UserLoginComponent.isLoggedIn(getActivity())) {
            UserLoginComponent.gotoLoginView(getView());
            return;
        }

        if (course.isBought()) { //已经添加过该课程
            getView().showErrorMessage("已经添加过该课程了");
        } else {
            // When the subscribe call succeeds, concatMap chains a fresh detail request, so the
            // subscriber receives the updated course rather than the subscribe response. Loading
            // hooks wrap the subscribe call, and the error path also hides the loading view.
            addSubs = CourseApi.subscribeCourse(courseId,editionId)
                    .doOnSubscribe(() -> getView().showLoadingView())
                    .doAfterTerminate(() -> getView().hideLoadingView(false))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .concatMap(o -> CourseApi.getCourseDetail(courseId))
                    .subscribe(new ApiSubscriber<CourseDetail>() {
                        @Override
                        protected void error(String msg, Throwable throwable) {
                            if (isViewAttached()) {
                                getView().hideLoadingView(false);
                            }
                            if (isViewAttached()) {
                                getView().showErrorMessage(msg);
                            }
                        }

                        @Override
                        protected void success(CourseDetail courseDetail) {
                            // The "added successfully" message is shown before the status check,
                            // so it appears even when the refreshed detail is then rejected as
                            // "resource not found".
                            getView().showErrorMessage("添加成功");
                            if (courseDetail.getStatus().equals("1")) {
                                course = courseDetail;
                                // Passing "1" here, unlike the "0" used by requestCourseDetail,
                                // tells receivedCourseDetail that this detail comes from a refresh
                                // after adding.
                                getView().receivedCourseDetail(course,"1");
                                getView().updateIntroFragment(course);
                                getView().updateCatalogFragment(course, course.getCourseChapterLists(), null);
                                getView().updateResourceFragment(course.getCourseSourseLists(), course.getCourseEntityLists());
                                getView().updateMoreContentFragment(course.getCourseSourseLists(), course.getCourseEntityLists(), course.getTeachers());
                            } else {
                                getView().showErrorMessage("未找到相关资源");
                            }
                        }
                    });
            addSubscription(addSubs);
        }
    }



    @Override
    public void requestConsult(int id){
        // Looks up the consultant for the given id and passes either the model or the error text
        // to the view.
        subConsult = GroupApi.getConsultant(id).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConsultantModel>() {
                    @Override
                    protected void error(final String msg, final Throwable error) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(final ConsultantModel models) {
                        getView().showConsultant(models);
                    }
                });
        addSubscription(subConsult);
    }
}

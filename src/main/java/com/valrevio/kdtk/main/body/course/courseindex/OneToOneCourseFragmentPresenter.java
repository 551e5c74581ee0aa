/*
 * Connects the fragment's three requests to CourseApi and UserApi and turns each Rx result into a
 * View callback. Every request keeps its Subscription in a field and registers it with
 * addSubscription.
 */
package com.valrevio.kdtk.main.body.course.courseindex;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.network.CourseApi;
import com.valrevio.kdtk.main.network.UserApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OneToOneCourseFragmentPresenter extends BasePresenter<OneToOneCourseFragmentContract.View> implements OneToOneCourseFragmentContract.Presenter {

    /**
     * Each field holds only the latest subscription of its kind; a repeated request overwrites it,
     * though the earlier one was already passed to addSubscription.
     */
    private Subscription subOneToOneCourse,subsCoursInfo,subsAppContent;



    @Override
    public void requestCourseOneToOne(String collegeCode,String majorCode) {   //获取1对1课程列表
        // subscribeOn starts the request on the main thread. Success and error both reach the
        // fragment, which uses either one to finish its pull-to-refresh.
        subOneToOneCourse = CourseApi.getOneToOneCourseList(collegeCode,majorCode).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<Course>>() {
            @Override
            protected void error(String msg, Throwable e) {
                getView().updateCourseListFial(msg);
            }

            @Override
            protected void success(List<Course> data) {
                getView().updateCourseList(data);
            }
        });
        addSubscription(subOneToOneCourse);
    }

    @Override
    public void requestCourseInfo() {
        subsCoursInfo = CourseApi.getOneToOneInfo().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<CourseOneToOneInfo>() {
            @Override
            protected void error(String msg, Throwable e) {

            }

            @Override
            protected void success(CourseOneToOneInfo data) {
                getView().updateCourseInfo(data);
            }
        });
        addSubscription(subsCoursInfo);
    }

    @Override
    public void requestAppContent(int type) {
        subsAppContent = UserApi.getAppContentQQ(type).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<AppContent>() {
            @Override
            protected void error(String msg, Throwable e) {
                // Unlike the list request, a failure here is reported through the base view's
                // showErrorMessage.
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

/*
 * Loads a teacher's profile and hot courses using the id read in init, which has to run before
 * either request. The two requests run independently, and each cancels its own earlier run. The
 * course list is kept here so a tap position can be turned back into a Course. Results and errors
 * reach the view only while it is attached.
 */
package com.valrevio.kdtk.main.body.course.teacherdetail;

import android.content.Intent;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.network.CourseApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 老师详情：按 teacher_id 请求老师资料和他的课程；课程的点击按列表位置找到课程
 */
final class TeacherDetailPresenter extends BasePresenter<TeacherDetailContract.View> implements TeacherDetailContract.Presenter {

    /**
     * Set by init; it is 0 when the intent carries no id.
     */
    private long teacherId;
    /**
     * The same instance is sent to the view every time, and it is refilled on each successful
     * course load.
     */
    private final List<Course> courses = new ArrayList<>();
    private Subscription detailSubs;
    private Subscription courseSubs;

    @Override
    public boolean init(Intent intent) {
        // A missing extra yields the default 0, which fails the check below, as does any negative
        // id.
        teacherId = intent.getLongExtra(TeacherDetailActivity.KEY_TEACHER_ID, 0);
        return teacherId > 0;
    }

    @Override
    public void requestTeacherDetail() {
        if (RxUtils.checkSubscribing(detailSubs)) {
            detailSubs.unsubscribe();
        }
        // doAfterTerminate hides the loading view only after the success or error callback has
        // run.
        detailSubs = CourseApi.getTeacherDetail(teacherId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doAfterTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Teacher>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(Teacher data) {
                        if (isViewAttached()) {
                            getView().updateTeacherDetail(data);
                        }
                    }
                });
        addSubscription(detailSubs);
    }

    @Override
    public void requestCourses() {
        if (RxUtils.checkSubscribing(courseSubs)) {
            courseSubs.unsubscribe();
        }
        // Unlike the profile request, this one shows no loading view.
        courseSubs = CourseApi.getTeacherHotCourses(teacherId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Course>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(List<Course> data) {
                        // Refilling in place keeps clickCourse positions matched to the list the
                        // view last received; after a reload with 3 courses, position 2 is the
                        // third course.
                        courses.clear();
                        courses.addAll(data);
                        if (isViewAttached()) {
                            getView().updateCourseList(courses);
                        }
                    }
                });
        addSubscription(courseSubs);
    }

    @Override
    public void clickCourse(int position) {
        // Taps on an out-of-range position or a null entry are ignored, as are taps after the view
        // has detached.
        if (ValueUtils.checkListItemExistAndNotNull(courses, position) && isViewAttached()) {
            getView().gotoCourseDetail(courses.get(position));
        }
    }

    @Override
    public void clickRateDialogConfirm(float rating) {
        // 接口里没有给老师评分的请求（CourseApi 只有课程评分），星数不发送
    }
}

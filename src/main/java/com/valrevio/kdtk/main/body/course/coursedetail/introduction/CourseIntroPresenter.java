/*
 * Keeps the course and teacher given by setCourse and uses them to answer later taps: clickTeacher
 * opens the teacher's page and clickRateDialogConfirm sends a score for the course.
 * requestTeacherClass and clickRateDialogConfirm each hold at most one request of their own kind.
 * Each cancels a pending request before starting the next one and registers the new one with the
 * base presenter. Results and errors reach the view only if it is still attached.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.introduction;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.network.CourseApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 课程简介页的 presenter
 */
final class CourseIntroPresenter extends BasePresenter<CourseIntroContract.View> implements CourseIntroContract.Presenter {

    /**
     * Null until setCourse; while it is null, a rating confirm is ignored and no message is shown.
     */
    private CourseDetail course;
    /**
     * Null until setCourse; clickTeacher does nothing while it is null.
     */
    private Teacher teacher;
    private Subscription courseSubs;
    private Subscription rateSubs;

    @Override
    public void setCourse(CourseDetail course, Teacher teacher) {
        this.course = course;
        this.teacher = teacher;
        // The fields are stored first, so a detached view misses only the display and not the
        // state that later clicks use.
        if (isViewAttached()) {
            getView().updateCourseDetail(course);
            getView().updateTeacherSummary(teacher);
        }
    }

    @Override
    public void requestTeacherClass(int teacherId) {
        // Cancelling the pending call keeps a slower, older reply from overwriting the list for a
        // newer teacher id.
        if (RxUtils.checkSubscribing(courseSubs)) {
            courseSubs.unsubscribe();
        }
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
                        if (isViewAttached()) {
                            getView().updateRelativeCourses(data);
                        }
                    }
                });
        addSubscription(courseSubs);
    }

    @Override
    public void clickRateDialogConfirm(float rating) {
        // Worked values for the rounding below: 3.5 stars sends 4, 4.0 sends 4 and 0.5 sends 1.
        if (course != null) {
            // A second confirm while a score is still being sent cancels the first request.
            if (RxUtils.checkSubscribing(rateSubs)) {
                rateSubs.unsubscribe();
            }
            // Rounded up to a whole score, as on the course detail screen.
            rateSubs = CourseApi.scoreCourse(course.getId(), (int) Math.ceil(rating))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Object>() {
                        @Override
                        protected void error(String msg, Throwable e) {
                            if (isViewAttached()) {
                                getView().showErrorMessage(msg);
                            }
                        }

                        @Override
                        protected void success(Object data) {
                            if (isViewAttached()) {
                                getView().showToast("您的评分已经记下啦");
                            }
                        }
                    });
            addSubscription(rateSubs);
        }
    }

    @Override
    public void clickTeacher() {
        if (teacher != null && isViewAttached()) {
            getView().gotoTeacherDetail(teacher.getId());
        }
    }
}

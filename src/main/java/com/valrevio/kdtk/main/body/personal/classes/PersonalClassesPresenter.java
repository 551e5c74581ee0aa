/*
 * Loads the user's courses page by page through CourseApi and keeps the accumulated list that item
 * clicks index into. Before each call, requestCourseList resets or advances the shared
 * CourseFilter. It also tracks the in-flight request, so a refresh replaces a running load while a
 * load-more call is skipped. Each subscription is registered with addSubscription. The one-to-one
 * info and recommendation calls pass results straight to the view and do nothing on error.
 */
package com.valrevio.kdtk.main.body.personal.classes;

import android.content.Context;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.CourseFilter;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.CustomerCourseIndex;
import com.valrevio.kdtk.main.model.MyCourse;
import com.valrevio.kdtk.main.network.CourseApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的课程
 *
 */

public class PersonalClassesPresenter extends BasePresenter<PersonalClassesConract.View> implements PersonalClassesConract.Presenter {
    /**
     * Paging state sent with every list request; reset on refresh and advanced on load-more.
     */
    private CourseFilter courseFilter = new CourseFilter();
    /**
     * The latest list request, checked to cancel or skip overlapping loads.
     */
    private Subscription courseListSubs;
    /**
     * All loaded pages in order, so positions match the adapter rows.
     */
    private List<MyCourse> courses = new ArrayList<>();

    @Override
    public void init() {
    }

    @Override
    public void requestCourseList(boolean isRefresh) {
        if (isRefresh) {
            // A refresh cancels any running request so a stale page cannot be appended after the
            // reset.
            if (RxUtils.checkSubscribing(courseListSubs)) {
                courseListSubs.unsubscribe();
            }
            courseFilter.resetPage();
        } else {
            // Load-more is dropped while a request runs, so nextPage is not advanced twice for one
            // page.
            if (RxUtils.checkSubscribing(courseListSubs)) {
                return;
            }
            courseFilter.nextPage();
        }
        // Without an activity nothing is fetched, though the filter has already been reset or
        // advanced.
        Context context = getActivity();
        if (context != null) {
            // When not logged in, the login screen opens instead and no callback reaches the view.
            if (!UserLoginComponent.isLoggedIn(context)) {
                UserLoginComponent.gotoLoginView(context);
                return;
            }
            courseListSubs = CourseApi.getMyCourses(courseFilter).subscribe(new ApiSubscriber<List<MyCourse>>() {
                @Override
                protected void error(String msg, Throwable e) {
                    if (isViewAttached()) {
                        getView().updateCourseListFailed(isRefresh, msg);
                    }
                }

                @Override
                protected void success(List<MyCourse> data) {
                    // isRefresh is captured per call, so each response knows whether to replace or
                    // extend; e.g. a refresh returning 20 leaves 20, then a page of 5 makes 25
                    // with newItemNum 5.
                    if (isRefresh) {
                        courses.clear();
                    }
                    courses.addAll(data);
                    getView().updateCourseList(isRefresh, courses, data.size());
                }
            });
            addSubscription(courseListSubs);
        }
    }

    @Override
    public void courseClicked(int position) {
        // Ignores positions outside the list or holding null, and clicks after the view has
        // detached.
        if (ValueUtils.checkListItemExistAndNotNull(courses, position)) {
            if (isViewAttached()) {
                getView().gotoCourseDetail(courses.get(position));
            }
        }
    }

    @Override
    public void requestCourseInfo() {
        Subscription subsCoursInfo = CourseApi.getOneToOneInfo()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CourseOneToOneInfo>() {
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
    public void requestCourseTuiJian() {
        Subscription subsCoursTuiJian = CourseApi.getCustomCourse()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<CustomerCourseIndex>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                    }

                    @Override
                    protected void success(List<CustomerCourseIndex> data) {
                        getView().updateCourseTuiJian(data);
                    }
                });
        addSubscription(subsCoursTuiJian);
    }
}

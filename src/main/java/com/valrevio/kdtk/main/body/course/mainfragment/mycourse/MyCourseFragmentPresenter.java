/*
 * Loads the user's courses page by page through CourseApi using one shared CourseFilter. Every
 * loaded page goes into a single list, which the view receives on each success and courseClicked
 * indexes into. A refresh cancels any running request and starts again from the reset filter. A
 * load-more is dropped while a request runs, and on failure the filter is rolled back one step.
 * listenEvent and stopListenEvent bracket both an RxBus subscription and an EventBus registration,
 * and both forward UpdateCourseEvent to the view.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.mycourse;

import android.content.Context;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.CourseFilter;
import com.valrevio.kdtk.main.model.MyCourse;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;
import com.valrevio.kdtk.main.network.CourseApi;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import rx.Subscription;

/**
 * 我的课程：分页加载（每页 20 条），未登录时只提示登录；登录、购买等处发出的 UpdateCourseEvent 会触发重新加载。
 */
public class MyCourseFragmentPresenter extends BasePresenter<MyCourseFragmentContract.View> implements MyCourseFragmentContract.Presenter {
    /**
     * The page cursor sent to CourseApi. Only resetPage and nextPage move it.
     */
    private CourseFilter courseFilter = new CourseFilter();
    private Subscription courseListSubs;
    /**
     * Counts nextPage calls since the last reset, so a failed load can rebuild the filter's
     * position. After two load-mores it is 2.
     */
    private int nextPageCount;
    private Subscription eventSubs;
    /**
     * 累积所有已加载的页，界面拿到的是同一个列表对象。
     */
    private List<MyCourse> courses = new ArrayList<>();

    @Override
    public void requestCourseList(boolean isClear) {
        // 刷新时取消进行中的请求并从第一页开始；加载更多时若有请求进行中则忽略
        if (isClear) {
            // Unsubscribing first keeps an older response from arriving after the reset and mixing
            // pages.
            if (RxUtils.checkSubscribing(courseListSubs)) {
                courseListSubs.unsubscribe();
            }
            courseFilter.resetPage();
            nextPageCount = 0;
        } else {
            if (RxUtils.checkSubscribing(courseListSubs)) {
                return;
            }
            courseFilter.nextPage();
            nextPageCount++;
        }
        Context context = getActivity();
        if (context == null) {
            return;
        }
        // When not logged in, no request is made and the view shows a login prompt instead of a
        // list.
        if (!UserLoginComponent.isLoggedIn(context)) {
            if (isViewAttached()) {
                getView().showLoginNeeded();
            }
            return;
        }
        courseListSubs = CourseApi.getMyCourses(courseFilter).subscribe(new ApiSubscriber<List<MyCourse>>() {
            @Override
            protected void error(String msg, Throwable e) {
                // Steps back one nextPage by resetting the filter and replaying the reduced count.
                // For example, if the second load-more fails (count 2), the count drops to 1 and
                // the filter ends up as it was after one load-more, so the next load-more asks for
                // the same page again.
                if (!isClear) {
                    nextPageCount--;
                    courseFilter.resetPage();
                    for (int i = 0; i < nextPageCount; i++) {
                        courseFilter.nextPage();
                    }
                }
                if (isViewAttached()) {
                    getView().updateCourseListFailed(isClear, msg);
                }
            }

            @Override
            protected void success(List<MyCourse> data) {
                if (isClear) {
                    // Cleared in place rather than replaced, so the reference the view already
                    // holds stays valid.
                    courses.clear();
                }
                courses.addAll(data);
                if (isViewAttached()) {
                    // data.size() tells the view how many rows this response added. For example, a
                    // page of 20 after 40 already loaded gives allItems of 60 and newItemNum of
                    // 20.
                    getView().updateCourseList(isClear, courses, data.size());
                }
            }
        });
        addSubscription(courseListSubs);
    }

    @Override
    public void courseClicked(int position) {
        // Navigates only when the position passes the ValueUtils check and a view is attached.
        if (ValueUtils.checkListItemExistAndNotNull(courses, position) && isViewAttached()) {
            MyCourse course = courses.get(position);
            getView().gotoCourseDetail(course.getCourse().getCourseType(), course.getCourseId());
        }
    }

    @Override
    public void listenEvent() {
        // 每次 onResume 都会调用，先去掉旧的监听，保证一个事件只处理一次
        if (RxUtils.checkSubscribing(eventSubs)) {
            eventSubs.unsubscribe();
        }
        eventSubs = RxBus.getDefault().toObservable(UpdateCourseEvent.class)
                .subscribe(new RxBusSubscriber<UpdateCourseEvent>() {
                    @Override
                    protected void onEvent(UpdateCourseEvent updateCourseEvent) {
                        if (isViewAttached()) {
                            getView().updateEvent(updateCourseEvent);
                        }
                    }
                });
        addSubscription(eventSubs);
        // 课程详情、支付等处在 EventBus 上发出，由 onEventMainThread 接收
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus finds this method by its name and runs it on the main thread. The same event type
     * can also arrive through RxBus, and both paths call updateEvent.
     */
    public void onEventMainThread(UpdateCourseEvent updateCourseEvent) {
        if (isViewAttached()) {
            getView().updateEvent(updateCourseEvent);
        }
    }

    @Override
    public void stopListenEvent() {
        if (RxUtils.checkSubscribing(eventSubs)) {
            eventSubs.unsubscribe();
        }
        // Paired with listenEvent. After this, neither channel delivers updates to the view.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Loads a paged list of user entries from one of two sources and accumulates the pages in courses,
 * so the view always receives the whole list loaded so far. A refresh cancels any running request
 * and resets the page in courseFilter. A load-more is dropped while a request is still running;
 * otherwise it advances the page, unless the previous load-more never loaded its page. The view's
 * updateUserList gets the refresh flag, the accumulated list and the size of the newest page.
 */
package com.valrevio.kdtk.presenter;

import android.content.Context;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.been.UserList;
import com.valrevio.kdtk.contract.UserListContract;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.CourseFilter;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class UserListPresenter extends BasePresenter<UserListContract.View>
        implements UserListContract.Presenter {

    /**
     * This holds the paging position sent with every request, and both list types share it.
     */
    private CourseFilter courseFilter = new CourseFilter();
    private List<UserList> courses = new ArrayList<>();
    /**
     * This is the latest request, used to cancel it on refresh or to detect that one is still
     * running.
     */
    private Subscription subscription;
    // Set when a load-more did not load its page, so the next load-more asks for it again.
    private boolean pageNotLoaded;

    @Override
    public void requestUserList(int type, boolean isRefresh, int simulateId,
                                String unifiedSubjectId, String collegeSubjectId, String counselBookId) {

        if (isRefresh) {
            // A refresh replaces an unfinished request so that its late result cannot append to
            // the list after it is cleared.
            if (RxUtils.checkSubscribing(this.subscription)) {
                subscription.unsubscribe();
            }
            courseFilter.resetPage();
            pageNotLoaded = false;
        } else {
            if (RxUtils.checkSubscribing(this.subscription)) {
                // Any load-more is ignored while a request runs, so the page is never advanced
                // twice for one load.
                return;
            }
            // For example, if a load-more advanced to page N+1 and failed, this call skips
            // nextPage and asks for N+1 again instead of N+2.
            if (pageNotLoaded) {
                pageNotLoaded = false;
            } else {
                courseFilter.nextPage();
            }
        }

        Context activity = getActivity();
        if (activity == null) {
            // No request is sent, so a load-more whose page was already advanced is marked for
            // retry; a refresh needs no mark because its page was reset.
            pageNotLoaded = !isRefresh;
            return;
        }

        if (!UserLoginComponent.isLoggedIn(activity)) {
            UserLoginComponent.gotoLoginView(activity);
            pageNotLoaded = !isRefresh;
            return;
        }

        // Type 0 lists by the three subject and book ids, and any other type lists by simulateId;
        // both send the same courseFilter page.
        if (type == 0) {
            this.subscription = QuestionsApi.getUserList(unifiedSubjectId,collegeSubjectId, counselBookId, courseFilter)
                    .subscribe(getSubscriber(isRefresh));
        } else {
            this.subscription = QuestionsApi.getMokaoUserList(simulateId ,courseFilter)
                    .subscribe(getSubscriber(isRefresh));
        }
        addSubscription(this.subscription);

    }

    private ApiSubscriber getSubscriber(final boolean isRefresh) {
        return new ApiSubscriber<List<UserList>>() {

            @Override
            protected void error(String msg, Throwable e) {
                // Only load-more failures mark a retry, because a failed refresh simply stays at
                // the reset page.
                if (!isRefresh) {
                    pageNotLoaded = true;
                }
                if (isViewAttached()) {
                    getView().showErrorMessage(msg);
                }
            }

            @Override
            protected void success(List<UserList> data) {
                if (isRefresh) {
                    // The list is cleared before appending so a refresh starts over with the first
                    // page, while data.size() counts only this page.
                    courses.clear();
                }

                courses.addAll(data);
                getView().updateUserList(isRefresh, courses, data.size());
            }
        };
    }
}

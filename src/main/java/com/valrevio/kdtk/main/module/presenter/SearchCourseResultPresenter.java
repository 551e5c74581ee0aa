package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.module.contract.SearchCourseResultContract;
import com.valrevio.kdtk.main.network.CourseApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 按关键字分页搜索课程（/search.htm，type 2 为课程），每页 20 条
 */
public class SearchCourseResultPresenter extends BasePresenter<SearchCourseResultContract.View>
        implements SearchCourseResultContract.Presenter {

    private static final int TYPE_COURSE = 2;
    private static final int PAGE_SIZE = 20;

    private Subscription subsSearch;
    private int page = 1;
    private List<Course> courses = new ArrayList<>();

    @Override
    public void requestCourseList(boolean isRefresh, String keyword) {
        if (isRefresh) {
            if (RxUtils.checkSubscribing(subsSearch)) {
                subsSearch.unsubscribe();
            }
            page = 1;
        } else {
            if (RxUtils.checkSubscribing(subsSearch)) {
                return;
            }
            page++;
        }
        subsSearch = CourseApi.v2searchCourseList(TYPE_COURSE, keyword, page, PAGE_SIZE)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Course>>() {
                    @Override
                    protected void success(List<Course> data) {
                        if (isRefresh) {
                            courses.clear();
                        }
                        courses.addAll(data);
                        getView().updateCourseList(isRefresh, courses, data.size());
                    }

                    @Override
                    protected void error(String msg, Throwable e) {
                        if (!isRefresh) {
                            page--;
                        }
                        getView().updateCourseFail(isRefresh, msg);
                    }
                });
        addSubscription(subsSearch);
    }
}

/*
 * Loads filter options and paged course lists for the all-courses screen and pushes the results to
 * the view. requestFilterItem must finish first: its success hands the options to the view and
 * then triggers updateBundleData, which starts the first list request. The courses list
 * accumulates pages, and it is the same list the view displays and courseClicked indexes into. The
 * page counter is shared between refreshes and load-more. The three filter-click methods only
 * update courseFilter and the tab titles; they do not reload the list.
 */
package com.valrevio.kdtk.main.body.course.allcourse;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.CollectionUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.component.CourseFilterLogic;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseFilter;
import com.valrevio.kdtk.main.model.CourseFilterItems;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.DictItem;
import com.valrevio.kdtk.main.model.ImgDictItem;
import com.valrevio.kdtk.main.network.CourseApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class AllCoursePresenter extends BasePresenter<AllCourseContract.View>
        implements AllCourseContract.Presenter {
    /**
     * Presenter-side record of the selected ids, read by updateCurrentFilterStatus to choose tab
     * titles. List requests take their ids as arguments instead.
     */
    private CourseFilter courseFilter = new CourseFilter();
    /**
     * Passed by reference to the view, so rows appended here are the ones the view's inserted
     * range refers to.
     */
    private List<Course> courses = new ArrayList<>();
    private CourseFilterItems filterItems = new CourseFilterItems();
    private Subscription subsCoursInfo;

    @Override
    public void init() {

    }

    @Override
    public void requestFilterItem() {
        //课程筛选项目
        Subscription subs = CourseFilterLogic.requestFilterItems()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CourseFilterItems>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage("无法加载筛选列表 - " + msg);
                        }
                    }

                    @Override
                    protected void success(CourseFilterItems data) {
                        final AllCourseContract.View v = getView();
                        if(v!=null){
                            // filterItems starts as an empty object, so this check passes on the
                            // first response. The response replaces it before the view uses it.
                            if (filterItems != null) {
                                filterItems = data;
                                // updateFilterItems must run before updateBundleData, which reads
                                // the options stored by the first call.
                                v.updateFilterItems(filterItems.asStringLists(), filterItems);
                                v.updateBundleData();
                            }
                        }

                    }
                });

        addSubscription(subs);
    }

    /**
     * Last page requested. A refresh resets it to 1, and each load-more adds one.
     */
    int page = 0;
    private Subscription courseListSubs_All;

    @Override
    public void requestCourseList(final boolean isRefresh, int categoryId, int courseType, int sortId) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        // Cancels an in-flight list request before a refresh. This stops a late page from the old
        // filter being added after the clear.
        if (isRefresh && courseListSubs_All != null && !courseListSubs_All.isUnsubscribed()) {
            courseListSubs_All.unsubscribe();
        }

        // The page size 20 here is the number the view compares against to decide whether more
        // pages remain.
        courseListSubs_All = CourseApi.getCourseList(page, 20,categoryId,courseType,sortId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Course>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (!isRefresh) {
                            // Undoes the increment so the next load-more asks for the same page
                            // again. Example: the request for page 3 fails, page drops back to 2,
                            // and the retry asks for 3.
                            page--;
                        }
                        if (isViewAttached()) {
                            getView().updateCourseListFailed(isRefresh, msg);
                        }
                    }

                    @Override
                    protected void success(List<Course> data) {
                        // Clearing only on refresh keeps earlier pages during load-more.
                        // data.size() tells the view how many rows were appended at the end.
                        if (isRefresh) {
                            courses.clear();
                        }

                        courses.addAll(data);
                        getView().updateCourseList(isRefresh, courses, data.size());

                    }
                });

        addSubscription(courseListSubs_All);
    }

    @Override
    public void subjectFilterItemClicked(String name) {
        ImgDictItem clickedItem = CollectionUtils.findInCollection(filterItems.getSubjects(),
                sub -> ValueUtils.strEqual(name, sub.getName()));

        if (clickedItem != null) {
            courseFilter.setCategoryId(clickedItem.getId());
            updateCurrentFilterStatus();
        }
    }

    @Override
    public void orderFilterItemClicked(String name) {
        DictItem clickedItem = CollectionUtils.findInCollection(filterItems.getOrders(),
                order -> ValueUtils.strEqual(name, order.getName()));

        if (clickedItem != null) {
            courseFilter.setCourseType(clickedItem.getId());
            updateCurrentFilterStatus();
        }
    }

    @Override
    public void sourceFilterItemClicked(String name) {
        DictItem clickedItem = CollectionUtils.findInCollection(filterItems.getSources(),
                order -> ValueUtils.strEqual(name, order.getName()));

        if (clickedItem != null) {
            courseFilter.setSortId(clickedItem.getId());
            updateCurrentFilterStatus();
        }
    }

    @Override
    public void courseClicked(int position) {
        // Navigates only when the position lies within courses and holds a non-null item.
        if (ValueUtils.checkListItemExistAndNotNull(courses, position) && isViewAttached()) {
            getView().gotoCourseDetail(courses.get(position));
        }
    }

    /**
     * Maps the ids held in courseFilter back to names for the tab indicators. A subject or order
     * id of 0 shows "全部", a source id of 1 shows "最新", and a missing match gets the same fallback.
     * Example: courseType 0 gives tab 1 the text "全部".
     */
    private void updateCurrentFilterStatus() {
        final AllCourseContract.View v = getView();

        if (v != null) {
            ImgDictItem selectedSubject = CollectionUtils.findInCollection(filterItems.getSubjects(),
                    subject -> subject.getId() == courseFilter.getCategoryId());
            DictItem selectedOrder = CollectionUtils.findInCollection(filterItems.getOrders(),
                    order -> order.getId() == courseFilter.getCourseType());
            DictItem selectedSource = CollectionUtils.findInCollection(filterItems.getSources(),
                    source -> source.getId() == courseFilter.getSortId());

            v.updateFilterTitle(0, selectedSubject != null && selectedSubject.getId() != 0
                    ? selectedSubject.getName() : "全部");
            v.updateFilterTitle(1, selectedOrder != null && selectedOrder.getId() != 0
                    ? selectedOrder.getName() : "全部");
            v.updateFilterTitle(2, selectedSource != null && selectedSource.getId() != 1
                    ? selectedSource.getName() : "最新");

            v.updateTitle(selectedSubject != null && selectedSubject.getId() != 0
                    ? selectedSubject.getName() : "全部课程");
        }
    }

    @Override
    public void requestCourseInfo(){
        // The result goes to updateCourseInfo. Errors are ignored, so the view keeps whatever
        // consulted text it already had.
        subsCoursInfo=CourseApi.getOneToOneInfo()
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
}

/*
 * Supplies the course home screen. Separate requests fetch slider ads, recommended teachers,
 * notices and one-to-one course info, and each pushes its result to the view. requestZipData
 * merges several course feeds into one ordered list of MultipleItem rows. Each feed in that merge
 * swaps a request exception for an empty list, so one failing source gives empty sections rather
 * than a failed screen. The slider ad and teacher lists are kept in fields so that later
 * clickAdvertisement and clickTeacher calls can map a position back to the item that was shown.
 * Every subscription is registered through BasePresenter.addSubscription.
 */
package com.valrevio.kdtk.presenter;

import android.support.annotation.NonNull;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.been.CourseMiddle;
import com.valrevio.kdtk.contract.AllCourseFragmentContract;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.CustomerCourseIndex;
import com.valrevio.kdtk.main.model.HotCourseIndex;
import com.valrevio.kdtk.main.model.MyCourse;
import com.valrevio.kdtk.main.model.OfficialNotice;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.network.CourseApi;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

public class AllCourseFragmentPresenter extends BasePresenter<AllCourseFragmentContract.View> implements AllCourseFragmentContract.Presenter {

    private static final String TAG = "AllCourseFragment";

    //两个轮播广告部分的数据
    private List<Advertisement> sliderAds = new ArrayList<>();
    private List<Advertisement> middleSliderAds = new ArrayList<>();
    private List<MyCourse> myCourse = new ArrayList<>();
    /**
     * Holds the last teacher list from requestTeachers. clickTeacher indexes it, so positions must
     * follow the order in which the view received the teachers.
     */
    private List<Teacher> teachers = new ArrayList<>();
    private List<HotCourseIndex> recommendCourses = new ArrayList<>();
    private List<Course> customCourse = new ArrayList<>();

    /**
     * sliderAdsSubs and teacherSubs are kept so that a repeated request can cancel the one still
     * running. Every subscription is also handed to addSubscription.
     */
    private Subscription sliderAdsSubs;
    private Subscription subsCoursInfo;
    private Subscription teacherSubs;
    private Subscription subscriptionAdBrowse;

    /**
     * Reused for every requestZipData call: it is cleared and refilled each time rather than
     * reallocated.
     */
    private ArrayList<MultipleItem> reccommendData = new ArrayList<>();

    @Override
    public void init() {

    }

    /**
     * The position indexes sliderAds, which holds the list from the latest successful
     * requestSliderAds. The view is asked to open an ad only when
     * ValueUtils.checkListItemExistAndNotNull accepts the position and the view is still attached;
     * otherwise the click is ignored.
     */
    @Override
    public void clickAdvertisement(int position) {
        if (ValueUtils.checkListItemExistAndNotNull(sliderAds, position)) {
            if (isViewAttached())
                getView().gotoAdsUrl(sliderAds.get(position));
        }
    }

    /**
     * Uses the same guard as clickAdvertisement, but against teachers, and passes only the
     * teacher's id on to gotoTeacherDetail.
     */
    @Override
    public void clickTeacher(int position) {
        if (ValueUtils.checkListItemExistAndNotNull(teachers, position)) {
            if (isViewAttached())
                getView().gotoTeacherDetail(teachers.get(position).getId());
        }
    }

    @Override
    public void clickRecommendCourse(int position) {
        if (ValueUtils.checkListItemExistAndNotNull(recommendCourses, position)) {
            if (isViewAttached()) {
            }
        }
    }

    @Override
    public void requestSliderAds() {
        // If RxUtils.checkSubscribing reports an earlier request, that request is unsubscribed
        // first. With rapid refreshes, only the newest response then overwrites sliderAds.
        if (RxUtils.checkSubscribing(sliderAdsSubs))
            sliderAdsSubs.unsubscribe();
        sliderAdsSubs = CourseApi.getCourseSliderAds(1).subscribe(new ApiSubscriber<List<Advertisement>>() {
            @Override
            protected void error(String msg, Throwable e) {
                if (isViewAttached())
                    getView().refreshFailed(msg);
            }

            @Override
            protected void success(List<Advertisement> data) {
                // sliderAds is replaced even by an empty list, after which every
                // clickAdvertisement position fails the guard. The view, however, is called only
                // for a non-empty list.
                sliderAds = data;
                if (!data.isEmpty()) {
                    getView().updateSliderAds(sliderAds);
                }
            }
        });
        addSubscription(sliderAdsSubs);
    }


    @Override
    public void requestTeachers() {
        // Cancels an earlier teacher request in the same way requestSliderAds does. Errors go to
        // refreshFailed, like the other home-screen requests.
        if (RxUtils.checkSubscribing(teacherSubs))
            teacherSubs.unsubscribe();
        teacherSubs = CourseApi.getRecommendTeachers().subscribe(new ApiSubscriber<List<Teacher>>() {
            @Override
            protected void error(String msg, Throwable e) {
                if (isViewAttached())
                    getView().refreshFailed(msg);
            }

            @Override
            protected void success(List<Teacher> data) {
                // Replaced on every success, so clickTeacher resolves positions against the list
                // last sent to updateTeachers.
                teachers = data;
                getView().updateTeachers(teachers);
            }
        });
        addSubscription(teacherSubs);
    }

    @Override
    public void requestMessage() {
        // Notices are not cached: the list goes straight to updateMessage, and failures go to
        // showErrorMessage rather than refreshFailed.
        Subscription subscMessageListCourse = UserApi.requestMeesage().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<OfficialNotice>>() {
            @Override
            protected void error(String msg, Throwable e) {
                getView().showErrorMessage(msg);
            }

            @Override
            protected void success(List<OfficialNotice> data) {
                getView().updateMessage(data);
            }
        });
        addSubscription(subscMessageListCourse);
    }

    @Override
    public void sendAdBrowse(String adId) {
        // Both callbacks ignore the outcome. The reference is stored in subscriptionAdBrowse, so
        // each call overwrites the previous one.
        subscriptionAdBrowse = QuestionsApi.sendAdBrowse(adId).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>() {
            @Override
            protected void error(String msg, Throwable e) {
            }

            @Override
            protected void success(String data) {

            }
        });
        addSubscription(subscriptionAdBrowse);
    }

    @Override
    public void requestCourseInfo() {
        // Errors are swallowed here, so the view gets no callback when the one-to-one info cannot
        // be loaded.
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
    public void requestZipData() {
        // zip pairs the n-th emission of all five sources, so the merged list appears only after
        // every source has delivered a list. The exception fallbacks and toList in the builders
        // below are what let an empty or failing feed still deliver one.
        Observable<List<MultipleItem>> middleSliderAds = getMiddleObservable();

        Observable<List<MultipleItem>> myCourses = getMyCourseObservable();

        Observable<List<MultipleItem>> customCourse = getCustomCourseObservable();

        Observable<List<MultipleItem>> recommendCourses = getRecommendCourseObservable();

        Observable<List<MultipleItem>> recommendTeachers = getRecommendTeacherObservable();

        // The combining function runs on an io thread, and the result is delivered on the main
        // thread.
        Subscription zipSubs = Observable.zip(myCourses, middleSliderAds, customCourse, recommendCourses, recommendTeachers, new Func5<List<MultipleItem>, List<MultipleItem>, List<MultipleItem>, List<MultipleItem>, List<MultipleItem>, ArrayList<MultipleItem>>() {
            @Override
            public ArrayList<MultipleItem> call(List<MultipleItem> myCourses, List<MultipleItem> middleSliderAds, List<MultipleItem> customCourse, List<MultipleItem> recommendCourses, List<MultipleItem> recommendTeachers) {
                //这样整合可以确保数据顺序正确
                reccommendData.clear();
                // Clearing first matters because the field is reused across refreshes; without it,
                // rows would pile up. Example: middle ads present, one custom category with 3
                // courses, and 4 teachers give 1 + 1 + (1 title + 3) + (1 title + 1 teacher item)
                // = 8 rows.
                reccommendData.addAll(middleSliderAds);//推荐轮播
                MultipleItem multipleItem = new MultipleItem<List<MyCourse>>(13, "");
                reccommendData.add(multipleItem);//分割线

                reccommendData.addAll(customCourse);
                reccommendData.addAll(recommendTeachers);
                // The field itself is returned, so the view receives the presenter's own list
                // instance, and the next requestZipData clears that same instance.
                return reccommendData;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ArrayList<MultipleItem>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // Only failures that escape the per-source fallbacks reach this point,
                        // such as an exception thrown inside one of the mapping functions or a
                        // Throwable that is not an Exception.
                        if (isViewAttached()) {
                            getView().refreshFailed(msg);
                        }
                    }

                    @Override
                    protected void success(ArrayList<MultipleItem> data) {
                        if (isViewAttached()) {
                            getView().updateRecycleView(data);
                        }
                    }
                });
        addSubscription(zipSubs);
    }

    @NonNull
    private Observable<List<MultipleItem>> getRecommendTeacherObservable() {
        // The whole teacher list becomes one type-3 item, toList makes that a one-element list,
        // and a titled type-4 item is put in front. Example: 5 teachers give [type 4, type 3
        // holding 5]. An exception still yields those two rows, with an empty teacher list.
        return CourseApi.getRecommendTeachers()
                .onExceptionResumeNext(Observable.just(new ArrayList<Teacher>()))
                .flatMap(new Func1<List<Teacher>, Observable<MultipleItem>>() {
                    @Override
                    public Observable<MultipleItem> call(List<Teacher> teachers) {
                        return Observable.just(new MultipleItem(3, teachers));
                    }
                }).toList()
                .map(new Func1<List<MultipleItem>, List<MultipleItem>>() {
                    @Override
                    public List<MultipleItem> call(List<MultipleItem> teachers) {
                        teachers.add(0, new MultipleItem<>(4, "名师推荐"));
                        return teachers;
                    }
                });
    }

    @NonNull
    private Observable<List<MultipleItem>> getRecommendCourseObservable() {
        // Flattens each category's getCourseVOList into individual Course rows, tags them with
        // item type 1 and span size 2, then puts a titled type-4 item first. Example: two
        // categories with 3 and 2 courses give 6 rows. The inner sources emit synchronously, so
        // rows keep the category order.
        return CourseApi.getRecommendCourses()
                .onExceptionResumeNext(Observable.just(new ArrayList<HotCourseIndex>()))
                .flatMap(new Func1<List<HotCourseIndex>, Observable<HotCourseIndex>>() {
                    @Override
                    public Observable<HotCourseIndex> call(List<HotCourseIndex> courses) {
                        return Observable.from(courses);
                    }
                })
                .flatMap(new Func1<HotCourseIndex, Observable<MultipleItem>>() {
                    @Override
                    public Observable<MultipleItem> call(HotCourseIndex hotCourseIndex) {
                        List<Course> courseVOList = hotCourseIndex.getCourseVOList();
                        List<MultipleItem> multipleItems = new ArrayList<>();
                        MultipleItem<List<Course>> courseItem = new MultipleItem<>(8, hotCourseIndex.getCategoryName(), "2", "" + hotCourseIndex.getImage());
                        // Course rows are added directly into a MultipleItem list. A null
                        // getCourseVOList would throw here, after the exception fallback, and fail
                        // the whole zip.
                        multipleItems.addAll(courseVOList);
                        return Observable.from(multipleItems);
                    }
                })
                .map(new Func1<MultipleItem, MultipleItem>() {
                    @Override
                    public MultipleItem call(MultipleItem course) {
                        // Only Course rows are retagged; any other item passes through unchanged.
                        if (course instanceof Course) {
                            course.setItemType(1);
                            course.setSpanSize(2);
                        }
                        return course;
                    }
                })
                .toList()
                .map(new Func1<List<MultipleItem>, List<MultipleItem>>() {
                    @Override
                    public List<MultipleItem> call(List<MultipleItem> multipleItemList) {
                        multipleItemList.add(0, new MultipleItem<Object>(4, "热门课程"));
                        return multipleItemList;
                    }
                });
    }

    @NonNull
    private Observable<List<MultipleItem>> getCustomCourseObservable() {
        // Has the same shape as getRecommendCourseObservable, but over getCustomCourse and its
        // CustomerCourseIndex categories. requestZipData places this section right after the
        // type-13 row.
        return CourseApi.getCustomCourse()
                .onExceptionResumeNext(Observable.just(new ArrayList<CustomerCourseIndex>()))
                .flatMap(new Func1<List<CustomerCourseIndex>, Observable<CustomerCourseIndex>>() {
                    @Override
                    public Observable<CustomerCourseIndex> call(List<CustomerCourseIndex> courses) {
                        return Observable.from(courses);
                    }
                })
                .flatMap(new Func1<CustomerCourseIndex, Observable<MultipleItem>>() {
                    @Override
                    public Observable<MultipleItem> call(CustomerCourseIndex course) {
                        List<Course> courseVOList = course.getCourseVOList();
                        List<MultipleItem> multipleItems = new ArrayList<>();
                        MultipleItem<List<Course>> courseItem = new MultipleItem<>(8, course.getCategoryName(), "1", "");
                        multipleItems.addAll(courseVOList);
                        return Observable.from(multipleItems);
                    }
                })
                .map(new Func1<MultipleItem, MultipleItem>() {
                    @Override
                    public MultipleItem call(MultipleItem course) {
                        if (course instanceof Course) {
                            course.setItemType(1);
                            course.setSpanSize(2);
                        }
                        return course;
                    }
                })
                .toList()
                .map(new Func1<List<MultipleItem>, List<MultipleItem>>() {
                    @Override
                    public List<MultipleItem> call(List<MultipleItem> courses) {
                        courses.add(0, new MultipleItem<Object>(4, "课堂推荐"));
                        return courses;
                    }
                });
    }

    @NonNull
    private Observable<List<MultipleItem>> getMyCourseObservable() {
        // An exception from getIndexMyCourse becomes an empty list, and a null list takes the same
        // branch as an empty one.
        return CourseApi.getIndexMyCourse()
                .onExceptionResumeNext(Observable.just(new ArrayList<MyCourse>()))
                .flatMap(new Func1<List<MyCourse>, Observable<List<MultipleItem>>>() {
                    @Override
                    public Observable<List<MultipleItem>> call(List<MyCourse> courses) {

                        List<MultipleItem> multipleItems = new ArrayList<>();
                        if (courses == null || courses.isEmpty()) {

                            MyCourse myCourse = new MyCourse(12, "尚未购买任何课程,快去下面选一个吧！");
                            myCourse.setSpanSize(2);
                        } else {
                            // With one or two courses, each fetched course gets item type 9 and
                            // span size 1. With three or more, the courses are left as returned.
                            if (courses.size() == 1) {
                                courses.get(0).setItemType(9);
                                courses.get(0).setSpanSize(1);
                                MyCourse myCourse = new MyCourse(12, "快去下面选一个吧");
                                myCourse.setSpanSize(1);
                            } else if (courses.size() == 2) {
                                for (MyCourse course : courses) {
                                    course.setItemType(9);
                                    course.setSpanSize(1);
                                }
                            }
                        }
                        return Observable.just(multipleItems);
                    }
                }).map(new Func1<List<MultipleItem>, List<MultipleItem>>() {
                    @Override
                    public List<MultipleItem> call(List<MultipleItem> courses) {
                        // A titled type-8 item is inserted at index 0 of the emitted list, so that
                        // list always holds at least this row.
                        courses.add(0, new MultipleItem<Object>(8, "我的课程"));
                        return courses;
                    }
                });
    }

    @NonNull
    private Observable<List<MultipleItem>> getMiddleObservable() {
        // The whole middle list is wrapped in one type-2 item. The map then emits it as a
        // one-element list, or as an empty list when there are no entries. So an empty or failed
        // request adds no slider row in requestZipData.
        return CourseApi.getCourseMiddle()
                .onExceptionResumeNext(Observable.just(new ArrayList<CourseMiddle>()))
                .flatMap(new Func1<List<CourseMiddle>, Observable<MultipleItem>>() {
                    @Override
                    public Observable<MultipleItem> call(List<CourseMiddle> courseMiddles) {
                        List<MultipleItem> arrayList = new ArrayList<>();
                        MultipleItem<List<CourseMiddle>> middleAdData = new MultipleItem(2, courseMiddles);
                        return Observable.just(middleAdData);
                    }
                })
                .map(new Func1<MultipleItem, List<MultipleItem>>() {
                    @Override
                    public List<MultipleItem> call(MultipleItem middleAdItem) {
                        ArrayList<MultipleItem> middleAdItems = new ArrayList<>();
                        // The cast holds because the item was built from a List<CourseMiddle> just
                        // above.
                        if (!((List<CourseMiddle>) middleAdItem.getContent()).isEmpty()) {
                            middleAdItems.add(middleAdItem);
                        }
                        return middleAdItems;
                    }
                });
    }

    private Observable<MultipleItem> getHeaderBannerObservable() {
        // Stores the fetched ads in sliderAds as they are emitted, so clickAdvertisement positions
        // map to the same list that the type-5 item carries. On an exception, both are empty.
        return CourseApi.getCourseSliderAds(1)
                .onExceptionResumeNext(Observable.just(new ArrayList<Advertisement>()))
                .flatMap(new Func1<List<Advertisement>, Observable<MultipleItem>>() {
                    @Override
                    public Observable<MultipleItem> call(List<Advertisement> advertisements) {
                        sliderAds = advertisements;
                        MultipleItem<List<Advertisement>> multipleAdData = new MultipleItem(5, advertisements);
                        return Observable.just(multipleAdData);
                    }
                });
    }
}

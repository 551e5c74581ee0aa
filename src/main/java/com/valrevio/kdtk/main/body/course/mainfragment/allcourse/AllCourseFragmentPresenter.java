/*
 * Fetches the five course home sections and keeps the last list received for each, so taps
 * reported by position can be turned into ids. Each request method first cancels its own pending
 * call, then subscribes anew and registers the subscription with the base presenter. A success
 * stores the list and pushes it to the view. An error reports a message only while a view is
 * attached.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.allcourse;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk._backbone.network.ApiSubscriber;
import com.valrevio.kdtk._backbone.util.RxUtils;
import com.valrevio.kdtk._backbone.util.ValueUtils;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.model.CouponCourse;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CustomerCourseIndex;
import com.valrevio.kdtk.main.model.HotCourseIndex;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.network.CourseApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

final class AllCourseFragmentPresenter extends BasePresenter<AllCourseFragmentContract.View> implements
        AllCourseFragmentContract.Presenter {

  /**
   * There is one subscription per section, so a new request for one section cancels only that
   * section's earlier call.
   */
  private Subscription sliderAdsSubs;
  private Subscription couponCoursesSubs;
  private Subscription teacherSubs;
  private Subscription recommendCoursesSubs;
  private Subscription requestCustomCourse;

  /**
   * The lists start empty, so taps before the first response fail the position check and are
   * ignored.
   */
  private List<Advertisement> sliderAds = new ArrayList<>();
  private List<CouponCourse> couponCourses = new ArrayList<>();
  private List<Teacher> teachers = new ArrayList<>();
  private List<Course> recommendCourses = new ArrayList<>();
  private List<Course> customCourse = new ArrayList<>();

  /**
   * Left empty, so nothing is loaded until the view requests the sections.
   */
  @Override
  public void init() {

  }

  @Override
  public void requestCouponCourses() {
    // Cancelling the earlier call stops a slower, older response from overwriting a newer one.
    if (RxUtils.checkSubscribing(couponCoursesSubs)) {
      couponCoursesSubs.unsubscribe();
    }

    couponCoursesSubs = CourseApi.getCouponCourses()
        .subscribe(new ApiSubscriber<List<CouponCourse>>() {
          @Override
          protected void error(String msg, Throwable e) {
            if (isViewAttached()) {
              getView().refreshFailed(msg);
            }
          }

          @Override
          protected void success(List<CouponCourse> data) {
            // The cached list is the same one given to the adapter, so later click positions index
            // the items on screen.
            couponCourses = data;
            getView().updateCouponCourses(couponCourses);
          }
        });
    // The new subscription is handed to the base presenter, which manages it from here.
    addSubscription(couponCoursesSubs);
  }

  @Override
  public void requestSliderAds() {
    if (RxUtils.checkSubscribing(sliderAdsSubs)) {
      sliderAdsSubs.unsubscribe();
    }

    sliderAdsSubs = CourseApi.getCourseSliderAds()
        .subscribe(new ApiSubscriber<List<Advertisement>>() {
          @Override
          protected void error(String msg, Throwable e) {
            if (isViewAttached()) {
              getView().refreshFailed(msg);
            }
          }

          @Override
          protected void success(List<Advertisement> data) {
            sliderAds = data;
            getView().updateSliderAds(sliderAds);
          }
        });
    addSubscription(sliderAdsSubs);
  }

  @Override
  public void requestTeachers() {
    if (RxUtils.checkSubscribing(teacherSubs)) {
      teacherSubs.unsubscribe();
    }

    teacherSubs = CourseApi.getRecommendTeachers().subscribe(new ApiSubscriber<List<Teacher>>() {
      @Override
      protected void success(List<Teacher> data) {
        teachers = data;
        getView().updateTeachers(teachers);
      }

      @Override
      protected void error(String msg, Throwable e) {
        if (isViewAttached()) {
          getView().refreshFailed(msg);
        }
      }
    });
    addSubscription(teacherSubs);
  }

  @Override
  public void requestRecommendCourses() {
    if (RxUtils.checkSubscribing(recommendCoursesSubs)) {
      recommendCoursesSubs.unsubscribe();
    }

    // The response wrapper is unwrapped to its course list before it reaches the subscriber.
    recommendCoursesSubs = CourseApi.getRecommendCourses().map(HotCourseIndex::allCourses).subscribe(new ApiSubscriber<List<Course>>() {
      @Override
      protected void success(List<Course> data) {
        recommendCourses = data;
        getView().updateRecommendCourses(recommendCourses);
      }

      @Override
      protected void error(String msg, Throwable e) {
        if (isViewAttached()) {
          getView().refreshFailed(msg);
        }
      }
    });

    addSubscription(recommendCoursesSubs);
  }

  @Override
  public void requestCustomCourse(){
    if (RxUtils.checkSubscribing(requestCustomCourse)) {
      requestCustomCourse.unsubscribe();
    }

    // The same unwrapping applies here. The cached list is not read by any click method, since the
    // fragment resolves grid taps itself.
    requestCustomCourse = CourseApi.getCustomCourse().map(CustomerCourseIndex::allCourses).subscribe(new ApiSubscriber<List<Course>>() {
      @Override
      protected void success(List<Course> data) {
        customCourse = data;
        getView().updateCustomCourses(customCourse);
      }

      @Override
      protected void error(String msg, Throwable e) {
        if (isViewAttached()) {
          getView().refreshFailed(msg);
        }
      }
    });

    addSubscription(requestCustomCourse);
  }
  @Override
  public void clickAdvertisement(int position) {
    // The tap is ignored unless the position is inside the list, the item there is non-null and a
    // view is attached. For example, position 3 on a two-item list does nothing.
    if (ValueUtils.checkListItemExistAndNotNull(sliderAds, position) && isViewAttached()) {
      getView().gotoAdsUrl(sliderAds.get(position));
    }
  }

  @Override
  public void clickCouponCoursesItem(int position) {
    if (ValueUtils.checkListItemExistAndNotNull(couponCourses, position) && isViewAttached()) {
      // Coupon entries hold the target course through getCourseId, not through their own id.
      getView().gotoCourseDetail(couponCourses.get(position).getCourseId());
    }
  }

  @Override
  public void clickTeacher(int position) {
    if (ValueUtils.checkListItemExistAndNotNull(teachers, position) && isViewAttached()) {
      getView().gotoTeacherDetail(teachers.get(position).getId());
    }
  }

  @Override
  public void clickRecommendCourse(int position) {
      if(ValueUtils.checkListItemExistAndNotNull(recommendCourses,position)&&isViewAttached()){
          // Recommended entries are courses themselves, so their own id is passed on.
          getView().gotoCourseDetail(recommendCourses.get(position).getId());
      }
  }
}

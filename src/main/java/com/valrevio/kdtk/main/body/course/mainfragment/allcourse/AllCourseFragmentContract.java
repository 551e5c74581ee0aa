/*
 * Declares the calls between the course home fragment and its presenter. The view side takes fresh
 * section lists, shows errors and opens detail screens. The presenter side starts one request per
 * section and turns tapped positions into those navigation calls.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.allcourse;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.model.CouponCourse;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.Teacher;

import java.util.List;

interface AllCourseFragmentContract extends BaseContract {
  interface View extends BaseContract.View {
    void updateSliderAds(List<Advertisement> ads);

    void updateCouponCourses(List<CouponCourse> items);

    void updateTeachers(List<Teacher> teachers);

    void updateRecommendCourses(List<Course> courses);

    void updateCustomCourses(List<Course> courses);

    void refreshFailed(String msg);

    void gotoAdsUrl(Advertisement advertisement);

    void gotoCourseDetail(long id);

    void gotoTeacherDetail(long id);
  }

  /**
   * The click methods take adapter positions, and the presenter resolves them against its own
   * cached lists.
   */
  interface Presenter extends BaseContract.Presenter {
    void init();

    void requestSliderAds();

    void requestCouponCourses();

    void requestTeachers();

    void requestRecommendCourses();

    void requestCustomCourse();

    void clickAdvertisement(int position);

    void clickCouponCoursesItem(int position);

    void clickTeacher(int position);

    void clickRecommendCourse(int position);
  }
}

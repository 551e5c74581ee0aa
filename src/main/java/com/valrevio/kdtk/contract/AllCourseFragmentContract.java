/*
 * Defines the MVP contract for the all-courses screen. The presenter requests sliders, teachers,
 * course info and notices, and the view receives each kind of data through its matching update
 * method. The click methods take a list position, and the view offers navigation calls for an
 * advertisement, a course id or a teacher id.
 */
package com.valrevio.kdtk.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.HotCourseIndex;
import com.valrevio.kdtk.main.model.OfficialNotice;
import com.valrevio.kdtk.main.model.Teacher;

import java.util.ArrayList;
import java.util.List;

public interface AllCourseFragmentContract extends BaseContract {
    interface View extends BaseContract.View {
        void updateSliderAds(List<Advertisement> items);

        void updateSliderAdsBottom(List<Advertisement> advertisements);

        void updateTeachers(List<Teacher> teachers);

        void updateCustomCourses(List<Course> courses);

        void updateMessage(List<OfficialNotice> officialNotices);

        void updateCourseInfo(CourseOneToOneInfo courseInfo);

        void updateRecommendCourses(List<HotCourseIndex> courses);

        void gotoAdsUrl(Advertisement advertisement);

        /**
         * Takes the combined list of MultipleItem entries that feeds the screen's mixed recycler
         * view.
         */
        void updateRecycleView(ArrayList<MultipleItem> multipleItems);

        void gotoCourseDetail(long courseId);

        void gotoTeacherDetail(long teacherId);

        /**
         * Receives the text to show when a refresh fails.
         */
        void refreshFailed(String msg);
    }

    interface Presenter extends BaseContract.Presenter {
        void init();

        void requestZipData();

        void requestSliderAds();

        void requestTeachers();

        void requestCourseInfo();

        void requestMessage();

        void clickAdvertisement(int position);

        void clickTeacher(int position);

        void clickRecommendCourse(int position);

        void sendAdBrowse(String adId);
    }
}

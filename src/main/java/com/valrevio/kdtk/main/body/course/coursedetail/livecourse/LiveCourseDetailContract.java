/*
 * Lists every call between the live course detail screen and its presenter. The view's update
 * methods fan one course's data out to the intro, catalog, resource and more-content fragments.
 * The catalog update carries the section to mark as playing, which
 * CourseCatalogFragment.setCatalog uses to choose which chapter opens. Collect and cancel-collect
 * outcomes come back as separate success and failure calls, each with a message string.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.livecourse;

import android.content.Context;
import android.content.Intent;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ConsultantModel;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.CourseEntity;
import com.valrevio.kdtk.main.model.CourseLive;
import com.valrevio.kdtk.main.model.CourseSourse;
import com.valrevio.kdtk.main.model.Teacher;

import java.util.List;

/**
 * 直播课详情页：View 只接收数据和状态，Presenter 只接收用户操作
 */
public interface LiveCourseDetailContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * type 为 "0" 时是打开页面时的加载，"1" 时是加入我的课程之后的重新加载
         */
        void receivedCourseDetail(CourseDetail course, String type);

        void updateIntroFragment(CourseDetail course);

        /**
         * If courseChild is null, the catalog marks no section as playing and opens only the first
         * chapter.
         */
        void updateCatalogFragment(CourseDetail course, List<CourseChapter> chapters, CourseChapter.Child courseChild);

        void updateResourceFragment(List<CourseSourse> resources, List<CourseEntity> courseEntityLists);

        void updateMoreContentFragment(List<CourseSourse> resources, List<CourseEntity> courseEntityLists, List<Teacher> teacherLists);

        void showShare();

        void showConsultDialog();

        void showConsultant(ConsultantModel consultantModel);

        void updateAppContent(AppContent appContent);

        void goLive(CourseLive courseLive);

        void showNextTimeToast();

        void collectSuss(String succ);

        void collectFail(String fail);

        void cancleCollectSuss(String succ);

        void cancleCollectFail(String fail);

        /**
         * Asked of the view because checking for an installed package needs a Context.
         */
        boolean checkApkExist(Context context, String packageName);
    }

    interface Presenter extends BaseContract.Presenter {

        boolean init(Intent intent);

        void listenEvent();

        void stopListenEvent();

        void requestCourseDetail();

        void clickConsult();

        void clickShare();

        void clickLive();

        void sendPushBrowse(String courseId, String browseTime);

        void updateAppContent(int type);

        void collectCourse();

        void cancleCollectCourse();

        void clickAddToMyCourses(String editionId);

        void requestConsult(int id);
    }
}

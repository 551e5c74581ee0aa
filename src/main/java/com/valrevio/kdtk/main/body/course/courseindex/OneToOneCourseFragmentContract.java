/*
 * Declares both sides of the one-to-one course screen: the presenter takes requests, and each
 * result comes back through one View method.
 */
package com.valrevio.kdtk.main.body.course.courseindex;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;

import java.util.List;

public interface OneToOneCourseFragmentContract extends BaseContract {

    interface View extends BaseContract.View{
        void updateCourseList( List<Course> courseLists);
        /**
         * Receives the error message of a failed list request.
         */
        void updateCourseListFial(String msg);
        void updateCourseInfo( CourseOneToOneInfo courseOneToOneInfo);
        void updateAppContent(AppContent appContent);
    }

    interface Presenter extends BaseContract.Presenter{
        void requestCourseOneToOne(String collegeCode,String majorCode);
        void requestCourseInfo();
        void requestAppContent(int type);
    }
}

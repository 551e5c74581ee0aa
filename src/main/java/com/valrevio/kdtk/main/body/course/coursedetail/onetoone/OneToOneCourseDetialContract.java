/*
 * Declares the view and presenter sides of the one-to-one course detail screen: the presenter
 * loads the course detail and app content and adds an edition to the user's courses, and the view
 * receives the results.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.onetoone;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.CourseDetail;

public interface OneToOneCourseDetialContract extends BaseContract {

    interface View extends BaseContract.View {
        void updateCourseDetial(CourseDetail courseDetail);
        void updateAppContent(AppContent appContent);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestCourseDetial(long id);
        void clickAddToMyCourses(String editionId,CourseDetail courseDetail);
        void requestAppContent(int type);
    }
}

/*
 * Pairs the view and presenter sides of the personal course screen. The presenter loads paged
 * course lists, one-to-one info and recommendations, then calls the View with results, failures or
 * the course to open.
 */
package com.valrevio.kdtk.main.body.personal.classes;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.CustomerCourseIndex;
import com.valrevio.kdtk.main.model.MyCourse;

import java.util.List;

public interface PersonalClassesConract extends BaseContract {
    interface View extends BaseContract.View {
        /**
         * isClear is true for a refresh result; allItems is the full accumulated list, and
         * newItemNum is how many items the latest page added.
         */
        void updateCourseList(boolean isClear, List<MyCourse> allItems, int newItemNum);
        void updateCourseListFailed(boolean isClear, String msg);
        void gotoCourseDetail(MyCourse course);

        void updateCourseInfo(CourseOneToOneInfo courseOneToOneInfo);

        void updateCourseTuiJian(List<CustomerCourseIndex> customerCourseIndices);
    }

    interface Presenter extends BaseContract.Presenter {
        void init();
        void requestCourseList(boolean isRefresh);
        void courseClicked(int position);

        void requestCourseInfo();

        void requestCourseTuiJian();
    }
}

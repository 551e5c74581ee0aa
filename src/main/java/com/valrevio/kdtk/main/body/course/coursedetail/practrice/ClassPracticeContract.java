/*
 * Contract for the practice tab: the presenter hands the practice list and its course to the view.
 * A tap on one practice asks for its paper card, which comes back through updatePapeCard.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.practrice;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ClassPractice;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.CoursePaperCard;

import java.util.List;

/**
 * 课程详情的“随堂练习”页
 */
public interface ClassPracticeContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateClassPractice(List<ClassPractice> classPractices, CourseDetail courseDetail);

        /**
         * 点开一次练习得到的卡片；线下练习（没有卡片）时为 null
         */
        void updatePapeCard(CoursePaperCard coursePaperCard);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * A null list reaches the view as an empty list.
         */
        void setClassPractice(List<ClassPractice> classPracticeLists, CourseDetail courseDetail);

        void requestPaperCard(int id);
    }
}

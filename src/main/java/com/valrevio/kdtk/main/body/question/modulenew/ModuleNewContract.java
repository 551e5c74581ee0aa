/*
 * Declares the two sides of the subject-tab screen: a View that shows study tabs, the subject
 * menu, contact content and errors, and a Presenter that loads them and reports tab statistics.
 */
package com.valrevio.kdtk.main.body.question.modulenew;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.QuestionStudyTab;
import com.valrevio.kdtk.main.model.SelectedSubjectModel;

public interface ModuleNewContract extends BaseContract {
    interface View extends BaseContract.View {
        void updateView(QuestionStudyTab data);

        void refreshFailed(String msg);

        void updateSubjectListView(SelectedSubjectModel selectedSubjectModel);

        void updateAppContent(AppContent appContent);


    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * type takes the launch type: 0 unified subject, 1 college subject, any other value
         * counsel book.
         */
        void requestStudyTab(int type, String subjectCode);

        void requestSubjectList();

        void updateAppContent(int type);

        /**
         * tabId names the tab that was viewed; the activity sets only one of the three subject
         * ids, by launch type, and passes the others as null.
         */
        void uploadStatisticTab(String tabId,String unifiedSubjectId, String collegeSubjectId, String counselBookId);
    }
}

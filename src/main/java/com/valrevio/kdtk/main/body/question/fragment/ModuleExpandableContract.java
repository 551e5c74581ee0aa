/*
 * Extends the new-module contract for an expandable list screen: the presenter loads child rows
 * for a group, a wrong-question paper, a module tab and advertisements, and the view receives each
 * result through a matching show or update method.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.StudyTab;

import java.util.List;

public interface ModuleExpandableContract extends ModuleNewContract {

    interface Presenter extends ModuleNewContract.Presenter {

        /**
         * parentPosition is not sent to the server; it is echoed back in showDetailChildList so
         * the view knows which group the returned children belong to.
         */
        void requestDetailModule(int parentPosition, int subjectId, int id, int type);
        void requestList(int parentPosition, int parentId);
        void requestExpandList(int parentPosition, int parentId);
        void requestReadList(int parentPosition, int parentId);
        void requestReadExpandList(int parentPosition, int parentId);
        void requestWrongQuestion(int courseId, int type, int channelId);
        void requestModule(int tabId);
        void requestAdvertis(int positionId);

    }

    interface View extends ModuleNewContract.View {
        void showDetailChildList(int parentPosition, List<ChildrenModel> childrenModels);
        void updateWrongQestion(List<ExamItem> examItems);
        void showModuleList(StudyTab moduleModel);
        void showAdvertisData(List<TiKuMainAdvertis> data);
    }
}

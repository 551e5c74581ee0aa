/*
 * Declares the module list screen's contract. The presenter loads the children of a parent id,
 * builds an exam for a course, type and channel, or fetches a paper by id. The view receives each
 * answer through its three update methods.
 */
package com.valrevio.kdtk.main.body.question.modules;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.StudyModule;

import java.util.List;

/**
 * 模块列表：一个模块下的子模块，及开始练习时组卷 / 取试卷
 */
public interface ModuleListContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateList(List<StudyModule> modules);

        void updateChannlPaperInfo(List<ExamItem> examItems);

        void updateExamInfo(PaperModel paperModel);
    }

    interface Presenter extends BaseContract.Presenter {

        void requestList(int parentId);

        void requestExamInfo(int courseId, int type, Integer channelId);

        void requestionPaperInfo(int id);
    }
}

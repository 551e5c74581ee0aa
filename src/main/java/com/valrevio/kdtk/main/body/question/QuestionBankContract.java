/*
 * Defines the contract for the question bank screen between its presenter and its view. The
 * presenter receives user actions and lifecycle calls, such as taps on subjects, tabs and modules,
 * requests for papers and exams, and share unlocks. The view receives the resulting data and
 * outcomes through update and success callbacks.
 */
package com.valrevio.kdtk.main.body.question;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.IndexModel;
import com.valrevio.kdtk.main.model.NoteModel;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.StudyModule;
import com.valrevio.kdtk.main.model.StudySubject;
import com.valrevio.kdtk.main.model.StudyTab;
import com.valrevio.kdtk.main.model.event.IndexEvent;

import java.util.List;

/**
 * @desc 通过 Contract 代码来统一管理一个 业务功能的接口
 */

interface QuestionBankContract extends BaseContract {

    /**
     * Most of these are requests that take a position or an id. listenEvent and stopListenEvent
     * are meant as a start and stop pair.
     */
    interface Presenter extends BaseContract.Presenter {

        //监听事件
        void listenEvent();

        //取消事件监听
        void stopListenEvent();

        //请求试题卷基本信息
        void requestionPaperInfo(int id);

        //请求练习
        void requestExamInfo(int courseId, int type, Integer channelId);

        //试听
        void tryTrail(int id);

        //点击学科
        void subjectListSubjectClicked(int position);

        //点击二级列表
        void subjectListTabsClicked(int position);

        //点击模块
        void sunjectModuleClicked(int position);

        //分享成功解锁
        void shareSuccLock(int moduleId);

        void previewNote(int noteId);

        void requestFilterItem();
    }

    /**
     * Callbacks through which the presenter pushes loaded lists, paper and note data, and success
     * outcomes to the screen.
     */
    interface View extends BaseContract.View {

        void updateIndex(IndexEvent indexEvent);

        void updateSubjectList(List<StudySubject> subjectLists);

        void updateSubjectSecondList(List<StudyTab> studyTabs);

        void updateSubjectThirdList(List<StudyModule> modules);

        void updateExamInfo(PaperModel paperModel);

        /**
         * Receives both the subject and the module so the view can open the page for that pairing.
         */
        void goInPage(StudySubject subject, StudyModule module);

        void shwoShareSuss();

        void tryTrailSucc();

        void previewNoteSucc(NoteModel noteInfo);

        void updateIndexData(IndexModel indexModel);
    }

}

/*
 * Defines the exam question screen's MVP contract, visible only inside the exam package. The
 * presenter's request methods fetch a paper by id, a mock paper by simulate id, collected items by
 * folder, error items, or channel items. The view's update methods accept the matching models, a
 * list of ExamItem or a paper model. The collect and cancel requests pair with addCollectScuu and
 * cancleCollectScuu. Page-index events reach the view through showPageIndex.
 */
package com.valrevio.kdtk.main.body.question.exam;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.MoKaoPaperModel;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.event.PageIndexEvent;

import java.util.List;

interface ExamQuestionContract extends BaseContract {

    interface View extends BaseContract.View {
        void updateMoKaoPaperInfo(MoKaoPaperModel moKaoPaperModel);
        void updatePaperInfo(PaperModel paper);
        void addCollectScuu();
        void cancleCollectScuu();
        void updateCollectPaperInfo(List<ExamItem> mCollectQuestionArr);
        void showPageIndex(PageIndexEvent event);
        void updateChannlPaperInfo(List<ExamItem> channelQuestionArr);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * The boxed Integer parameters may be passed as null, whereas the int parameters always
         * carry a value.
         */
        void addCollection(int type, int folderId, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId);
        void cancleCollection(int type, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId);
        void requestCollectPaperInfo(int folderId, int type, int random);
        void requestErrorPaperInfo(int unified, int subjectId, int random);
        void listenEvent();
        void stopListenEvent();
        void requestChannlPaperInfo(Integer courseId, int type, Integer channelId);
        void requestPaperInfo(int id);
        void requestMoKaoPaper(int simulateId);
    }
}

package com.valrevio.kdtk.main.body.question.exam;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.MoKaoPaperModel;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.event.PageIndexEvent;

import java.util.List;

/**
 * Package-private contract between the exam question screen and its presenter.
 */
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
         * The boxed Integer parameters can be passed as null, unlike the int ones.
         */
        void addCollection(int contentType, int chapterId, Integer questionType, Integer questionId, Integer paperType, Integer index);
        void cancleCollection(int questionType, Integer favoriteId, Integer paperType, Integer paperId, Integer index);
        void requestCollectPaperInfo(int cur, int size, int index);
        void requestErrorPaperInfo(int cur, int size, int index);
        /**
         * These start and stop event listening. Their results reach the view through callbacks
         * such as showPageIndex.
         */
        void listenEvent();
        void stopListenEvent();
        void requestChannlPaperInfo(Integer cur, int size, Integer id);
        void requestPaperInfo(int catalogId);
        void requestMoKaoPaper(int contentId);
    }
}

/*
 * Declares the MVP pair for the question analysis screen. The presenter side covers question info,
 * adding and removing favorites, video lookup, and starting and stopping event listening. The view
 * side receives question data, favorite results, font-size events and video.
 */
package com.valrevio.kdtk.main.body.question.exam.analyze;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.QuestionCourseVideo;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.event.AnalyzeFontEvent;

public interface QuestionAnalyzeContract extends BaseContract {

    interface Presenter extends BaseContract.Presenter {
        void requestQuestionInfo(int questionId);

        /**
         * Ids are boxed Integers so that callers can pass null, as the activity does for
         * refId.
         */
        void addCollection(int type, int folderId, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId);

        void cancleCollection(int type, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId);


        void requestVideo(int id);

        void listenEvent();

        void stopListenEvent();

    }


    /**
     * QuestionAnalyzeActivity treats addCollectScuu and cancleCollectScuu as the results of
     * addCollection and cancleCollection, updating the current fragment's favorite flag and the
     * menu state.
     */
    interface View extends BaseContract.View {
        void updateView(QuestionsModel questionsModel);

        void addCollectScuu();

        void cancleCollectScuu();

        void changeFontSize(AnalyzeFontEvent analyzeFontEvent);

        void updateVideo(QuestionCourseVideo questionCourseVideo);
    }

}

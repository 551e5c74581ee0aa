/*
 * Defines the contract between the search-detail screen and its presenter: the presenter fetches a
 * question's detail, its course video and tips, and adds or removes collections, and the view
 * receives each result through its own callback.
 */
package com.valrevio.kdtk.main.body.question.search.detial;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.QuestionCourseVideo;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.TipsModel;

interface CompositionSearchDetialContract extends BaseContract {

	interface View extends BaseContract.View {

		void updateDetial(QuestionsModel data);

		void addCollectScuu();

		void cancleCollectScuu();

		void updateVideo(QuestionCourseVideo data);

		void updateTips(TipsModel data);

	}

	interface Presenter extends BaseContract.Presenter {

		void requestDetial(int examId);

		void addCollection(int type,int folderId,Integer itemId, Integer subtitleItemId,Integer isMaterial, Integer refId);

		/**
		 * Removal takes no folder id, unlike addCollection.
		 */
		void cancleCollection(int type,Integer itemId, Integer subtitleItemId,Integer isMaterial, Integer refId);

		void requestVideo(int chapterId);

		void requestTips();

	}

}

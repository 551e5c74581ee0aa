package com.valrevio.kdtk.main.body.personal.classes.wrong;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.WrongExam;

public interface WrongQuestionContract extends BaseContract {
	/**
	 * Receives the wrong-question subjects that become the screen's tabs.
	 */
	interface View extends BaseContract.View {
		void updateIndexTop(WrongExam channelsLists);
	}

	interface Presneter extends BaseContract.Presenter {
		void requestWrongQuestionTop();
	}
}

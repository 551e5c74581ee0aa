/*
 * Declares the wrong-question screen's contract: the presenter's requestWrongQuestionTop answers
 * through View.updateIndexTop with the subject data, and the two default methods let a view leave
 * the other callbacks empty.
 */
package com.valrevio.kdtk.main.body.personal.classes.wrong;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ErrorChildren;
import com.valrevio.kdtk.main.model.WrongExam;
import com.valrevio.kdtk.main.model.WrongQuestion;

import java.util.List;

public interface WrongQuestionContract extends BaseContract {
	interface View extends BaseContract.View {
		void updateIndexTop(WrongExam wrongExam);

		// 旧版错题页（WrongQuestionSecondActivity）收的两个回调，当前的 presenter 不发
		default void updateExpandable(List<ErrorChildren> childrenListParent, List<List<ErrorChildren>> childrenListChildres) {
		}

		default void updateMyWrongList(WrongQuestion questionsModelLists) {
		}
	}

	interface Presneter extends BaseContract.Presenter {
		void requestWrongQuestionTop();
	}
}

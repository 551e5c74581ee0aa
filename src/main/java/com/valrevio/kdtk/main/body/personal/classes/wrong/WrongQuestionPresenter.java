/*
 * Fetches the wrong-question subject data through QuestionsApi and passes it to the view's
 * updateIndexTop, or shows a toast with the error message on failure. The request is registered
 * with addSubscription so the base presenter keeps track of it.
 */
package com.valrevio.kdtk.main.body.personal.classes.wrong;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.WrongExam;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WrongQuestionPresenter extends BasePresenter<WrongQuestionContract
		.View> implements WrongQuestionContract.Presneter {
	@Override
	public void requestWrongQuestionTop() {
		// doOnSubscribe and doOnTerminate bracket the request with the loading view, and
		// doOnTerminate runs on both completion and error.
		Subscription subErrorQuestion = QuestionsApi.errorQuestionList()
				.doOnSubscribe(() -> getView().showLoadingView())
				.doOnTerminate(() -> getView().hideLoadingView(false))
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<WrongExam>() {
					@Override
					protected void error(String msg, Throwable e) {
						getView().showToast(msg);
					}

					@Override
					protected void success(WrongExam data) {
						getView().updateIndexTop(data);
					}
				});
		addSubscription(subErrorQuestion);
	}
}

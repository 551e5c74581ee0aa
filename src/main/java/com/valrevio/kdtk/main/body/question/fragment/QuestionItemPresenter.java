/*
 * Presenter for a question item view with two jobs. listenEvent subscribes to QuestionFontEvent on
 * the shared RxBus and forwards each event to the view's collectEvent, until stopListenEvent
 * unsubscribes. requestQuestionItem loads one question's details by exam id and reports the data
 * or the error message to the view. Both subscriptions are also handed to addSubscription.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.event.QuestionFontEvent;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QuestionItemPresenter extends BasePresenter<QuestionItemContract.View> implements QuestionItemContract.Presenter {

    private Subscription subsQuestion;
    private Subscription rxBusSubs;

    @Override
    public void listenEvent() {
        rxBusSubs = RxBus.getDefault().toObservable(QuestionFontEvent.class).subscribe(new RxBusSubscriber<QuestionFontEvent>() {
            @Override
            protected void onEvent(QuestionFontEvent collectEvent) {
                getView().collectEvent(collectEvent);
            }
        });
        addSubscription(rxBusSubs);
    }

    @Override
    public void stopListenEvent() {

        // The null check lets stopListenEvent run before listenEvent has been called.
        if (rxBusSubs != null) {
            rxBusSubs.unsubscribe();
        }
    }

    @Override
    public void requestQuestionItem(int examId) {
        // A new request is started only when RxUtils.checkSubscribing returns false for the stored
        // subscription; otherwise the call does nothing.
        if (!RxUtils.checkSubscribing(subsQuestion)) {
            subsQuestion = QuestionsApi.searchDetial(examId)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<QuestionsModel>() {
                        @Override
                        protected void error(String msg, Throwable e) {
                            getView().updateQuestionFail(msg);
                        }

                        @Override
                        protected void success(QuestionsModel data) {
                            getView().updateQuestionItem(data);
                        }
                    });
            addSubscription(subsQuestion);
        }
    }
}

/*
 * Drives the question analysis screen through four flows: fetching a question's detail, fetching
 * its course video, adding or removing the question from a collection folder, and passing
 * font-size events from RxBus to the view. Each request is kept in its own Subscription field and
 * is also handed to addSubscription, so the base presenter can dispose of it along with the rest.
 * A detail request starts only when RxUtils.checkSubscribing is false for the previous one. Add
 * and cancel requests instead unsubscribe the previous request of their kind when that check is
 * true. stopListenEvent unsubscribes the field that listenEvent sets, so listenEvent has to run
 * first.
 */
package com.valrevio.kdtk.main.body.question.exam.analyze;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.QuestionCourseVideo;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.event.AnalyzeFontEvent;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QuestionAnalyzePresenter extends BasePresenter<QuestionAnalyzeContract.View> implements QuestionAnalyzeContract.Presenter {
    /**
     * Each request kind keeps its own handle, so a later call can test or unsubscribe the previous
     * request of that kind.
     */
    private Subscription subsDetial;
    private Subscription subscVideo;
    private Subscription subsAddQuestionAny;
    private Subscription subsCancleQuestionAny;
    private Subscription rxBusSubs;

    @Override
    public void requestQuestionInfo(int questionId) {
        // A repeated detail request is ignored while the check holds, rather than replacing the
        // one in flight.
        if (!RxUtils.checkSubscribing(subsDetial)) {
            subsDetial = QuestionsApi.searchDetial(questionId).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<QuestionsModel>() {

                @Override
                protected void error(String msg, Throwable throwable) {
                    // The response can arrive after the view has detached, so both callbacks check
                    // for an attached view before touching it.
                    if (isViewAttached()) {
                        getView().showToast(msg);
                    }
                }

                @Override
                protected void success(QuestionsModel questionsModel) {
                    if (isViewAttached()) {
                        getView().updateView(questionsModel);
                    }
                }
            });
            addSubscription(subsDetial);
        }

    }

    @Override
    public void addCollection(int type, int folderId, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId) {
        // A second tap replaces the earlier add request, so only one is ever live.
        if (RxUtils.checkSubscribing(subsAddQuestionAny)) {
            subsAddQuestionAny.unsubscribe();
        }
        // The loading view is shown on subscribe, and doOnTerminate hides it on both completion
        // and error, so it closes on either path.
        subsAddQuestionAny = QuestionsApi.addCollection(type, folderId, itemId, subtitleItemId, isMaterial, refId).doOnSubscribe(() -> getView().showLoadingView()).doOnTerminate(() -> getView().hideLoadingView(false)).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>() {
            @Override
            protected void error(String msg, Throwable throwable) {
                getView().showToast(msg);
            }

            @Override
            protected void success(String msg) {
                getView().addCollectScuu();
            }
        });
        addSubscription(subsAddQuestionAny);
    }

    @Override
    public void cancleCollection(int type, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId) {
        // This applies the same replace-the-previous rule as addCollection, but to removal
        // requests.
        if (RxUtils.checkSubscribing(subsCancleQuestionAny)) {
            subsCancleQuestionAny.unsubscribe();
        }
        subsCancleQuestionAny = QuestionsApi.removeCollection(type, itemId, subtitleItemId, isMaterial, refId).doOnSubscribe(() -> getView().showLoadingView()).doOnTerminate(() -> getView().hideLoadingView(false)).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>() {
            @Override
            protected void error(String msg, Throwable throwable) {
                getView().showToast(msg);
            }

            @Override
            protected void success(String msg) {
                getView().cancleCollectScuu();
            }
        });
        addSubscription(subsCancleQuestionAny);
    }

    @Override
    public void requestVideo(int id) {
        // There is no in-flight check here: each call overwrites subscVideo and registers another
        // subscription.
        subscVideo = QuestionsApi.getCourseVideo(id).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<QuestionCourseVideo>() {
            @Override
            protected void error(String msg, Throwable throwable) {
                getView().showToast(msg);
            }

            @Override
            protected void success(QuestionCourseVideo questionCourseVideo) {
                getView().updateVideo(questionCourseVideo);
            }
        });
        addSubscription(subscVideo);
    }

    @Override
    public void listenEvent() {
        // Re-registering drops the previous bus subscription, so each event reaches the view once.
        if (RxUtils.checkSubscribing(rxBusSubs)) {
            rxBusSubs.unsubscribe();
        }
        // Only AnalyzeFontEvent posts reach this subscriber, and each one is passed to the view
        // unchanged.
        rxBusSubs = RxBus.getDefault().toObservable(AnalyzeFontEvent.class).subscribe(new RxBusSubscriber<AnalyzeFontEvent>() {
            @Override
            protected void onEvent(AnalyzeFontEvent analyzeFontEvent) {
                getView().changeFontSize(analyzeFontEvent);
            }
        });
        addSubscription(rxBusSubs);
    }

    @Override
    public void stopListenEvent() {
        // This expects listenEvent to have run, since it unsubscribes the field that call sets.
        rxBusSubs.unsubscribe();
    }
}

/*
 * Bridges a knowledge-point screen to the question API and the app-wide event bus. listenEvent
 * subscribes to CollectEvent posts and forwards each one to the view, and stopListenEvent detaches
 * that listener, so the two calls are meant to bracket the time the view listens. The two request
 * methods each start one network call and route its result to a view update or an error message.
 * Every subscription is also handed to addSubscription on the base presenter.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.DoExerciseModel;
import com.valrevio.kdtk.main.model.StudyPoint;
import com.valrevio.kdtk.main.model.event.CollectEvent;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class KnowledgePointPresenter extends BasePresenter<KnowledgePointContract.View> implements KnowledgePointContract.Presenter {

    private Subscription rxBusSubs;
    private Subscription subKnowledgePointDetial;
    private Subscription subsDoExer;

    @Override
    public void listenEvent() {
        // Drops a still-active bus listener first, so calling listenEvent twice leaves a single
        // listener and each CollectEvent reaches the view once rather than twice.
        if (RxUtils.checkSubscribing(rxBusSubs)) {
            rxBusSubs.unsubscribe();
        }
        rxBusSubs = RxBus.getDefault().toObservable(CollectEvent.class).subscribe(new RxBusSubscriber<CollectEvent>() {
            @Override
            protected void onEvent(CollectEvent collectEvent) {
                getView().showCollectView(collectEvent);
            }
        });
        addSubscription(rxBusSubs);
    }

    @Override
    public void stopListenEvent() {
        // Only a null check guards this, so calling it before listenEvent does nothing; the field
        // keeps the stopped subscription until the next listenEvent replaces it.
        if (rxBusSubs != null) {
            rxBusSubs.unsubscribe();
        }
    }

    @Override
    public void requestDoExercise(int id) {
        // Only subscribeOn is set and there is no observeOn, so success and error run on whatever
        // thread the QuestionsApi observable emits on; the field holds just the latest request.
        subsDoExer = QuestionsApi.doExercise(id).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DoExerciseModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(DoExerciseModel data) {
                        getView().updateDoExercise(data);
                    }
                });
        addSubscription(subsDoExer);
    }

    @Override
    public void requestDetialPoint(int id) {
        subKnowledgePointDetial = QuestionsApi.getReadDetialPoint(id).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<StudyPoint>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(StudyPoint data) {
                        getView().updateDetialKnowledgePoint(data);
                    }
                });
        addSubscription(subKnowledgePointDetial);
    }
}

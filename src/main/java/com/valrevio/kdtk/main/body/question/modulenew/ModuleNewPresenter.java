/*
 * Requests a subject's study tab, the user's selected subject list and app content, and uploads
 * tab statistics, registering each RxJava Subscription through addSubscription. The tab and
 * subject-list requests run on the io scheduler and deliver on the main thread. They show the
 * loading view on subscribe and hide it on termination, then pass data to a view update method and
 * failures to refreshFailed while the view is attached. The statistics upload only logs its
 * outcome, and app-content failures go to showErrorMessage.
 */
package com.valrevio.kdtk.main.body.question.modulenew;

import android.util.Log;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.QuestionStudyTab;
import com.valrevio.kdtk.main.model.SelectedSubjectModel;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 模块列表 Presenter
 */
public class ModuleNewPresenter extends BasePresenter<ModuleNewContract.View> implements ModuleNewContract.Presenter {

    private static final String TAG = "ModuleNewPresenter";
    /**
     * Holds the subscription from the latest updateAppContent call; each call replaces it, and the
     * same object is also handed to addSubscription.
     */
    private Subscription subsAppContent;

    /**
     * Each tab request in requestStudyTab gets its own subscriber built the same way, so every tab
     * result lands in updateView and every failure in refreshFailed.
     */
    private ApiSubscriber<QuestionStudyTab> apiSubscriber = newStudyTabSubscriber();

    /**
     * Returns a new subscriber on every call, since an RxJava 1 Subscriber stays unsubscribed once
     * its stream ends and so cannot serve a second request.
     */
    private ApiSubscriber<QuestionStudyTab> newStudyTabSubscriber() {
        return new ApiSubscriber<QuestionStudyTab>() {
        @Override
        protected void error(String msg, Throwable e) {
            if (isViewAttached()) {
                getView().refreshFailed(msg);
            }
        }

        @Override
        protected void success(QuestionStudyTab data) {
            getView().updateView(data);
        }
        };
    }

    @Override
    public void requestStudyTab(int type, String subjectCode) {
        Subscription studyTabSubs = null;
        // The type picks the endpoint: 0 calls studyTab, 1 calls studyNoTkTab, and any other
        // value, for example 2 or -1, falls through to studyCanKaoShuTab. All three share the same
        // scheduling and loading hooks.
        if(type == 0){
            studyTabSubs = QuestionsApi.studyTab(subjectCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> {
                        // Placed below subscribeOn, so it runs on the thread that called
                        // requestStudyTab as the subscription is made, before the io work starts.
                        getView().showLoadingView();
                    })
                    .doOnTerminate(() -> {
                        // Sits after observeOn, so it runs on the main thread when the stream
                        // completes or errors, before the subscriber's own callback.
                        getView().hideLoadingView(false);
                    })
                    .subscribe(newStudyTabSubscriber());
        }else if(type == 1){
            studyTabSubs = QuestionsApi.studyNoTkTab(subjectCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> {
                        getView().showLoadingView();
                    })
                    .doOnTerminate(() -> {
                        getView().hideLoadingView(false);
                    })
                    .subscribe(newStudyTabSubscriber());
        }else{
            studyTabSubs = QuestionsApi.studyCanKaoShuTab(subjectCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> {
                        getView().showLoadingView();
                    })
                    .doOnTerminate(() -> {
                        getView().hideLoadingView(false);
                    })
                    .subscribe(newStudyTabSubscriber());
        }
        // Every branch assigns studyTabSubs, so it is never null here; earlier tab requests are
        // not cancelled, so overlapping calls can each reach updateView.
        addSubscription(studyTabSubs);
    }

    @Override
    public void uploadStatisticTab(String tabId, String unifiedSubjectId, String collegeSubjectId, String counselBookId) {
        // Fire-and-forget upload: no loading view is shown and the outcome is only logged under
        // TAG, with the four ids forwarded unchanged.
        Subscription statisticsTabSubs = QuestionsApi.uploadStatisticTab(tabId, unifiedSubjectId, collegeSubjectId, counselBookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        Log.i(TAG, "failed");
                    }

                    @Override
                    protected void success(Object data) {
                        Log.i(TAG, "success");
                    }
                });

        addSubscription(statisticsTabSubs);

    }

    @Override
    public void updateAppContent(final int type) {
        // Subscribes on the main thread and adds no observeOn, so the callbacks run on whichever
        // thread the UserApi observable emits on.
        subsAppContent = UserApi.getAppContentQQ(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AppContent>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(AppContent data) {
                        getView().updateAppContent(data);
                    }
                });
        addSubscription(subsAppContent);
    }

    @Override
    public void requestSubjectList() {
        // Uses the same scheduling and loading pattern as requestStudyTab. Failures also go to
        // refreshFailed, so the view gets the same callback whichever of the two requests failed.
        Subscription subjectListSubs = QuestionsApi.getMySelectSubjet(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    getView().showLoadingView();
                })
                .doOnTerminate(() -> {
                    getView().hideLoadingView(false);
                })
                .subscribe(new ApiSubscriber<SelectedSubjectModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().refreshFailed(msg);
                        }
                    }

                    @Override
                    protected void success(SelectedSubjectModel data) {
                        getView().updateSubjectListView(data);
                    }
                });

        addSubscription(subjectListSubs);
    }
}

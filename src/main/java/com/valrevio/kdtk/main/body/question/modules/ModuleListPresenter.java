/*
 * Fetches the module list under a parent id, creates an exam paper for a course, and loads one
 * paper's details, sending each result to its own view method and every failure to showToast. Each
 * request shows the loading view on subscribe, hides it on termination, and registers its
 * Subscription through addSubscription. No chain uses an io scheduler or observeOn, so callbacks
 * run on the thread where the QuestionsApi observable emits.
 */
package com.valrevio.kdtk.main.body.question.modules;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.StudyModule;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 模块列表 Presenter
 */
public class ModuleListPresenter extends BasePresenter<ModuleListContract.View> implements ModuleListContract.Presenter {

    /**
     * These fields hold the latest createPaper and paper-detail subscriptions; each request
     * overwrites its field and also passes it to addSubscription.
     */
    private Subscription subsPaper;
    private Subscription subPape;

    @Override
    public void requestList(int parentId) {
        // The doOn hooks sit above subscribeOn(main thread), so the loading view is shown on the
        // main thread at subscription time and hidden when the stream completes or errors.
        Subscription subsList = QuestionsApi.getModuleList(parentId)
                .doOnSubscribe(() -> {
                    getView().showLoadingView();
                })
                .doOnTerminate(() -> {
                    getView().hideLoadingView(false);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<StudyModule>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<StudyModule> data) {
                        getView().updateList(data);
                    }
                });
        addSubscription(subsList);
    }

    @Override
    public void requestExamInfo(int courseId, int type, Integer channelId) {
        // channelId is a boxed Integer, so callers may pass null; it is forwarded to createPaper
        // as is, together with courseId and type.
        subsPaper = QuestionsApi.createPaper(courseId,type,channelId)
                .doOnSubscribe(() -> {
                    getView().showLoadingView();
                })
                .doOnTerminate(() -> {
                    getView().hideLoadingView(false);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ExamItem>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<ExamItem> data) {
                        getView().updateChannlPaperInfo(data);
                    }
                });
        addSubscription(subsPaper);
    }

    @Override
    public void requestionPaperInfo(int id) {
        // Loads a single paper by id; its PaperModel goes to updateExamInfo, while createPaper's
        // list goes to updateChannlPaperInfo.
        subPape= QuestionsApi.getPaperDetial(id)
                .doOnSubscribe(() -> {
                    getView().showLoadingView();
                })
                .doOnTerminate(() -> {
                    getView().hideLoadingView(false);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PaperModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);

                    }

                    @Override
                    protected void success(PaperModel data) {
                       getView().updateExamInfo(data);
                    }
                });
        addSubscription(subPape);
    }


}

/*
 * Loads the data behind an expandable module list: child rows for a group, a wrong-question paper,
 * a module tab and advertisements. Each request method subscribes to one QuestionsApi observable,
 * passes the subscription to addSubscription and forwards the result to a single view method, or
 * forwards the message to the view on error. The five child-list requests all end in
 * showDetailChildList with the caller's parentPosition, so the view can attach the rows to the
 * right group whichever endpoint produced them.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.StudyTab;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModuleExpandablePresenter extends com.valrevio.kdtk.main.body.question.fragment.BaseModuleNewPresenter<ModuleExpandableContract.View>
        implements ModuleExpandableContract.Presenter {
    private final static String TAG = "BaseModuleNewPresenter";
    /**
     * Only requestDetailModule keeps its subscription in a field; the other requests hold theirs
     * in locals and rely on addSubscription alone.
     */
    private Subscription detailModuleSubs;

    @Override
    public void requestDetailModule(int parentPosition, int subjectId, int id, int type) {
        // Unlike the plain list requests, this one runs the call on the io scheduler and delivers
        // results on the main thread, so the view callbacks run on the main thread.
        detailModuleSubs = QuestionsApi.getChannel(subjectId, id, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ChildrenModel>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(List<ChildrenModel> data) {
                        // parentPosition is captured from the method argument, so a response that
                        // arrives after another group was requested still goes to the group that
                        // asked for it.
                        getView().showDetailChildList(parentPosition, data);
                    }
                });
        addSubscription(detailModuleSubs);
    }

    @Override
    public void requestList(int parentPosition, int parentId) {
        // requestList, requestExpandList, requestReadList and requestReadExpandList differ only in
        // the QuestionsApi endpoint. Each subscribes on the main thread without observeOn and
        // shows failures as a toast rather than through showErrorMessage.
        Subscription subsList = QuestionsApi.getChildModuleList(parentId).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ChildrenModel>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<ChildrenModel> data) {
                        getView().showDetailChildList(parentPosition, data);
                    }
                });
        addSubscription(subsList);
    }

    @Override
    public void requestExpandList(int parentPosition, int parentId) {
        Subscription subsList = QuestionsApi.getExpandList(parentId).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ChildrenModel>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<ChildrenModel> data) {
                        getView().showDetailChildList(parentPosition, data);
                    }
                });
        addSubscription(subsList);
    }

    @Override
    public void requestReadList(int parentPosition, int parentId) {
        Subscription subsList = QuestionsApi.getChildReadList(parentId).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ChildrenModel>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<ChildrenModel> data) {
                        getView().showDetailChildList(parentPosition, data);
                    }
                });
        addSubscription(subsList);
    }

    @Override
    public void requestReadExpandList(int parentPosition, int parentId) {
        Subscription subsList = QuestionsApi.getReadExpandList(parentId).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ChildrenModel>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<ChildrenModel> data) {
                        getView().showDetailChildList(parentPosition, data);
                    }
                });
        addSubscription(subsList);
    }

    @Override
    public void requestWrongQuestion(int courseId, int type, int channelId) {
        // The loading view is raised by doOnSubscribe, which sits after subscribeOn and so runs on
        // the calling thread. It is lowered by doOnTerminate, placed after observeOn, so this runs
        // on the main thread once the paper arrives or the call fails. Only courseId and type
        // reach createPaper, and the third argument is null.
        Subscription subWrongQuestionNum = QuestionsApi.createPaper(courseId, type, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribe(new ApiSubscriber<List<ExamItem>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(List<ExamItem> data) {
                        getView().updateWrongQestion(data);
                    }
                });

        addSubscription(subWrongQuestionNum);
    }

    @Override
    public void requestModule(int tabId) {
        // Uses the same io-then-main scheduling as requestDetailModule, and the whole StudyTab
        // goes to showModuleList unchanged.
        Subscription subModule = QuestionsApi.createModules(tabId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<StudyTab>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(StudyTab data) {
                        getView().showModuleList(data);
                    }
                });

        addSubscription(subModule);
    }

    @Override
    public void requestAdvertis(int positionId) {
        // Subscribes on the main thread with no observeOn, like the plain list requests, but
        // reports errors through showErrorMessage instead of a toast.
        Subscription subAdverQuestion = QuestionsApi.getAdvertisment(positionId).subscribeOn(AndroidSchedulers
                .mainThread())
                .subscribe(new ApiSubscriber<List<TiKuMainAdvertis>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(List<TiKuMainAdvertis> data) {
                        getView().showAdvertisData(data);
                    }
                });
        addSubscription(subAdverQuestion);
    }
}

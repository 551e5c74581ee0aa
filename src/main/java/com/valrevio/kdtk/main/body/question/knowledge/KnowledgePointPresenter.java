/*
 * Drives the knowledge-point screen by turning each view request into a QuestionsApi or UserApi
 * observable, subscribing to it on the Android main thread and routing its result back through
 * getView() as either a data update or an error message. The knowledge-list and collection
 * requests show the loading view when subscribed and hide it when the stream terminates, while the
 * child-channel and app-content requests show no loading state. Add and cancel collection keep
 * their latest subscription in a field, so a repeated call can unsubscribe the earlier one first.
 * Every subscription is handed to addSubscription from BasePresenter.
 */
package com.valrevio.kdtk.main.body.question.knowledge;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.StudyPoint;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 知识点的presenter层，负责与question模型aip通信
 * Presenter 在字面意思上代表一个主持人的角色。 按MVP的思路，
 * 我们的主持人要做的事情是在View 显示内容和Models 获取数据之间建立一种响应机制。
 */
public class KnowledgePointPresenter extends BasePresenter<KnowledgePointContract.View> implements KnowledgePointContract.Presenter {

    /**
     * Reassigned on every requestChildrenList call; the previous value is dropped without being
     * unsubscribed here.
     */
    private Subscription getSubsChannlist;
    /**
     * Kept across calls so that cancleCollection can unsubscribe an earlier removal request before
     * starting a new one.
     */
    private Subscription subsCancleKnowledge;
    /**
     * Kept across calls so that addCollection can unsubscribe an earlier add request before
     * starting a new one.
     */
    private Subscription subsAddKnowledge;
    private Subscription subsAppContent;

    @Override
    public void requestKnowledgeList(int channelId) {
        // Because the subscription happens on the main thread, the doOnSubscribe hook that calls
        // showLoadingView runs there as well. The subscription is held only in a local variable
        // and passed to addSubscription.
        Subscription subsKowledge = QuestionsApi.getStudyPoint(channelId)
                .doOnSubscribe(() -> getView().showLoadingView()) //加载数据时显示dialog
                .doOnTerminate(() -> getView().hideLoadingView(false))//停止刷新
                .subscribeOn(AndroidSchedulers.mainThread())//此处在主线程订阅
                .subscribe(new ApiSubscriber<List<StudyPoint>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // On failure the view gets the message first and then the loading view is
                        // hidden, in addition to the doOnTerminate hook.
                        getView().updateKnowledgeFail(msg);
                        getView().hideLoadingView(false);
                    }

                    @Override
                    protected void success(List<StudyPoint> data) {
                        // The loading view is hidden before the list is handed over, so the view
                        // updates its list with the indicator already dismissed.
                        getView().hideLoadingView(false);
                        getView().updateKnowledgePointList(data);
                    }
                });
        addSubscription(subsKowledge);//这里将订阅添加到集合
    }

    @Override
    public void requestSingleKnowledgeList(int channelId) {
        // Fetches one detailed StudyPoint for the channel rather than a list.
        Subscription subsSingleKowledge = QuestionsApi.getReadDetialPoint(channelId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())//此处在主线程订阅
                .subscribe(new ApiSubscriber<StudyPoint>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().updateKnowledgeFail(msg);
                        getView().hideLoadingView(false);
                    }

                    @Override
                    protected void success(StudyPoint data) {
                        getView().hideLoadingView(false);
                        // Wraps the single result in a one-element list, so one StudyPoint becomes
                        // a list of size 1 and the view reuses updateKnowledgePointList instead of
                        // needing a separate single-item update.
                        List<StudyPoint> studyPoints = new ArrayList<>();
                        studyPoints.add(data);
                        getView().updateKnowledgePointList(studyPoints);
                    }
                });
        addSubscription(subsSingleKowledge);//这里将订阅添加到集合
    }


    @Override
    public void requestCollectKnowledge(int folderId, int type, int random) {
        // Same flow as requestKnowledgeList, but the points come from the collection identified by
        // folderId, type and random.
        Subscription subsCollectKowledge = QuestionsApi.collectKnowage(folderId, type, random)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())//此处在主线程订阅
                .subscribe(new ApiSubscriber<List<StudyPoint>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().updateKnowledgeFail(msg);
                        getView().hideLoadingView(false);
                    }

                    @Override
                    protected void success(List<StudyPoint> data) {
                        getView().hideLoadingView(false);
                        getView().updateKnowledgePointList(data);
                    }
                });
        addSubscription(subsCollectKowledge);//这里将订阅添加到集合

    }


    /**
     * The nullable Integer arguments are passed to QuestionsApi.addCollection unchanged.
     */
    @Override
    public void addCollection(int type, int folderId, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId) {
        //取消之前的订阅
        if (RxUtils.checkSubscribing(subsAddKnowledge)) {
            // Unsubscribing stops the earlier request's callbacks, so a stale response cannot call
            // addCollectScuu or showToast after the new request begins.
            subsAddKnowledge.unsubscribe();
        }
        // 新建订阅
        subsAddKnowledge = QuestionsApi.addCollection(type, folderId, itemId, subtitleItemId, isMaterial, refId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // A failed add only shows a toast and leaves the collection state in the
                        // view untouched.
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(String data) {
                        getView().addCollectScuu();
                    }
                });
        addSubscription(subsAddKnowledge);
    }

    @Override
    public void cancleCollection(int type, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId) {
        //取消之前的订阅
        if (RxUtils.checkSubscribing(subsCancleKnowledge)) {
            // Unsubscribing the earlier removal stops its callbacks, so only the latest request
            // can report cancleCollectScuu or an error.
            subsCancleKnowledge.unsubscribe();
        }
        //新建订阅
        subsCancleKnowledge = QuestionsApi.removeCollection(type, itemId, subtitleItemId, isMaterial, refId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(String data) {
                        getView().cancleCollectScuu();

                    }
                });
        addSubscription(subsCancleKnowledge);
    }

    /**
     * 请求子频道列表
     */
    @Override
    public void requestChildrenList(int subjectId, int pid, int type) {
        // Unlike the knowledge requests, this one has no loading hooks, so the view shows no
        // loading indicator while the child list loads.
        getSubsChannlist = QuestionsApi.getChannel(subjectId, pid, type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ChildrenModel>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // Errors are reported only as a toast; the child list is left as it was.
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<ChildrenModel> data) {
                        getView().updateChlidrenList(data);
                    }
                });
        addSubscription(getSubsChannlist);
    }

    @Override
    public void updateAppContent(int type) {
        // Requests app content of the given type from UserApi; like the child-channel request, it
        // shows no loading indicator.
        subsAppContent = UserApi.getAppContentQQ(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AppContent>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // Failures go to showErrorMessage rather than a toast, unlike the
                        // collection and channel requests.
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(AppContent data) {
                        getView().updateAppContent(data);
                    }
                });
        addSubscription(subsAppContent);
    }
}

/*
 * Sends the three collection requests on QuestionsApi: list the collected items, add a collection,
 * and delete one. Each request's subscription is registered with addSubscription. Every callback
 * goes to the view field when setCollectQuestionKnowledgeFragmentView has set it, and to getView()
 * otherwise. The list and delete calls show a loading view when they subscribe and hide it when
 * they end; the add call shows none. Errors reach the view as a toast carrying the subscriber's
 * message.
 */
package com.valrevio.kdtk.main.body.personal.fragment;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.CollectQuestionAddOrDelete;
import com.valrevio.kdtk.main.model.CollectQuestionKnowledge;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 收藏知识点列表
 */

public class CollectQuestionKnowledgeFragmentPresenter extends BasePresenter<CollectQuestionKnowledgeFragmentContract.View> implements CollectQuestionKnowledgeFragmentContract.Presenter {
    /**
     * An optional view that takes precedence over the attached one; while it is null, every
     * callback falls back to getView().
     */
    private CollectQuestionKnowledgeFragmentContract.View view;

    /**
     * Lets the presenter report to a view other than the one attached by the base class.
     */
    public void setCollectQuestionKnowledgeFragmentView(CollectQuestionKnowledgeFragmentContract.View view) {
        this.view = view;
    }

    /**
     * 请求收藏知识点考题列表
     *
     * @param examType 题库类型 type =1考题题库 type =2测试知识点库
     */
    @Override
    public void requestCollectQuestionList(int examType) {
        // doOnSubscribe shows the loading view as the request starts, and doOnTerminate hides it
        // after either onCompleted or onError, so a failed request does not leave the loading view
        // on screen.
        Subscription subCollectQuestionKnowledge = QuestionsApi.collectQuestionKnowledgeList(examType).doOnSubscribe(() ->
                {
                    if (view != null) {
                        view.showLoadingView();
                    } else {
                        getView().showLoadingView();
                    }
                }).doOnTerminate(() ->
                {
                    if (view != null) {
                        view.hideLoadingView(false);
                    } else {
                        getView().hideLoadingView(false);
                    }
                }).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<CollectQuestionKnowledge>>() {
            // Only the message goes to the view; the throwable is not passed on.
            @Override
            protected void error(String message, Throwable e) {
                if (view != null) {
                    view.showToast(message);
                } else {
                    getView().showToast(message);
                }
            }

            @Override
            protected void success(List<CollectQuestionKnowledge> childrenListParent) {
                // Passes the list on unchanged; the fragment then tags each item with its mode and
                // decides whether to show the empty panel.
                if (view != null) {
                    view.updateCollectQuestion(childrenListParent);
                } else {
                    getView().updateCollectQuestion(childrenListParent);
                }
            }
        });
        // Registered with the base presenter, which holds all three kinds of request subscription.
        addSubscription(subCollectQuestionKnowledge);
    }

    /**
     * 添加收藏知识点
     *
     * @param isCreate      区分刷题界面收藏按钮创建和测试点界面点击收藏按钮
     * @param questionIds   题目id
     * @param examType      题库类型 type =1考题题库 type =2测试知识点库
     * @param knowledgeIds  知识点
     */
    @Override
    public void addCollectQuestionList(boolean isCreate,String questionIds,int examType,String knowledgeIds) {
        // No loading view for this call. isCreate is captured and returned unchanged in success so
        // the view can tell which button started the request.
        Subscription addCollectQuestionKnowledge = QuestionsApi.addQuestionKnowledge(questionIds,examType,knowledgeIds).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<CollectQuestionAddOrDelete>() {
            @Override
            protected void error(String message, Throwable e) {
                if (view != null) {
                    view.showToast(message);
                } else {
                    getView().showToast(message);
                }
            }

            // The server's add result is forwarded together with the original isCreate flag.
            @Override
            protected void success(CollectQuestionAddOrDelete collectQuestionAddOrDelete) {
                if (view != null) {
                    view.addCollectQuestion(isCreate, collectQuestionAddOrDelete);
                } else {
                    getView().addCollectQuestion(isCreate, collectQuestionAddOrDelete);
                }
            }
        });
        addSubscription(addCollectQuestionKnowledge);
    }

    /**
     * 取消收藏知识点
     *
     * @param examType      题库类型 type =1考题题库 type =2测试知识点库
     * @param knowledgeIds  知识点id
     */
    @Override
    public void deleteCollectQuestionList(int examType, int knowledgeIds) {
        // Follows the same loading, error and view-selection pattern as
        // requestCollectQuestionList, with a single numeric id.
        Subscription deleteCollectQuestionKnowledge = QuestionsApi.deleteQuestionKnowledge(examType,knowledgeIds).
                doOnSubscribe(() ->
                {
                    if (view != null) {
                        view.showLoadingView();
                    } else {
                        getView().showLoadingView();
                    }
                }).doOnTerminate(() ->
                {
                    if (view != null) {
                        view.hideLoadingView(false);
                    } else {
                        getView().hideLoadingView(false);
                    }
                }).
                        subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<CollectQuestionAddOrDelete>() {
            @Override
            protected void error(String message, Throwable e) {
                if (view != null) {
                    view.showToast(message);
                } else {
                    getView().showToast(message);
                }
            }

            @Override
            protected void success(CollectQuestionAddOrDelete collectQuestionAddOrDelete) {
                // The result goes to deleteCollectQuestion, which lets the view update its collect
                // button state.
                if (view != null) {
                    view.deleteCollectQuestion(collectQuestionAddOrDelete);
                } else {
                    getView().deleteCollectQuestion(collectQuestionAddOrDelete);
                }
            }
        });
        // Registered like the other two requests.
        addSubscription(deleteCollectQuestionKnowledge);
    }
}

/*
 * Presenter for an exam-question screen that loads question sets through QuestionsApi, numbers
 * them, and passes them to the view. It also adds and removes collection entries, and relays
 * page-index events from RxBus to the view. Every network chain shows the view's loading indicator
 * on subscribe, hides it through doOnTerminate on completion or error, and sends failures to
 * showToast. Before delivery, plain items and the subtitles of answer-type "8" items share one
 * running number counter. Subscriptions that a repeat call must cancel are kept in fields, and
 * every subscription is passed to addSubscription.
 */
package com.valrevio.kdtk.main.body.question.exam;

import android.text.TextUtils;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.ExamSubtitles;
import com.valrevio.kdtk.main.model.MoKaoPaperModel;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.event.PageIndexEvent;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ExamQusetionPresenter extends BasePresenter<ExamQuestionContract.View>
        implements ExamQuestionContract.Presenter {
    /**
     * The current page-index listener; listenEvent unsubscribes it before replacing it, so no more
     * than one listener from this presenter is active.
     */
    private Subscription rxBusSubs;
    /**
     * Overwritten by each requestPaperInfo call; it is not cancelled first.
     */
    private Subscription subsPracticePaper;
    /**
     * Each field holds one collection request; its method unsubscribes the earlier request before
     * starting a new one, so repeated taps leave only the newest call reporting to the view.
     */
    private Subscription subsAdd;
    private Subscription subCancleCollect;

    /**
     * Numbering step shared by the three error-practice requests; it sets indexes on the items in
     * place and returns the same list. Type "8" items get no number of their own, and each of
     * their subtitles takes the next one. Example: [plain, type 8 with 3 subtitles, plain] gives
     * 1, then 2, 3, 4 on the subtitles, then 5. An empty list passes through with nothing set.
     */
    private Func1<List<ExamItem>, List<ExamItem>> mFunc1 = new Func1<List<ExamItem>, List<ExamItem>>() {
        @Override
        public List<ExamItem> call(List<ExamItem> examItems) {
            int index = 0;
            for (int i = 0; i < examItems.size(); i++) {
                ExamItem examItem = examItems.get(i);
                // TextUtils.equals tolerates null, so an item whose answer type is null is treated
                // as plain and numbered.
                if (TextUtils.equals("8", examItem.getAnswerType())) {
                    // The subtitle list's size is read directly, so a type 8 item needs a non-null
                    // list; an empty one uses up no number.
                    List<ExamSubtitles> examSubtitles = examItem.getExamSubtitles();
                    for (int j = 0; j < examSubtitles.size(); j++) {
                        index++;
                        examSubtitles.get(j).setIndex(index);
                    }
                } else {
                    index++;
                    examItem.setIndex(index);
                }
            }
            return examItems;
        }
    };

    /**
     * A fresh subscriber is created for each requestErrorPaperInfo and requestChannlPaperInfo call,
     * and delivers the numbered list to the channel-paper view method.
     */
    private Subscriber<List<ExamItem>> mSubscriber = createErrorPaperSubscriber();

    /**
     * Builds the subscriber used by the generated-paper and error-practice requests; both outcomes
     * call getView() when the response arrives rather than holding a view reference.
     */
    private Subscriber<List<ExamItem>> createErrorPaperSubscriber() {
        return new ApiSubscriber<List<ExamItem>>() {
            @Override
            protected void error(String msg, Throwable e) {
                getView().showToast(msg);
            }

            @Override
            protected void success(List<ExamItem> data) {
                getView().updateChannlPaperInfo(data);
            }
        };
    }

    @Override
    public void listenEvent() {
        // Dropping the earlier bus subscription first keeps a second listenEvent call from
        // delivering each PageIndexEvent to the view twice.
        if (RxUtils.checkSubscribing(rxBusSubs)) {//如果以前订阅了，先停止订阅
            rxBusSubs.unsubscribe();
        }
        // Each PageIndexEvent posted on the default bus is passed unchanged to showPageIndex.
        rxBusSubs = RxBus.getDefault().toObservable(PageIndexEvent.class)
                .subscribe(new RxBusSubscriber<PageIndexEvent>() {
                    @Override
                    protected void onEvent(PageIndexEvent pageIndexEvent) {
                        getView().showPageIndex(pageIndexEvent);
                    }
                });
        addSubscription(rxBusSubs);
    }

    @Override
    public void stopListenEvent() {
        // Only unsubscribes; rxBusSubs stays assigned, and listenEvent checks it with the same
        // guard before reuse.
        if (RxUtils.checkSubscribing(rxBusSubs)) {
            rxBusSubs.unsubscribe();
        }
    }

    @Override
    public void addCollection(int type,int folderId, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId) {
        // Cancels an add request that is still running, so a stale response cannot call
        // addCollectScuu after a newer request.
        if (RxUtils.checkSubscribing(subsAdd)) {
            subsAdd.unsubscribe();
        }
        // subscribeOn puts the subscription, and so the doOnSubscribe loading call, on the Android
        // main thread. The String response is ignored, and success only signals addCollectScuu.
        subsAdd = QuestionsApi.addCollection(type, folderId, itemId, subtitleItemId, isMaterial, refId)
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
                        getView().addCollectScuu();
                    }
                });
        addSubscription(subsAdd);
    }

    @Override
    public void cancleCollection(int type, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId) {
        // Same cancel-before-restart rule as addCollection, applied to subCancleCollect.
        if (RxUtils.checkSubscribing(subCancleCollect)) {
            subCancleCollect.unsubscribe();
        }
        // Mirrors addCollection without a folder id; the response string is discarded, and only
        // cancleCollectScuu is signalled.
        subCancleCollect = QuestionsApi.removeCollection(type, itemId, subtitleItemId, isMaterial, refId)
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
        addSubscription(subCancleCollect);
    }

    /**
     * 根据id请求试卷
     *
     * @param id
     */
    @Override
    public void requestPaperInfo(int id) {
        // Numbers the paper's items with the same running-counter rule as mFunc1, applied to
        // PaperModel.getExamItems(), then passes the whole model to updatePaperInfo.
        subsPracticePaper = QuestionsApi.getPaperDetial(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .map(new Func1<PaperModel, PaperModel>() {
                    @Override
                    public PaperModel call(PaperModel paperModel) {
                        //添加序号index
                        int index = 0;
                        // The list is iterated without a null check, so the model must carry a
                        // non-null item list.
                        List<ExamItem> examItems = paperModel.getExamItems();
                        for (int i = 0; i < examItems.size(); i++) {
                            ExamItem examItem = examItems.get(i);
                            if (TextUtils.equals("8", examItem.getAnswerType())) {
                                List<ExamSubtitles> examSubtitles = examItem.getExamSubtitles();
                                for (int j = 0; j < examSubtitles.size(); j++) {
                                    index++;
                                    examSubtitles.get(j).setIndex(index);
                                }
                            } else {
                                index++;
                                examItem.setIndex(index);
                            }
                        }
                        return paperModel;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PaperModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(PaperModel data) {
                        getView().updatePaperInfo(data);
                    }
                });
        addSubscription(subsPracticePaper);
    }

    /**
     * 根据id请求模考试卷
     *
     * @param simulateId
     */
    @Override
    public void requestMoKaoPaper(int simulateId) {
        // Kept in a local variable, so an earlier mock-exam request is not cancelled here; each
        // request is only handed to addSubscription.
        Subscription subsMoKaoPaper = QuestionsApi.getMoKaoPaperDetial(simulateId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .map(new Func1<MoKaoPaperModel, MoKaoPaperModel>() {
                    @Override
                    public MoKaoPaperModel call(MoKaoPaperModel paperModel) {
                        //添加序号index
                        int index = 0;
                        // The counter is declared outside the group loop, so numbering runs on
                        // across groups instead of restarting. Example: a first group of 2 plain
                        // items takes 1 and 2, and the next group starts at 3.
                        for (MoKaoPaperModel.ExamPaperGroupBean examPaperGroupBean : paperModel.getExamPaperGroup()) {
                            List<ExamItem> examItems = examPaperGroupBean.getExamItems();
                            for (int i = 0; i < examItems.size(); i++) {
                                ExamItem examItem = examItems.get(i);
                                if (TextUtils.equals("8", examItem.getAnswerType())) {
                                    List<ExamSubtitles> examSubtitles = examItem.getExamSubtitles();
                                    for (int j = 0; j < examSubtitles.size(); j++) {
                                        index++;
                                        examSubtitles.get(j).setIndex(index);
                                    }
                                } else {
                                    index++;
                                    examItem.setIndex(index);
                                }
                            }
                        }
                        return paperModel;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MoKaoPaperModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(MoKaoPaperModel data) {
                        getView().updateMoKaoPaperInfo(data);
                    }
                });
        addSubscription(subsMoKaoPaper);
    }

    /**
     * 按课程和渠道生成试卷
     */
    @Override
    public void requestChannlPaperInfo(Integer courseId, int type, Integer channelId) {
        Subscription channelExamSubs;
        // Numbering here is an inline copy with the same effect as mFunc1. Results go through a
        // new subscriber from createErrorPaperSubscriber to updateChannlPaperInfo; mSubscriber is
        // not reassigned.
        channelExamSubs = QuestionsApi.createPaper(courseId, type, channelId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .map(new Func1<List<ExamItem>, List<ExamItem>>() {
                    @Override
                    public List<ExamItem> call(List<ExamItem> examItems) {
                        //添加序号index
                        int index = 0;
                        for (int i = 0; i < examItems.size(); i++) {
                            ExamItem examItem = examItems.get(i);
                            if (TextUtils.equals("8", examItem.getAnswerType())) {
                                List<ExamSubtitles> examSubtitles = examItem.getExamSubtitles();
                                for (int j = 0; j < examSubtitles.size(); j++) {
                                    index++;
                                    examSubtitles.get(j).setIndex(index);
                                }
                            } else {
                                index++;
                                examItem.setIndex(index);
                            }
                        }
                        return examItems;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(createErrorPaperSubscriber());
        addSubscription(channelExamSubs);
    }

    /**
     * 错题练习
     *
     * @param unified   0: 院校科目; 1: 统考科目; 其他: 辅导书
     * @param subjectId
     * @param random
     */
    @Override
    public void requestErrorPaperInfo(int unified, int subjectId, int random) {
        Subscription errorExamSubs;
        // A fresh subscriber is needed because an RxJava Subscriber that has already completed or
        // errored is unsubscribed and cannot receive the results of a second request.
        mSubscriber = createErrorPaperSubscriber();
        // unified chooses the endpoint: 0 calls collegeSubjectsPaper, 1 calls
        // unifiedSubjectsPaper, and any other value, including a negative one, goes to
        // counselBooksPaper. All three branches share the loading hooks, mFunc1 and mSubscriber.
        switch (unified) {
            case 0:
                errorExamSubs = QuestionsApi.collegeSubjectsPaper(subjectId, random)
                        .doOnSubscribe(() -> getView().showLoadingView())
                        .doOnTerminate(() -> getView().hideLoadingView(false))
                        .map(mFunc1)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(mSubscriber);
                break;
            case 1:
                errorExamSubs = QuestionsApi.unifiedSubjectsPaper(subjectId, random)
                        .doOnSubscribe(() -> getView().showLoadingView())
                        .doOnTerminate(() -> getView().hideLoadingView(false))
                        .map(mFunc1)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(mSubscriber);
                break;
            default:
                // subjectId and random are passed the same way on every branch; only the endpoint
                // changes.
                errorExamSubs = QuestionsApi.counselBooksPaper(subjectId, random)
                        .doOnSubscribe(() -> getView().showLoadingView())
                        .doOnTerminate(() -> getView().hideLoadingView(false))
                        .map(mFunc1)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(mSubscriber);
                break;

        }
        // The default branch covers every remaining value, so errorExamSubs is assigned before
        // this call on every path.
        addSubscription(errorExamSubs);
    }

    /**
     * 根据收藏夹生成试卷
     */
    @Override
    public void requestCollectPaperInfo(int folderId, int type, int random) {
        Subscription channelExamSubs;
        // Builds a paper from collection folder folderId. Numbering matches mFunc1, but results
        // reach updateCollectPaperInfo through a subscriber created inline, not the shared one.
        channelExamSubs = QuestionsApi.createCollectPaper(folderId, type, random)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .map(new Func1<List<ExamItem>, List<ExamItem>>() {
                    @Override
                    public List<ExamItem> call(List<ExamItem> examItems) {
                        //添加序号index
                        int index = 0;
                        for (int i = 0; i < examItems.size(); i++) {
                            ExamItem examItem = examItems.get(i);
                            if (TextUtils.equals("8", examItem.getAnswerType())) {
                                List<ExamSubtitles> examSubtitles = examItem.getExamSubtitles();
                                for (int j = 0; j < examSubtitles.size(); j++) {
                                    index++;
                                    examSubtitles.get(j).setIndex(index);
                                }
                            } else {
                                index++;
                                examItem.setIndex(index);
                            }
                        }
                        return examItems;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ExamItem>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<ExamItem> data) {
                        // The numbered list goes to the view as the same list instance that the
                        // map step changed.
                        getView().updateCollectPaperInfo(data);
                    }
                });
        addSubscription(channelExamSubs);
    }
}

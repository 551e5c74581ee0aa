/*
 * Drives a question-bank screen. It forwards IndexEvent bus events to the view and loads index
 * data from QuestionsApi. From that data it builds a three-level filter of subjects, their study
 * tabs and each tab's study modules, picking the first entry at each level by default. Clicks on a
 * level rebuild only the levels below it, and a module click opens a page with the remembered
 * subject. The remaining methods run one request each, showing the loading view while it is active
 * and a toast on error. Each request's subscription is registered through addSubscription.
 */
package com.valrevio.kdtk.main.body.question;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk._backbone.network.ApiSubscriber;
import com.valrevio.kdtk._backbone.util.RxUtils;
import com.valrevio.kdtk._backbone.util.ValueUtils;
import com.valrevio.kdtk.main.model.IndexModel;
import com.valrevio.kdtk.main.model.NoteModel;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.StudyModule;
import com.valrevio.kdtk.main.model.StudySubject;
import com.valrevio.kdtk.main.model.StudyTab;
import com.valrevio.kdtk.main.model.event.IndexEvent;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QuestionBankPresenter extends BasePresenter<QuestionBankContract.View> implements QuestionBankContract.Presenter {

    /**
     * Top level of the filter cascade. Each update assigns a new list instead of changing the old
     * one, and the view is given that same list right after.
     */
    private List<StudySubject> firstSubjectFilterlists = new ArrayList<>();
    private List<StudyTab> secondSubjectFilterlists = new ArrayList<>();
    private List<StudyModule> thirdSubjectFilterlists = new ArrayList<>();
    /**
     * Subject passed to goInPage. It is set to the first subject on index load, and to a clicked
     * subject only when that subject has a non-null tab list.
     */
    private StudySubject studySubject;
    /**
     * Latest index response; the shown code reads it only inside the success callback that sets
     * it.
     */
    private IndexModel indexModel;
    private Subscription rxBusSubs;
    /**
     * Each request field below holds only the most recent call's subscription. A repeat call
     * overwrites the field, but the earlier subscription was already handed to addSubscription.
     */
    private Subscription subsIndex;
    private Subscription subsPaper;
    private Subscription subPape;
    private Subscription subShare;
    private Subscription subTryLook;
    private Subscription subsPreview;

    @Override
    public void listenEvent() {
        // Unsubscribing the previous bus subscription before making a new one stops repeated
        // listenEvent calls from passing each IndexEvent to updateIndex more than once.
        if (RxUtils.checkSubscribing(rxBusSubs)) {
            rxBusSubs.unsubscribe();
        }
        rxBusSubs = RxBus.getDefault().toObservable(IndexEvent.class)
                .subscribe(new RxBusSubscriber<IndexEvent>() {
                    @Override
                    protected void onEvent(IndexEvent indexEvent) {
                        getView().updateIndex(indexEvent);
                    }
                });
        // Registered with BasePresenter like every request subscription in this class.
        addSubscription(rxBusSubs);
    }

    @Override
    public void stopListenEvent() {
        // Must follow listenEvent, because rxBusSubs is null until listenEvent assigns it.
        rxBusSubs.unsubscribe();
    }

    @Override
    public void requestFilterItem() {
        // doOnSubscribe shows the loading view, and doOnTerminate hides it on both the success and
        // the error path.
        subsIndex = QuestionsApi
                .questionIndex()
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<IndexModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(IndexModel data) {
                        // The view gets the raw index before the filter lists are derived from it.
                        getView().updateIndexData(data);
                        indexModel = data;
                        // If there are no subjects, or the first one is null, only the subject
                        // list is emptied; the tab list, module list and studySubject keep their
                        // earlier values.
                        if (!ValueUtils.checkListItemExistAndNotNull(indexModel.getSubjects(), 0)) {
                            firstSubjectFilterlists = new ArrayList<>();
                            getView().updateSubjectList(firstSubjectFilterlists);
                        } else {
                            firstSubjectFilterlists = indexModel.getSubjects();
                            getView().updateSubjectList(firstSubjectFilterlists);
                            // Default selection: the first subject, then its first tab's modules.
                            // For subjects [A with tabs [T1 with modules [M1, M2]]], the view gets
                            // [A], then [T1], then [M1, M2], and studySubject becomes A.
                            studySubject = firstSubjectFilterlists.get(0);
                            if (!ValueUtils.checkListItemExistAndNotNull(firstSubjectFilterlists, 0)) {
                                secondSubjectFilterlists = new ArrayList<>();
                                getView().updateSubjectSecondList(secondSubjectFilterlists);
                            } else {
                                secondSubjectFilterlists = firstSubjectFilterlists.get(0).getStudyTabs();
                                getView().updateSubjectSecondList(secondSubjectFilterlists);
                                // A null or empty tab list, or a null first tab, gives an empty
                                // module list instead of reading index 0.
                                if (!ValueUtils.checkListItemExistAndNotNull(secondSubjectFilterlists, 0)) {
                                    thirdSubjectFilterlists = new ArrayList<>();
                                    getView().updateSubjectThirdList(thirdSubjectFilterlists);
                                } else {
                                    thirdSubjectFilterlists = secondSubjectFilterlists.get(0).getStudyModules();
                                    getView().updateSubjectThirdList(thirdSubjectFilterlists);
                                }
                            }
                        }
                    }
                });
        addSubscription(subsIndex);
    }

    @Override
    public void subjectListSubjectClicked(int position) {
        // The guard checks only element 0. The position is assumed to be a valid index into the
        // subject list the view was given; an index outside it makes get throw
        // IndexOutOfBoundsException.
        if (!ValueUtils.checkListItemExistAndNotNull(firstSubjectFilterlists, 0)) {
            secondSubjectFilterlists = new ArrayList<>();
            getView().updateSubjectSecondList(secondSubjectFilterlists);
        } else {
            // A subject without tabs clears the second and third levels but leaves studySubject
            // as it was.
            if (firstSubjectFilterlists.get(position).getStudyTabs() == null) {
                secondSubjectFilterlists = new ArrayList<>();
                getView().updateSubjectSecondList(secondSubjectFilterlists);
                thirdSubjectFilterlists = new ArrayList<>();
                getView().updateSubjectThirdList(thirdSubjectFilterlists);
            } else {
                // Choosing a subject with tabs replaces the tab list, records the subject, and
                // defaults the module list to the first tab's modules.
                secondSubjectFilterlists = firstSubjectFilterlists.get(position).getStudyTabs();
                getView().updateSubjectSecondList(secondSubjectFilterlists);
                studySubject = firstSubjectFilterlists.get(position);
                if (!ValueUtils.checkListItemExistAndNotNull(secondSubjectFilterlists, 0)) {
                    thirdSubjectFilterlists = new ArrayList<>();
                    getView().updateSubjectThirdList(thirdSubjectFilterlists);
                } else {
                    // A first tab whose module list is null gives an empty module list, so the
                    // view is never handed null.
                    if (secondSubjectFilterlists.get(0).getStudyModules() == null) {
                        thirdSubjectFilterlists = new ArrayList<>();
                        getView().updateSubjectThirdList(thirdSubjectFilterlists);
                    } else {
                        thirdSubjectFilterlists = secondSubjectFilterlists.get(0).getStudyModules();
                        getView().updateSubjectThirdList(thirdSubjectFilterlists);

                    }
                }
            }
        }
    }

    @Override
    public void subjectListTabsClicked(int position) {
        // A tab click changes only the module list; the tab list and studySubject stay as they
        // were.
        if (!ValueUtils.checkListItemExistAndNotNull(secondSubjectFilterlists, 0)) {
            thirdSubjectFilterlists = new ArrayList<>();
            getView().updateSubjectThirdList(thirdSubjectFilterlists);
        } else {
            if (secondSubjectFilterlists.get(position).getStudyModules() == null) {
                thirdSubjectFilterlists = new ArrayList<>();
                getView().updateSubjectThirdList(thirdSubjectFilterlists);
            } else {
                thirdSubjectFilterlists = secondSubjectFilterlists.get(position).getStudyModules();
                getView().updateSubjectThirdList(thirdSubjectFilterlists);
            }
        }
    }


    @Override
    public void sunjectModuleClicked(int position) {
        // The position is bounds-checked against the module list, and nothing happens while the
        // view is detached.
        if (ValueUtils.checkListItemExistAndNotNull(thirdSubjectFilterlists, position) && isViewAttached()) {
            getView().goInPage(studySubject, thirdSubjectFilterlists.get(position));
        }
    }


    /**
     * 请求试卷信息
     *
     * @param courseId
     * @param type
     * @param channelId
     */
    @Override
    public void requestExamInfo(int courseId, int type, Integer channelId) {
        // channelId is a boxed Integer and may be null; it is passed to createPaper as is. The
        // items it puts together become a paper for updateExamInfo, the same callback
        // requestionPaperInfo uses.
        subsPaper = QuestionsApi
                .createPaper(courseId, type, channelId).map(PaperModel::new)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PaperModel>() {
                    // Failures show only the message the ApiSubscriber supplies; the view state is
                    // left unchanged.
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(PaperModel data) {
                        getView().updateExamInfo(data);
                    }
                });

        // The created paper reaches the view only through updateExamInfo; no field here keeps it.
        addSubscription(subsPaper);
    }

    @Override
    public void requestionPaperInfo(int id) {
        // Loads an existing paper by id. The response is already a PaperModel, so unlike
        // requestExamInfo no map step is needed before updateExamInfo.
        subPape = QuestionsApi
                .getPaperDetial(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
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


    /**
     * 分享成功后解锁
     *
     * @param id
     */
    @Override
    public void shareSuccLock(int id) {
        // The unlock response body is ignored; success only tells the view through shwoShareSuss.
        subShare = QuestionsApi
                .shareUnlock(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(Object data) {
                        // The view is told of success only after the server call completes, not
                        // when the share itself happens.
                        getView().shwoShareSuss();
                    }
                });
        addSubscription(subShare);
    }


    @Override
    public void tryTrail(int id) {
        // Same loading, toast and registration pattern as the share unlock. Only success or
        // failure matters, and a success calls tryTrailSucc.
        subTryLook = QuestionsApi
                .tryTrial(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(Object data) {
                        getView().tryTrailSucc();
                    }
                });
        addSubscription(subTryLook);
    }

    @Override
    public void previewNote(int id) {
        // The returned NoteModel goes straight to previewNoteSucc and is not stored in the
        // presenter.
        subsPreview = QuestionsApi
                .preViewNote(id)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<NoteModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(NoteModel data) {
                        getView().previewNoteSucc(data);
                    }
                });
        // Like every request here, this call does not cancel an earlier preview that is still
        // running; both stay registered.
        addSubscription(subsPreview);
    }
}

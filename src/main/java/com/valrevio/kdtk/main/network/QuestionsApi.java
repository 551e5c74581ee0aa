/*
 * Exposes the app's question-bank, study-tab, exam, mistake, favourites, application-profile,
 * unlock and ranking server calls as static methods that each return an RxJava Observable. A
 * private Retrofit interface declares every request as a POST to a server path, most of them
 * form-encoded with named fields. init() stores the object that ApiUtils.createEndpoint returns
 * for that interface in one static field, and all the other methods share it. Each request method
 * forwards its arguments to one interface method, which yields a stream of Response-wrapped
 * payloads, then composes that stream with a fresh ApiUtils.RequestTransformer so callers receive
 * the bare payload type. init() has to run before any request method is used.
 */
package com.valrevio.kdtk.main.network;

import com.valrevio.kdtk.been.RecomBook;
import com.valrevio.kdtk.been.TiKUMainSubject;
import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.been.UpdateVersionInfo;
import com.valrevio.kdtk.been.UserList;
import com.valrevio.kdtk.core.network.ApiUtils;
import com.valrevio.kdtk.core.network.Response;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.ApplyAcademy;
import com.valrevio.kdtk.main.model.ApplyAllProvince;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyCollegeMajor;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.ApplySave;
import com.valrevio.kdtk.main.model.ApplySubject;
import com.valrevio.kdtk.main.model.CapabilityAnalyse;
import com.valrevio.kdtk.main.model.CapabilityAnalyseSubject;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.CollectQuestionAddOrDelete;
import com.valrevio.kdtk.main.model.CollectQuestionKnowledge;
import com.valrevio.kdtk.main.model.CourseFilter;
import com.valrevio.kdtk.main.model.DoExerciseModel;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.ExerciseNumModel;
import com.valrevio.kdtk.main.model.IndexModel;
import com.valrevio.kdtk.main.model.MajorsBean;
import com.valrevio.kdtk.main.model.MaterialModel;
import com.valrevio.kdtk.main.model.MoKaoPaperModel;
import com.valrevio.kdtk.main.model.MoKaoRank;
import com.valrevio.kdtk.main.model.MoKaoReportModel;
import com.valrevio.kdtk.main.model.ModuleSecondModel;
import com.valrevio.kdtk.main.model.NoteModel;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.PostgraduateDaily;
import com.valrevio.kdtk.main.model.PracticeModel;
import com.valrevio.kdtk.main.model.PracticeTodayCard;
import com.valrevio.kdtk.main.model.PredictionRankModel;
import com.valrevio.kdtk.main.model.ProfessionalInformation;
import com.valrevio.kdtk.main.model.ProfessionalInformationDetial;
import com.valrevio.kdtk.main.model.ProfessionalTopContent;
import com.valrevio.kdtk.main.model.QuestionBankMoKao;
import com.valrevio.kdtk.main.model.QuestionBankPractise;
import com.valrevio.kdtk.main.model.QuestionBankTop;
import com.valrevio.kdtk.main.model.QuestionCourseVideo;
import com.valrevio.kdtk.main.model.QuestionMoKaoDetail;
import com.valrevio.kdtk.main.model.QuestionStudyTab;
import com.valrevio.kdtk.main.model.QuestionsIndexRank;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.RandomSignIn;
import com.valrevio.kdtk.main.model.RankListModel;
import com.valrevio.kdtk.main.model.ReportGift;
import com.valrevio.kdtk.main.model.RichTextDetial;
import com.valrevio.kdtk.main.model.SelectSubjectModel;
import com.valrevio.kdtk.main.model.SelectedSubjectModel;
import com.valrevio.kdtk.main.model.StudyModule;
import com.valrevio.kdtk.main.model.StudyPoint;
import com.valrevio.kdtk.main.model.StudyTab;
import com.valrevio.kdtk.main.model.Subject;
import com.valrevio.kdtk.main.model.TipsModel;
import com.valrevio.kdtk.main.model.TrialAuthInfo;
import com.valrevio.kdtk.main.model.V2SearchQuestionModel;
import com.valrevio.kdtk.main.model.VipContent;
import com.valrevio.kdtk.main.model.WrongExam;
import com.valrevio.kdtk.main.model.WrongQuestionContent;
import com.valrevio.kdtk.main.model.WrongQuestionTop;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Has no instance state: the field, init() and every request method are static, so callers use the
 * class name directly and never construct it.
 */
public class QuestionsApi {
    /**
     * Stays null until init() runs; a request method called before then dereferences null and
     * throws NullPointerException. A later init() call replaces the stored endpoint, and every
     * method called after that uses the new one.
     */
    private static QuestionsService service;

    /**
     * The nested interface has no implementation in this class, so all requests go through
     * whatever object ApiUtils.createEndpoint builds from its annotations; call this once during
     * setup, before the first request.
     */
    public static void init() {
        service = ApiUtils.createEndpoint(QuestionsService.class);
    }

    /**
     * Sends a POST with no form fields. The calls that follow take a province, then a college
     * code, then an academy code, matching the order in which a target college, academy and major
     * are narrowed down.
     */
    public static Observable<ArrayList<ApplyAllProvince>> applyAllProvince() {
        return service.applyAllProvince().compose(
                new ApiUtils.RequestTransformer<ArrayList<ApplyAllProvince>>());

    }

    /**
     * The college name travels under the form key name, not collegeName. The composed
     * RequestTransformer turns the Observable of Response<List<ApplyCollege>> into an Observable
     * of the list itself, the same shape every method below follows.
     */
    public static Observable<List<ApplyCollege>> applyCollege(String province, String collegeName) {
        return service.applyCollege(province, collegeName).compose(new ApiUtils.RequestTransformer<List<ApplyCollege>>());
    }

    /**
     * Sends the single college code under the key collegeCode; the reply is declared as an
     * ArrayList rather than a plain List, so the payload type here and in applyAllProvince is the
     * concrete class.
     */
    public static Observable<ArrayList<ApplyAcademy>> applyAcademy(String collegeCode) {
        return service.applyAcademy(collegeCode).compose(new ApiUtils.RequestTransformer<ArrayList<ApplyAcademy>>());
    }

    /**
     * Looks majors up under an academy code, with majorName as an extra filter field; compare
     * applyCollegeMajor, which keys the lookup on a college code instead.
     */
    public static Observable<List<ApplyMajor>> applyMajor(String academyCode, String majorName) {
        return service.applyMajor(academyCode, majorName).compose(new ApiUtils.RequestTransformer<List<ApplyMajor>>());
    }

    /**
     * Posts the college code plus an int type to the v2 major path and decodes ApplyCollegeMajor
     * items, a different model from the ApplyMajor list returned by applyMajor.
     */
    public static Observable<List<ApplyCollegeMajor>> applyCollegeMajor(String collegeCode, int type) {
        return service.applyCollegeMajor(collegeCode, type).compose(new ApiUtils.RequestTransformer<List<ApplyCollegeMajor>>());
    }

    /**
     * Page and page size are Strings here while most other paged calls take ints; a form body
     * carries text either way, so passing "1" and "20" puts the same bytes on the wire as 1 and 20
     * would.
     */
    public static Observable<List<MajorsBean>> searchCollegeMajor(String collegeCode, String majorName, String page, String pageSize) {
        return service.searchCollegeMajor(collegeCode, majorName, page, pageSize).compose(new ApiUtils.RequestTransformer<List<MajorsBean>>());
    }

    /**
     * All four codes are sent as separate fields to the v3 subject path; directionCode narrows the
     * subject list below the major level.
     */
    public static Observable<List<ApplySubject>> applySubject(String collegeCode, String academyCode, String majorCode, String directionCode) {
        return service.applySubject(collegeCode, academyCode, majorCode, directionCode).compose(new ApiUtils.RequestTransformer<List<ApplySubject>>());
    }

    /**
     * Posts thirteen fields, each under the same key as its parameter name, to the v2 application
     * save path. collegeSubjectWithCounselBooks is sent as one ready-made string, so whatever
     * structure it holds is assembled by the caller, not here.
     */
    public static Observable<ApplySave> saveApplication(String applyYear, String applyTimes, String applyCollegeCode, String applyCollegeName,
                                                        String applyAcademyCode, String applyAcademyName, String applyMajorCode, String applyMajorName,
                                                        String directionCode, String direction, String collegeSubjectWithCounselBooks,
                                                        String nickName, String avatar) {
        return service.saveApplication(applyYear, applyTimes, applyCollegeCode, applyCollegeName, applyAcademyCode, applyAcademyName,
                applyMajorCode, applyMajorName, directionCode, direction, collegeSubjectWithCounselBooks, nickName, avatar).compose(new ApiUtils.RequestTransformer<ApplySave>());
    }

    /**
     * Targets the same save path as saveApplication, with the same thirteen fields plus gender as
     * an int and signature as text; choosing between the two methods only decides whether those
     * last two keys appear in the body.
     */
    public static Observable<ApplySave> saveMyInfo(String applyYear, String applyTimes, String applyCollegeCode, String applyCollegeName,
                                                   String applyAcademyCode, String applyAcademyName, String applyMajorCode, String applyMajorName,
                                                   String directionCode, String direction, String collegeSubjectWithCounselBooks,
                                                   String nickName, String avatar, int gender, String signature) {
        return service.saveMyInfo(applyYear, applyTimes, applyCollegeCode, applyCollegeName, applyAcademyCode, applyAcademyName,
                applyMajorCode, applyMajorName, directionCode, direction, collegeSubjectWithCounselBooks, nickName, avatar, gender, signature)
                .compose(new ApiUtils.RequestTransformer<ApplySave>());
    }

    /**
     * A POST with no fields; the server identifies whose application detail to return from the
     * request itself, since nothing identifying is passed.
     */
    public static Observable<ApplicationDetial> applicationDetial() {
        return service.applicationDetial().compose(new ApiUtils.RequestTransformer<ApplicationDetial>());
    }

    /**
     * Searches exam items within one course by keyword with caller-controlled paging;
     * v2searchQuestion is the newer search on a different path that takes a type instead of a
     * course id.
     */
    public static Observable<List<QuestionsModel>> searchQuestion(int courseId, String keyword, int page, int pageSize) {
        return service.searchQuestion(courseId, keyword, page, pageSize).compose(new ApiUtils.RequestTransformer<List<QuestionsModel>>());
    }

    /**
     * Sends examId to the v2 exam-item detail path and decodes a single QuestionsModel, the same
     * model searchQuestion returns in a list.
     */
    public static Observable<QuestionsModel> searchDetial(int examId) {
        return service.searchDetial(examId).compose(new ApiUtils.RequestTransformer<QuestionsModel>());
    }

    /**
     * Posts the id to the recommended-paper click path and decodes a PracticeTodayCard, so one
     * call both reports the click and fetches the card.
     */
    public static Observable<PracticeTodayCard> getQuestionPaper(int id) {
        return service.getQuestionPaper(id).compose(new ApiUtils.RequestTransformer<PracticeTodayCard>());
    }

    public static Observable<IndexModel> questionIndex() {
        return service.questionIndex().compose(new ApiUtils.RequestTransformer<IndexModel>());
    }

    /**
     * Loads the v3 subject index into TiKUMainSubject, a model from the been package rather than
     * main.model like most payloads here.
     */
    public static Observable<TiKUMainSubject> questionBank() {
        return service.questionBank().compose(new ApiUtils.RequestTransformer<TiKUMainSubject>());
    }

    /**
     * Sends only the int type to the v2 paper index; the reply is one unpaged list.
     */
    public static Observable<List<QuestionBankPractise>> questionBankPractise(int type) {
        return service.questionBankPractise(type).compose(new ApiUtils.RequestTransformer<List<QuestionBankPractise>>());
    }

    /**
     * Pages the simulated-exam list: type, page and pageSize go out as three int fields, so
     * requesting page 2 with pageSize 10 posts type, page=2 and pageSize=10.
     */
    public static Observable<List<QuestionBankMoKao>> questionBankMoKao(int type, int page, int pageSize) {
        return service.questionBankMoKao(type, page, pageSize).compose(new ApiUtils.RequestTransformer<List<QuestionBankMoKao>>());
    }

    /**
     * Fetches one simulated exam's detail by id under the key id; the subscribe, share, score and
     * rank calls for the same exam send it as simulateId instead.
     */
    public static Observable<QuestionMoKaoDetail> questionMoKaoDetail(int id) {
        return service.questionMoKaoDetail(id).compose(new ApiUtils.RequestTransformer<QuestionMoKaoDetail>());
    }

    /**
     * Posts the id under the key simulateId to the member subscribe path; the reply payload is a
     * plain String.
     */
    public static Observable<String> questionMoKaoBaoMing(int id) {
        return service.questionMoKaoBaoMing(id).compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * Sends the id as simulateId to the simulated-exam share path, which differs from shareUnlock
     * below, a module-level call that sends id.
     */
    public static Observable<String> shareLock(int id) {
        return service.shareLock(id).compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * No-field POST to the v2 top index, decoded into QuestionBankTop.
     */
    public static Observable<QuestionBankTop> questionBankTop() {
        return service.questionBankTop().compose(new ApiUtils.RequestTransformer<QuestionBankTop>());
    }

    /**
     * Returns the year labels as Strings; recommendBook takes one such String back as its year
     * field.
     */
    public static Observable<List<String>> recommendYear() {
        return service.recommendYear().compose(new ApiUtils.RequestTransformer<List<String>>());
    }

    /**
     * Posts the year text under the key year to the counsel-book recommendation path.
     */
    public static Observable<RecomBook> recommendBook(String year) {
        return service.recommendBook(year).compose(new ApiUtils.RequestTransformer<RecomBook>());
    }

    /**
     * The three study-tab loaders post to three v3 paths and all decode QuestionStudyTab; they
     * differ only in the key the id goes under: unifiedSubjectId here, collegeSubjectId and
     * counselBookId in the next two.
     */
    public static Observable<QuestionStudyTab> studyTab(String subjectCode) {
        return service.studyTab(subjectCode).compose(new ApiUtils.RequestTransformer<QuestionStudyTab>());
    }

    /**
     * Sends subjectCode under the key collegeSubjectId.
     */
    public static Observable<QuestionStudyTab> studyNoTkTab(String subjectCode) {
        return service.studyNoTkTab(subjectCode).compose(new ApiUtils.RequestTransformer<QuestionStudyTab>());
    }

    /**
     * Sends subjectCode under the key counselBookId.
     */
    public static Observable<QuestionStudyTab> studyCanKaoShuTab(String subjectCode) {
        return service.studyCanKaoShuTab(subjectCode).compose(new ApiUtils.RequestTransformer<QuestionStudyTab>());
    }

    public static Observable<Object> uploadStatisticTab(String tabId, String unifiedSubjectId, String collegeSubjectId, String counselBookId) {
        return service.uploadStatisticTab(tabId, unifiedSubjectId, collegeSubjectId, counselBookId).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Sends subjectId, pid and type as three int fields to the v2 channel list; the reply uses
     * ChildrenModel, the same item type as the module and read-module expand lists.
     */
    public static Observable<List<ChildrenModel>> getChannel(int subjectId, int pid, int type) {
        return service.getChannel(subjectId, pid, type).compose(new ApiUtils.RequestTransformer<List<ChildrenModel>>());
    }

    /**
     * Lists study points for one channel, sent under channelId.
     */
    public static Observable<List<StudyPoint>> getStudyPoint(int channelId) {
        return service.getStudyPoint(channelId).compose(new ApiUtils.RequestTransformer<List<StudyPoint>>());
    }

    /**
     * Despite the parameter name, the value is posted under the key readModuleId to the
     * read-module detail path, and a single StudyPoint comes back rather than a list.
     */
    public static Observable<StudyPoint> getReadDetialPoint(int channelId) {
        return service.getReadDetialPoint(channelId).compose(new ApiUtils.RequestTransformer<StudyPoint>());
    }

    /**
     * Fetches one study point by id from the v2 detail path; same payload type as
     * getReadDetialPoint, different endpoint and key.
     */
    public static Observable<StudyPoint> getStudyPointDetail(int id) {
        return service.getStudyPointDetail(id).compose(new ApiUtils.RequestTransformer<StudyPoint>());
    }

    /**
     * Loads one material by id under the key id.
     */
    public static Observable<MaterialModel> getMaterialDetail(int id) {
        return service.getMaterialDetail(id).compose(new ApiUtils.RequestTransformer<MaterialModel>());
    }

    /**
     * Sends the caller's serialised answers as the single field userExercise; the string's format
     * is decided by the caller.
     */
    public static Observable<PracticeModel> commitPaper(String userExercise) {
        return service.commitPaper(userExercise).compose(new ApiUtils.RequestTransformer<PracticeModel>());
    }

    /**
     * The parameters arrive as simulateId then userExercise, but the interface method takes them
     * in the opposite order, so the call swaps them; fields are matched by key, so
     * commitMoKaoPaper(5, "x") posts userExercise=x and simulateId=5.
     */
    public static Observable<MoKaoReportModel> commitMoKaoPaper(int simulateId, String userExercise) {
        return service.commitMoKaoPaper(userExercise, simulateId).compose(new ApiUtils.RequestTransformer<MoKaoReportModel>());
    }

    /**
     * Posts simulateId to the member score path and decodes the same MoKaoReportModel that
     * commitMoKaoPaper returns, so the report screen can be fed from either submission or history.
     */
    public static Observable<MoKaoReportModel> moKaoHistory(int simulateId) {
        return service.moKaoHistory(simulateId).compose(new ApiUtils.RequestTransformer<MoKaoReportModel>());
    }

    /**
     * courseId and channelId are boxed Integers; a null one is omitted from the form, so
     * createPaper(null, 2, 9) posts only type=2 and channelId=9.
     */
    public static Observable<List<ExamItem>> createPaper(Integer courseId, int type, Integer channelId) {
        return service.createPaper(courseId, type, channelId).compose(new ApiUtils.RequestTransformer<List<ExamItem>>());
    }

    /**
     * tabId is an Integer and goes out under tabId; the v3 tab index reply is decoded as a
     * StudyTab.
     */
    public static Observable<StudyTab> createModules(Integer tabId) {
        return service.createModules(tabId).compose(new ApiUtils.RequestTransformer<StudyTab>());
    }

    /**
     * Fixes paging to page 1 with pageSize 100, so errorPaper(7, 1) posts subjectId=7, random=1,
     * page=1, pageSize=100 and only that first page is ever requested.
     */
    public static Observable<List<ExamItem>> errorPaper(int subjectId, int random) {
        return service.errorPaper(subjectId, random, 1, 100).compose(new ApiUtils.RequestTransformer<List<ExamItem>>());
    }

    /**
     * Same pattern as errorPaper but with pageSize 1000, and the id goes under the key
     * counselBookId on the v3 counsel-book mistake path.
     */
    public static Observable<List<ExamItem>> counselBooksPaper(int subjectId, int random) {
        return service.counselBooksPaper(subjectId, random, 1, 1000).compose(new ApiUtils.RequestTransformer<List<ExamItem>>());
    }

    /**
     * pageSize 1000 again; the id is sent as unifiedSubjectId.
     */
    public static Observable<List<ExamItem>> unifiedSubjectsPaper(int subjectId, int random) {
        return service.unifiedSubjectsPaper(subjectId, random, 1, 1000).compose(new ApiUtils.RequestTransformer<List<ExamItem>>());
    }

    /**
     * pageSize 1000; the id is sent as collegeSubjectId.
     */
    public static Observable<List<ExamItem>> collegeSubjectsPaper(int subjectId, int random) {
        return service.collegeSubjectsPaper(subjectId, random, 1, 1000).compose(new ApiUtils.RequestTransformer<List<ExamItem>>());
    }

    /**
     * This and the next two methods post identical fields to the same collect detail path; which
     * list type the reply is decoded into depends only on the method called, here ExamItem.
     */
    public static Observable<List<ExamItem>> createCollectPaper(int folderId, int type, int random) {
        return service.createCollectPaper(folderId, type, random).compose(new ApiUtils.RequestTransformer<List<ExamItem>>());
    }

    /**
     * Same request as createCollectPaper, decoded as StudyPoint items; the wrapper name and the
     * interface name are spelled differently.
     */
    public static Observable<List<StudyPoint>> collectKnowage(int folderId, int type, int random) {
        return service.collectKonwage(folderId, type, random).compose(new ApiUtils.RequestTransformer<List<StudyPoint>>());
    }

    /**
     * Same request again, decoded as ChildrenModel items.
     */
    public static Observable<List<ChildrenModel>> collectReadKnowage(int folderId, int type, int random) {
        return service.collectReadKonwage(folderId, type, random).compose(new ApiUtils.RequestTransformer<List<ChildrenModel>>());
    }

    /**
     * No fields; calls the interface method errorTopQuestionList on the v3 mistake subjects path
     * and returns one WrongExam object rather than a list.
     */
    public static Observable<WrongExam> errorQuestionList() {
        return service.errorTopQuestionList().compose(new ApiUtils.RequestTransformer<WrongExam>());
    }

    /**
     * Uses the unversioned mistake detail path with caller-chosen page and pageSize, unlike
     * errorPaper's fixed first page of 100, and decodes WrongQuestionContent rather than ExamItem.
     */
    public static Observable<List<WrongQuestionContent>> myErrorQuestionList(int subjectId, int page, int pageSize) {
        return service.myErrorQuestionList(subjectId, page, pageSize).compose(new ApiUtils.RequestTransformer<List<WrongQuestionContent>>());
    }

    /**
     * Sends itemId to the mistake remove path; the payload type is Object, so callers get no typed
     * result.
     */
    public static Observable<Object> deleteErrorQuestion(int itemId) {
        return service.deleteErrorQuestion(itemId).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Posts id to the study-tab trial path; unlike the other unlock and buy calls, which return
     * Object, this one decodes a TrialAuthInfo.
     */
    public static Observable<TrialAuthInfo> tryTrial(int id) {
        return service.tryTrial(id).compose(new ApiUtils.RequestTransformer<TrialAuthInfo>());
    }

    /**
     * Sends id to the sequential-unlock path for modules.
     */
    public static Observable<Object> unlockOrder(int id) {
        return service.unlockOrder(id).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Buys a study tab by id; buyStudyModule below posts to the module buy path instead.
     */
    public static Observable<Object> buyStudyTab(int id) {
        return service.buyStudyTab(id).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Module-level share unlock by id, distinct from shareLock, which works on a simulated exam.
     */
    public static Observable<Object> shareUnlock(int id) {
        return service.shareUnlock(id).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Module buy by id; the result is untyped Object.
     */
    public static Observable<Object> buyStudyModule(int id) {
        return service.buyStudyModule(id).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Posts id to the module preview path; noteDetial below returns the same NoteModel type from
     * the note detail path.
     */
    public static Observable<NoteModel> preViewNote(int id) {
        return service.preViewNote(id).compose(new ApiUtils.RequestTransformer<NoteModel>());
    }

    /**
     * Note detail by id.
     */
    public static Observable<NoteModel> noteDetial(int id) {
        return service.noteDetial(id).compose(new ApiUtils.RequestTransformer<NoteModel>());
    }

    /**
     * Same path and key as getChildModuleList, decoded here as StudyModule items rather than
     * ChildrenModel.
     */
    public static Observable<List<StudyModule>> getModuleList(int parentId) {
        return service.getModuleList(parentId).compose(new ApiUtils.RequestTransformer<List<StudyModule>>());
    }

    /**
     * Paper detail by id, decoded into PaperModel; getMoKaoPaperDetial is the simulated-exam
     * counterpart keyed by simulateId.
     */
    public static Observable<PaperModel> getPaperDetial(int id) {
        return service.getPaperDetial(id).compose(new ApiUtils.RequestTransformer<PaperModel>());
    }

    /**
     * Sends simulateId to the simulate paper detail path.
     */
    public static Observable<MoKaoPaperModel> getMoKaoPaperDetial(int simulateId) {
        return service.getMoKaoPaperDetial(simulateId).compose(new ApiUtils.RequestTransformer<MoKaoPaperModel>());
    }

    /**
     * type and folderId are always sent; itemId, subtitleItemId, isMaterial and refId are Integers
     * that may be null, and each null one is left out of the form, so a caller supplies only the
     * keys relevant to what is being saved.
     */
    public static Observable<String> addCollection(int type, int folderId, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId) {
        return service.addCollection(type, folderId, itemId, subtitleItemId, isMaterial, refId).compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * Takes the same nullable keys as addCollection but no folderId, so removal is identified by
     * type and item keys alone.
     */
    public static Observable<String> removeCollection(int type, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId) {
        return service.removeCollection(type, itemId, subtitleItemId, isMaterial, refId).compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * Forwards to getMySelectSubject_, which posts type to the v2 member subject list.
     */
    public static Observable<SelectedSubjectModel> getMySelectSubjet(int type) {
        return service.getMySelectSubject_(type).compose(new ApiUtils.RequestTransformer<SelectedSubjectModel>());
    }

    /**
     * Lists the member's chosen counsel books for one college subject id.
     */
    public static Observable<SelectedSubjectModel> getMySelectCanKaoShu(int collegeSubjectId) {
        return service.getMySelectCanKaoShu(collegeSubjectId).compose(new ApiUtils.RequestTransformer<SelectedSubjectModel>());
    }

    /**
     * No fields; returns the selectable unified subjects from the custom path.
     */
    public static Observable<List<SelectSubjectModel>> getMyCustomeList() {
        return service.getCustomeSubject_().compose(new ApiUtils.RequestTransformer<List<SelectSubjectModel>>());
    }

    /**
     * No fields; returns the selectable counsel books.
     */
    public static Observable<List<SelectSubjectModel>> getMyCustomeCKSList() {
        return service.getCustomeCanKaoShu().compose(new ApiUtils.RequestTransformer<List<SelectSubjectModel>>());
    }

    /**
     * Posts the college subject id under the key collegeSubjectId to the counsel-book
     * recommendation path; the reply is a list of Subject.
     */
    public static Observable<List<Subject>> getMyCustomeTuiJianList(int collegeSubjectId) {
        return service.getCustomeCanKaoShuTuiJian(collegeSubjectId).compose(new ApiUtils.RequestTransformer<List<Subject>>());
    }

    /**
     * The code string is posted under the key ids, so several ids can go in one string in whatever
     * joined form the caller builds.
     */
    public static Observable<String> saveCustome(String code) {
        return service.saveCustomSubject(code).compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * Same as saveCustome but to the save-by-college-subject path.
     */
    public static Observable<String> saveNoTKCustome(String code) {
        return service.saveCustomNoTKSubject(code).compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * Sends the college subject id plus the code string under counselBookIds.
     */
    public static Observable<String> saveCanKaoShu(int collegeSubjectId, String code) {
        return service.saveCanKaoSHu(collegeSubjectId, code).compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * Name search over unified subjects; the next two search college subjects and counsel books,
     * all three returning Subject lists.
     */
    public static Observable<List<Subject>> searchSubjects(String name) {
        return service.searchSubjects(name).compose(new ApiUtils.RequestTransformer<List<Subject>>());
    }

    public static Observable<List<Subject>> searchNoTKSubjects(String name) {
        return service.searchNoTKSubjects(name).compose(new ApiUtils.RequestTransformer<List<Subject>>());
    }

    public static Observable<List<Subject>> searchCanKaoShu(String name) {
        return service.searchCanKaoShu(name).compose(new ApiUtils.RequestTransformer<List<Subject>>());
    }

    /**
     * Searches college subjects by college code and major code instead of by name.
     */
    public static Observable<List<Subject>> searchByConditionSubjects(String collegeCode, String majorCode) {
        return service.searchByConditionSubjects(collegeCode, majorCode).compose(new ApiUtils.RequestTransformer<List<Subject>>());
    }

    /**
     * No fields; reads the member's exercise counts into ExerciseNumModel.
     */
    public static Observable<ExerciseNumModel> getExerciseNum() {
        return service.getExerciseNum().compose(new ApiUtils.RequestTransformer<ExerciseNumModel>());
    }

    /**
     * Posts three ints under the keys intelligent, special and mistake; the reply is a String.
     */
    public static Observable<String> saveExerciseNum(int intelligent, int special, int mistake) {
        return service.saveExerciseNum(intelligent, special, mistake).compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * Lists ads for one position id; sendAdBrowse reports a view of a single ad by its id.
     */
    public static Observable<List<TiKuMainAdvertis>> getAdvertisment(int positionId) {
        return service.getAdvertisment(positionId).compose(new ApiUtils.RequestTransformer<List<TiKuMainAdvertis>>());
    }

    /**
     * Submits a course paper, sending paperId and courseId as two int fields to the v2 path.
     */
    public static Observable<Object> coursePaperSubmit(int paperId, int courseId) {
        return service.coursePaperSubmit(paperId, courseId).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * No fields; returns the same ApplyCollege list type as applyCollege, so both can feed one
     * college list.
     */
    public static Observable<List<ApplyCollege>> hotCollege() {
        return service.hotCollege().compose(new ApiUtils.RequestTransformer<List<ApplyCollege>>());
    }

    /**
     * The chapter id is sent under the key id to the chapter detail path.
     */
    public static Observable<QuestionCourseVideo> getCourseVideo(int chapterId) {
        return service.getCourseVideo(chapterId).compose(new ApiUtils.RequestTransformer<QuestionCourseVideo>());
    }

    /**
     * No fields; the tips path is named random, so successive calls may return different tips.
     */
    public static Observable<TipsModel> getTips() {
        return service.getTips().compose(new ApiUtils.RequestTransformer<TipsModel>());
    }

    /**
     * Posts type and id to the H5 gift pack path and decodes a ReportGift.
     */
    public static Observable<ReportGift> getReportGift(int type, int id) {
        return service.getReportGift(type, id).compose(new ApiUtils.RequestTransformer<ReportGift>());
    }

    /**
     * Posts to the very same submit path and field as commitPaper, with the same PracticeModel
     * result.
     */
    public static Observable<PracticeModel> commitPaperOld(String userExercise) {
        return service.commitPaperOld(userExercise).compose(new ApiUtils.RequestTransformer<PracticeModel>());
    }

    /**
     * Rank for one paper, sent as paperId.
     */
    public static Observable<QuestionsIndexRank> getQuestionRank(int paperId) {
        return service.getQuestionRank(paperId).compose(new ApiUtils.RequestTransformer<QuestionsIndexRank>());
    }

    /**
     * Rank list for one channel; getMoKaoRankList returns the simulated-exam ranking as MoKaoRank.
     */
    public static Observable<RankListModel> getRankList(int channelId) {
        return service.getRankList(channelId).compose(new ApiUtils.RequestTransformer<RankListModel>());
    }

    public static Observable<MoKaoRank> getMoKaoRankList(int simulateId) {
        return service.getMoKaoRankList(simulateId).compose(new ApiUtils.RequestTransformer<MoKaoRank>());
    }

    /**
     * Reads page and pageSize from filter at call time, so later changes to the filter don't
     * affect this request; a null filter throws NullPointerException before anything is sent.
     */
    public static Observable<List<UserList>> getUserList(String unifiedSubjectId, String collegeSubjectId, String counselBookId, CourseFilter filter) {
        return service.getUserList(unifiedSubjectId, collegeSubjectId, counselBookId, filter.getPage(), filter.getPageSize()).compose(new ApiUtils.RequestTransformer<List<UserList>>());
    }

    /**
     * Same filter handling as getUserList, keyed by simulateId on the simulate member path.
     */
    public static Observable<List<UserList>> getMokaoUserList(int simulateId, CourseFilter filter) {
        return service.getMoKaoUserList(simulateId, filter.getPage(), filter.getPageSize()).compose(new ApiUtils.RequestTransformer<List<UserList>>());
    }

    /**
     * No fields; the favourite subject list comes back as WrongQuestionTop, the model the mistake
     * views also use.
     */
    public static Observable<List<WrongQuestionTop>> collectTopQuestionKnowledgeList() {
        return service.collectTopQuestionKnowledgeList().compose(new ApiUtils.RequestTransformer<List<WrongQuestionTop>>());
    }


    /**
     * Lists all collect folders of one type.
     */
    public static Observable<List<CollectQuestionKnowledge>> collectQuestionKnowledgeList(int type) {
        return service.collectQuestionKnowledgeList(type).compose(new ApiUtils.RequestTransformer<List<CollectQuestionKnowledge>>());
    }

    /**
     * The id is posted under the capitalised key Id, alongside type and name, to the folder save
     * path.
     */
    public static Observable<CollectQuestionAddOrDelete> addQuestionKnowledge(String id, int type, String name) {
        return service.addCollectQuestionKnowledge(id, type, name).compose(new ApiUtils.RequestTransformer<CollectQuestionAddOrDelete>());
    }

    /**
     * Parameters are type then id, and both go out under lowercase keys.
     */
    public static Observable<CollectQuestionAddOrDelete> deleteQuestionKnowledge(int type, int id) {
        return service.deleteCollectQuestionKnowledge(type, id).compose(new ApiUtils.RequestTransformer<CollectQuestionAddOrDelete>());
    }

    /**
     * keywords goes out under the singular key keyword, with type, page and pageSize as ints.
     */
    public static Observable<List<V2SearchQuestionModel>> v2searchQuestion(int type, String keywords, int page, int pageSize) {
        return service.v2searchQuestion(type, keywords, page, pageSize).compose(new ApiUtils.RequestTransformer<List<V2SearchQuestionModel>>());
    }

    /**
     * Posts parentId to the unversioned module list path and decodes ModuleSecondModel, a
     * different model from the v3 list used by getModuleList and getChildModuleList.
     */
    public static Observable<List<ModuleSecondModel>> getSecondModuleList(int id) {
        return service.getSecondModuleList(id).compose(new ApiUtils.RequestTransformer<List<ModuleSecondModel>>());
    }

    /**
     * Same request as getModuleList, decoded as ChildrenModel.
     */
    public static Observable<List<ChildrenModel>> getChildModuleList(int id) {
        return service.getChildModuleList(id).compose(new ApiUtils.RequestTransformer<List<ChildrenModel>>());
    }

    /**
     * The module and read-module expand and list calls below all send the id as parentId and
     * decode ChildrenModel lists.
     */
    public static Observable<List<ChildrenModel>> getExpandList(int id) {
        return service.getExpandList(id).compose(new ApiUtils.RequestTransformer<List<ChildrenModel>>());
    }

    public static Observable<List<ChildrenModel>> getReadExpandList(int id) {
        return service.getReadExpandList(id).compose(new ApiUtils.RequestTransformer<List<ChildrenModel>>());
    }

    public static Observable<List<ChildrenModel>> getChildReadList(int id) {
        return service.getChildReadList(id).compose(new ApiUtils.RequestTransformer<List<ChildrenModel>>());
    }

    /**
     * No fields; loads the v2 journal into PostgraduateDaily.
     */
    public static Observable<PostgraduateDaily> getPostgraduateDaily() {
        return service.getPostgraduateDaily().compose(new ApiUtils.RequestTransformer<PostgraduateDaily>());
    }

    /**
     * Free unlock of a module by id.
     */
    public static Observable<Object> doFreeUnlock(int id) {
        return service.doFreeUnlock(id).compose(new ApiUtils.RequestTransformer<Object>());
    }

    /**
     * Posts id to the v2 channel doExercise path and decodes a DoExerciseModel.
     */
    public static Observable<DoExerciseModel> doExercise(int id) {
        return service.doExercise(id).compose(new ApiUtils.RequestTransformer<DoExerciseModel>());
    }

    /**
     * The parameter TopN is sent under the lowercase key topN.
     */
    public static Observable<PredictionRankModel> getTotalRankList(int TopN) {
        return service.getTotalRankList(TopN).compose(new ApiUtils.RequestTransformer<PredictionRankModel>());
    }

    /**
     * Adds subjectId, so getSigleRankList(10, 3) posts topN=10 and subjectId=3 to the subject rank
     * path.
     */
    public static Observable<PredictionRankModel> getSigleRankList(int TopN, int subjectId) {
        return service.getSigleRankList(TopN, subjectId).compose(new ApiUtils.RequestTransformer<PredictionRankModel>());
    }

    /**
     * Capability analysis for one subject; getCapability below takes no fields and returns the
     * overall analysis.
     */
    public static Observable<CapabilityAnalyseSubject> getSubjectAbilityAnaly(int subjectId) {
        return service.getSubjectAbilityAnaly(subjectId).compose(new ApiUtils.RequestTransformer<CapabilityAnalyseSubject>());
    }

    public static Observable<CapabilityAnalyse> getCapability() {
        return service.getCapability().compose(new ApiUtils.RequestTransformer<CapabilityAnalyse>());
    }

    /**
     * Paged major-material list filtered by college code and major code.
     */
    public static Observable<List<ProfessionalInformation>> getProfessionInfoList(String collegeCode, String majorCode, int page, int pageSize) {
        return service.getProfessionInfoList(collegeCode, majorCode, page, pageSize).compose(new ApiUtils.RequestTransformer<List<ProfessionalInformation>>());
    }

    /**
     * Detail of one major-material entry by id.
     */
    public static Observable<ProfessionalInformationDetial> getProfessionInfoDetial(int id) {
        return service.getProfessionInfoDetial(id).compose(new ApiUtils.RequestTransformer<ProfessionalInformationDetial>());
    }

    /**
     * Loads VIP description content for one int type.
     */
    public static Observable<VipContent> getVipContent(int type) {
        return service.getVipContent(type).compose(new ApiUtils.RequestTransformer<VipContent>());
    }

    /**
     * Posts position to the reference content path.
     */
    public static Observable<ProfessionalTopContent> getProfessionalTop(int position) {
        return service.getProfessionalTop(position).compose(new ApiUtils.RequestTransformer<ProfessionalTopContent>());
    }

    /**
     * id and expireDate are both Strings passed through unchanged, so their format is whatever the
     * caller supplies; type is an int.
     */
    public static Observable<String> doVipUnlock(String id, String expireDate, int type) {
        return service.doVipUnlock(id, expireDate, type).compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * Reports a browse of one ad; the reply is a String.
     */
    public static Observable<String> sendAdBrowse(String adId) {
        return service.sendAdBrowse(adId).compose(new ApiUtils.RequestTransformer<String>());
    }

    /**
     * No fields; fetches a random sign-in entry.
     */
    public static Observable<RandomSignIn> randomSignIn() {
        return service.randomSignIn().compose(new ApiUtils.RequestTransformer<RandomSignIn>());
    }

    /**
     * No fields; the support path's payload is decoded as a Boolean, unwrapped from Response by
     * the transformer.
     */
    public static Observable<Boolean> getVersion() {
        return service.getVersion().compose(new ApiUtils.RequestTransformer<Boolean>());
    }

    /**
     * No fields; returns the latest update information as UpdateVersionInfo.
     */
    public static Observable<UpdateVersionInfo> getVersionInfo() {
        return service.getVersionInfo().compose(new ApiUtils.RequestTransformer<UpdateVersionInfo>());
    }

    /**
     * Both ids are Strings sent under contentId and moduleId.
     */
    public static Observable<RichTextDetial> getRichTextDetial(String contentId, String moduleId) {
        return service.getRichTextDetial(contentId, moduleId).compose(new ApiUtils.RequestTransformer<RichTextDetial>());
    }

    private interface QuestionsService {

        /**
         * No form fields, so the POST carries no form body.
         */
        @POST("/apply/province.htm")
        Observable<Response<ArrayList<ApplyAllProvince>>> applyAllProvince();

        @FormUrlEncoded
        @POST("/apply/college.htm")
        Observable<Response<List<ApplyCollege>>> applyCollege(@Field("province") String province, @Field("name") String name);

        @FormUrlEncoded
        @POST("/apply/academy.htm")
        Observable<Response<ArrayList<ApplyAcademy>>> applyAcademy(@Field("collegeCode") String collegeCode);

        @FormUrlEncoded
        @POST("/apply/major.htm")
        Observable<Response<List<ApplyMajor>>> applyMajor(@Field("academyCode") String academyCode, @Field("majorName") String majorName);

        /**
         * Unlike the neighbouring paths, this one has no leading slash.
         */
        @FormUrlEncoded
        @POST("v2/apply/major.htm")
        Observable<Response<List<ApplyCollegeMajor>>> applyCollegeMajor(@Field("collegeCode") String collegeCode, @Field("type") int type);

        @FormUrlEncoded
        @POST("/apply/major/search.htm")
        Observable<Response<List<MajorsBean>>> searchCollegeMajor(@Field("collegeCode") String collegeCode, @Field("majorName") String majorName, @Field("page") String page, @Field("pageSize") String pageSize);

        @FormUrlEncoded
        @POST("/v3/apply/subject.htm")
        Observable<Response<List<ApplySubject>>> applySubject(@Field("collegeCode") String collegeCode, @Field("academyCode") String academyCode,
                                                              @Field("majorCode") String majorCode, @Field("directionCode") String directionCode);

        @FormUrlEncoded
        @POST("/application/v2/save.htm")
        Observable<Response<ApplySave>> saveApplication(@Field("applyYear") String applyYear, @Field("applyTimes") String applyTimes,
                                                        @Field("applyCollegeCode") String applyCollegeCode, @Field("applyCollegeName") String applyCollegeName,
                                                        @Field("applyAcademyCode") String applyAcademyCode, @Field("applyAcademyName") String applyAcademyName,
                                                        @Field("applyMajorCode") String applyMajorCode, @Field("applyMajorName") String applyMajorName,
                                                        @Field("directionCode") String directionCode, @Field("direction") String direction,
                                                        @Field("collegeSubjectWithCounselBooks") String collegeSubjectWithCounselBooks,
                                                        @Field("nickName") String nickName, @Field("avatar") String avatar);

        /**
         * Shares its path with saveApplication; only the trailing gender and signature keys
         * differ.
         */
        @FormUrlEncoded
        @POST("/application/v2/save.htm")
        Observable<Response<ApplySave>> saveMyInfo(@Field("applyYear") String applyYear, @Field("applyTimes") String applyTimes,
                                                   @Field("applyCollegeCode") String applyCollegeCode, @Field("applyCollegeName") String applyCollegeName,
                                                   @Field("applyAcademyCode") String applyAcademyCode, @Field("applyAcademyName") String applyAcademyName,
                                                   @Field("applyMajorCode") String applyMajorCode, @Field("applyMajorName") String applyMajorName,
                                                   @Field("directionCode") String directionCode, @Field("direction") String direction,
                                                   @Field("collegeSubjectWithCounselBooks") String collegeSubjectWithCounselBooks,
                                                   @Field("nickName") String nickName, @Field("avatar") String avatar,
                                                   @Field("gender") int gender, @Field("signature") String signature);


        @POST("/application/detail.htm")
        Observable<Response<ApplicationDetial>> applicationDetial();

        @FormUrlEncoded
        @POST("/examitem/search.htm")
        Observable<Response<List<QuestionsModel>>> searchQuestion(@Field("courseId") int courseId, @Field("keyword") String keyword, @Field("page") int page, @Field("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/examitem/v2/detail.htm")
        Observable<Response<QuestionsModel>> searchDetial(@Field("examId") int examId);

        /**
         * Marked deprecated here while the public questionIndex wrapper is not.
         */
        @Deprecated
        @POST("/v2/exam/index.htm")
        Observable<Response<IndexModel>> questionIndex();

        @POST("/v3/subjectIndex.htm")
        Observable<Response<TiKUMainSubject>> questionBank();

        @FormUrlEncoded
        @POST("/v2/paperIndex.htm")
        Observable<Response<List<QuestionBankPractise>>> questionBankPractise(@Field("type") int type);

        @FormUrlEncoded
        @POST("/simulate/list.htm")
        Observable<Response<List<QuestionBankMoKao>>> questionBankMoKao(@Field("type") int type, @Field("page") int page, @Field("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/simulate/detail.htm")
        Observable<Response<QuestionMoKaoDetail>> questionMoKaoDetail(@Field("id") int id);

        /**
         * The simulated-exam id goes under simulateId, although the detail call above uses id.
         */
        @FormUrlEncoded
        @POST("/member/simulate/subscribe.htm")
        Observable<Response<String>> questionMoKaoBaoMing(@Field("simulateId") int simulateId);

        @FormUrlEncoded
        @POST("/member/simulate/share.htm")
        Observable<Response<String>> shareLock(@Field("simulateId") int id);

        @POST("/v2/topIndex.htm")
        Observable<Response<QuestionBankTop>> questionBankTop();

        @FormUrlEncoded
        @POST("/v2/recommend/paper/click.htm")
        Observable<Response<PracticeTodayCard>> getQuestionPaper(@Field("id") int id);

        @POST("/recommend/year.htm")
        Observable<Response<List<String>>> recommendYear();

        @FormUrlEncoded
        @POST("/recommend/counselBook.htm")
        Observable<Response<RecomBook>> recommendBook(@Field("year") String year);

        @FormUrlEncoded
        @POST("/v3/studyTab/unifiedSubject/index.htm")
        Observable<Response<QuestionStudyTab>> studyTab(@Field("unifiedSubjectId") String unifiedSubjectId);

        @FormUrlEncoded
        @POST("/v3/studyTab/collegeSubject/index.htm")
        Observable<Response<QuestionStudyTab>> studyNoTkTab(@Field("collegeSubjectId") String collegeSubjectId);

        @FormUrlEncoded
        @POST("/v3/studyTab/counselBook/index.htm")
        Observable<Response<QuestionStudyTab>> studyCanKaoShuTab(@Field("counselBookId") String counselBookId);

        @FormUrlEncoded
        @POST("/studyTab/browse.htm")
        Observable<Response<Object>> uploadStatisticTab(@Field("tabId") String id, @Field("unifiedSubjectId") String unifiedSubjectId,
                                                        @Field("collegeSubjectId") String collegeSubjectId,
                                                        @Field("counselBookId") String counselBookId);

        @FormUrlEncoded
        @POST("/v2/channel/list.htm")
        Observable<Response<List<ChildrenModel>>> getChannel(@Field("subjectId") int id, @Field("pid") int pid, @Field("type") int type);

        @FormUrlEncoded
        @POST("/studyPoint/list.htm")
        Observable<Response<List<StudyPoint>>> getStudyPoint(@Field("channelId") int channelId);

        @FormUrlEncoded
        @POST("/read/module/detail.htm")
        Observable<Response<StudyPoint>> getReadDetialPoint(@Field("readModuleId") int readModuleId);


        @FormUrlEncoded
        @POST("/studyPoint/v2/detail.htm")
        Observable<Response<StudyPoint>> getStudyPointDetail(@Field("id") int id);

        @FormUrlEncoded
        @POST("/material/detail.htm")
        Observable<Response<MaterialModel>> getMaterialDetail(@Field("id") int id);

        /**
         * Same path and field as commitPaperOld further down.
         */
        @FormUrlEncoded
        @POST("/exam/paper/submit.htm")
        Observable<Response<PracticeModel>> commitPaper(@Field("userExercise") String userExercise);

        /**
         * Declared as userExercise then simulateId, the reverse of the public wrapper's order.
         */
        @FormUrlEncoded
        @POST("/exam/paper/v2/submit.htm")
        Observable<Response<MoKaoReportModel>> commitMoKaoPaper(@Field("userExercise") String userExercise, @Field("simulateId") int simulateId);

        @FormUrlEncoded
        @POST("/member/simulate/score.htm")
        Observable<Response<MoKaoReportModel>> moKaoHistory(@Field("simulateId") int simulateId);

        @FormUrlEncoded
        @POST("/exam/paper/create.htm")
        Observable<Response<List<ExamItem>>> createPaper(@Field("courseId") Integer courseId, @Field("type") int type, @Field("channelId") Integer channelId);

        @FormUrlEncoded
        @POST("/v3/studyTab/tab/index.htm")
        Observable<Response<StudyTab>> createModules(@Field("tabId") Integer id);

        /**
         * page and pageSize are supplied by the wrapper, not by callers.
         */
        @FormUrlEncoded
        @POST("/v2/member/mistake/detail.htm")
        Observable<Response<List<ExamItem>>> errorPaper(@Field("subjectId") int id, @Field("random") int random, @Field("page") int page, @Field("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/v3/member/mistake/counselBook/detail.htm")
        Observable<Response<List<ExamItem>>> counselBooksPaper(@Field("counselBookId") int id, @Field("random") int random, @Field("page") int page, @Field("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/v3/member/mistake/unifiedSubject/detail.htm")
        Observable<Response<List<ExamItem>>> unifiedSubjectsPaper(@Field("unifiedSubjectId") int id, @Field("random") int random, @Field("page") int page, @Field("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/v3/member/mistake/collegeSubject/detail.htm")
        Observable<Response<List<ExamItem>>> collegeSubjectsPaper(@Field("collegeSubjectId") int id, @Field("random") int random, @Field("page") int page, @Field("pageSize") int pageSize);

        /**
         * This and the next two declarations share path and fields; only the declared list type
         * differs.
         */
        @FormUrlEncoded
        @POST("/member/collect/detail.htm")
        Observable<Response<List<ExamItem>>> createCollectPaper(@Field("folderId") int folderId, @Field("type") int type, @Field("random") int random);

        @FormUrlEncoded
        @POST("/member/collect/detail.htm")
        Observable<Response<List<StudyPoint>>> collectKonwage(@Field("folderId") int folderId, @Field("type") int type, @Field("random") int random);

        @FormUrlEncoded
        @POST("/member/collect/detail.htm")
        Observable<Response<List<ChildrenModel>>> collectReadKonwage(@Field("folderId") int folderId, @Field("type") int type, @Field("random") int random);

        @POST("/v3/member/mistake/subjects.htm")
        Observable<Response<WrongExam>> errorTopQuestionList();

        @FormUrlEncoded
        @POST("/member/mistake/detail.htm")
        Observable<Response<List<WrongQuestionContent>>> myErrorQuestionList(@Field("subjectId") int subjectId, @Field("page") int page, @Field("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/member/mistake/remove.htm")
        Observable<Response<Object>> deleteErrorQuestion(@Field("itemId") int itemId);

        @FormUrlEncoded
        @POST("/studyTab/trial.htm")
        Observable<Response<TrialAuthInfo>> tryTrial(@Field("id") int id);

        @FormUrlEncoded
        @POST("/module/sequenceUnlock.htm")
        Observable<Response<Object>> unlockOrder(@Field("id") int id);

        @FormUrlEncoded
        @POST("/studyTab/buy.htm")
        Observable<Response<Object>> buyStudyTab(@Field("id") int id);

        @FormUrlEncoded
        @POST("/module/shareUnlock.htm")
        Observable<Response<Object>> shareUnlock(@Field("id") int id);

        @FormUrlEncoded
        @POST("/module/buy.htm")
        Observable<Response<Object>> buyStudyModule(@Field("id") int id);

        @FormUrlEncoded
        @POST("/module/preview.htm")
        Observable<Response<NoteModel>> preViewNote(@Field("id") int id);

        @FormUrlEncoded
        @POST("/note/detail.htm")
        Observable<Response<NoteModel>> noteDetial(@Field("id") int id);

        @FormUrlEncoded
        @POST("/module/v3/list.htm")
        Observable<Response<List<StudyModule>>> getModuleList(@Field("parentId") int parentId);

        @FormUrlEncoded
        @POST("/exam/paper/detail.htm")
        Observable<Response<PaperModel>> getPaperDetial(@Field("id") int id);

        @FormUrlEncoded
        @POST("/exam/paper/simulate/detail.htm")
        Observable<Response<MoKaoPaperModel>> getMoKaoPaperDetial(@Field("simulateId") int simulateId);

        /**
         * The four Integer fields may be null and are then left out of the form body.
         */
        @FormUrlEncoded
        @POST("/member/collect/save.htm")
        Observable<Response<String>> addCollection(@Field("type") int type, @Field("folderId") int folderId,
                                                   @Field("itemId") Integer itemId,
                                                   @Field("subtitleItemId") Integer subtitleItemId, @Field("isMaterial") Integer isMaterial,
                                                   @Field("refId") Integer refId);

        /**
         * No folderId field, unlike the save call above.
         */
        @FormUrlEncoded
        @POST("/member/collect/unfavorite.htm")
        Observable<Response<String>> removeCollection(@Field("type") int type,
                                                      @Field("itemId") Integer itemId,
                                                      @Field("subtitleItemId") Integer subtitleItemId,
                                                      @Field("isMaterial") Integer isMaterial,
                                                      @Field("refId") Integer refId);

        @FormUrlEncoded
        @POST("/member/subject/v2/list.htm")
        Observable<Response<SelectedSubjectModel>> getMySelectSubject_(@Field("type") int type);

        @FormUrlEncoded
        @POST("/member/counselBook/list.htm")
        Observable<Response<SelectedSubjectModel>> getMySelectCanKaoShu(@Field("collegeSubjectId") int collegeSubjectId);

        @POST("/subject/unified/custom.htm")
        Observable<Response<List<SelectSubjectModel>>> getCustomeSubject_();

        @POST("/counselBook/custom.htm")
        Observable<Response<List<SelectSubjectModel>>> getCustomeCanKaoShu();

        @FormUrlEncoded
        @POST("/counselBook/recommend.htm")
        Observable<Response<List<Subject>>> getCustomeCanKaoShuTuiJian(@Field("collegeSubjectId") int id);

        /**
         * The id string is sent under the plural key ids.
         */
        @FormUrlEncoded
        @POST("/member/subject/saveUnifiedSubject.htm")
        Observable<Response<String>> saveCustomSubject(@Field("ids") String id);

        @FormUrlEncoded
        @POST("/member/subject/saveByCollegeSubject.htm")
        Observable<Response<String>> saveCustomNoTKSubject(@Field("ids") String id);

        /**
         * The ids string goes under counselBookIds next to the int collegeSubjectId.
         */
        @FormUrlEncoded
        @POST("/member/counselBook/custom.htm")
        Observable<Response<String>> saveCanKaoSHu(@Field("collegeSubjectId") int collegeSubjectId, @Field("counselBookIds") String ids);

        @FormUrlEncoded
        @POST("/subject/unifiedSubject/searchName.htm")
        Observable<Response<List<Subject>>> searchSubjects(@Field("name") String name);

        @FormUrlEncoded
        @POST("/subject/collegeSubject/searchByName.htm")
        Observable<Response<List<Subject>>> searchNoTKSubjects(@Field("name") String name);

        @FormUrlEncoded
        @POST("/counselBook/search.htm")
        Observable<Response<List<Subject>>> searchCanKaoShu(@Field("name") String name);

        @FormUrlEncoded
        @POST("/subject/collegeSubject/searchByCondition.htm")
        Observable<Response<List<Subject>>> searchByConditionSubjects(@Field("collegeCode") String collegeCode, @Field("majorCode") String majorCode);

        @POST("/member/exercise/num.htm")
        Observable<Response<ExerciseNumModel>> getExerciseNum();

        @FormUrlEncoded
        @POST("/member/exercise/saveNum.htm")
        Observable<Response<String>> saveExerciseNum(@Field("intelligent") int intelligent, @Field("special") int special, @Field("mistake") int mistake);

        @FormUrlEncoded
        @POST("/ad/list.htm")
        Observable<Response<List<TiKuMainAdvertis>>> getAdvertisment(@Field("positionId") int positionId);

        @FormUrlEncoded
        @POST("/v2/course/paper/submit.htm")
        Observable<Response<Object>> coursePaperSubmit(@Field("paperId") int paperId, @Field("courseId") int courseId);

        @POST("/hot/college/list.htm")
        Observable<Response<List<ApplyCollege>>> hotCollege();

        @FormUrlEncoded
        @POST("/chapter/detail.htm")
        Observable<Response<QuestionCourseVideo>> getCourseVideo(@Field("id") int id);

        @POST("/tips/random.htm")
        Observable<Response<TipsModel>> getTips();

        @FormUrlEncoded
        @POST("/channel/sendH5GiftPack.htm")
        Observable<Response<ReportGift>> getReportGift(@Field("type") int type, @Field("id") int id);

        /**
         * Same path and field as commitPaper.
         */
        @FormUrlEncoded
        @POST("/exam/paper/submit.htm")
        Observable<Response<PracticeModel>> commitPaperOld(@Field("userExercise") String userExercise);

        @FormUrlEncoded
        @POST("/exam/paper/exercise/rank.htm")
        Observable<Response<QuestionsIndexRank>> getQuestionRank(@Field("paperId") int paperId);

        @FormUrlEncoded
        @POST("/channel/exercise/rank.htm")
        Observable<Response<RankListModel>> getRankList(@Field("channelId") int channelId);

        @FormUrlEncoded
        @POST("/member/simulate/rank.htm")
        Observable<Response<MoKaoRank>> getMoKaoRankList(@Field("simulateId") int simulateId);

        @POST("/member/favorite/subject.htm")
        Observable<Response<List<WrongQuestionTop>>> collectTopQuestionKnowledgeList();

        @FormUrlEncoded
        @POST("/member/collectFolder/listAll.htm")
        Observable<Response<List<CollectQuestionKnowledge>>> collectQuestionKnowledgeList(@Field("type")int type);

        /**
         * The first key is Id with a capital I.
         */
        @FormUrlEncoded
        @POST("/member/collectFolder/save.htm")
        Observable<Response<CollectQuestionAddOrDelete>> addCollectQuestionKnowledge(@Field("Id")String item,@Field("type")int type,@Field("name") String name);

        @FormUrlEncoded
        @POST("/member/collectFolder/remove.htm")
        Observable<Response<CollectQuestionAddOrDelete>> deleteCollectQuestionKnowledge(@Field("type")int type,@Field("id")int id);

        /**
         * page and pageSize come from the caller's CourseFilter.
         */
        @FormUrlEncoded
        @POST("/studyTab/member.htm")
        Observable<Response<List<UserList>>> getUserList(@Field("unifiedSubjectId") String unifiedSubjectId, @Field("collegeSubjectId") String collegeSubjectId, @Field("counselBookId") String counselBookId, @Field("page")int page, @Field("pageSize")int pageSize);

        @FormUrlEncoded
        @POST("/simulate/member.htm")
        Observable<Response<List<UserList>>> getMoKaoUserList(@Field("simulateId") int simulateId,@Field("page")int page, @Field("pageSize")int pageSize);

        @FormUrlEncoded
        @POST("/search.htm")
        Observable<Response<List<V2SearchQuestionModel>>> v2searchQuestion(@Field("type")int type, @Field("keyword")String keyword, @Field("page")int page, @Field("pageSize")int pageSize);


        @FormUrlEncoded
        @POST("/module/list.htm")
        Observable<Response<List<ModuleSecondModel>>> getSecondModuleList(@Field("parentId") int id);

        @FormUrlEncoded
        @POST("/module/v3/list.htm")
        Observable<Response<List<ChildrenModel>>> getChildModuleList(@Field("parentId") int id);

        @FormUrlEncoded
        @POST("/module/expand.htm")
        Observable<Response<List<ChildrenModel>>> getExpandList(@Field("parentId") int id);

        @FormUrlEncoded
        @POST("/read/module/expand.htm")
        Observable<Response<List<ChildrenModel>>> getReadExpandList(@Field("parentId") int id);

        @FormUrlEncoded
        @POST("/read/module/list.htm")
        Observable<Response<List<ChildrenModel>>> getChildReadList(@Field("parentId") int id);

        @POST("/v2/journal.htm")
        Observable<Response<PostgraduateDaily>> getPostgraduateDaily();

        @FormUrlEncoded
        @POST("/module/freeUnlock.htm")
        Observable<Response<Object>> doFreeUnlock(@Field("id") int id);

        @FormUrlEncoded
        @POST("/v2/channel/doExercise.htm")
        Observable<Response<DoExerciseModel>> doExercise(@Field("id") int id);

        /**
         * Sent under the lowercase key topN.
         */
        @FormUrlEncoded
        @POST("/predictionrank/totalrank.htm")
        Observable<Response<PredictionRankModel>> getTotalRankList(@Field("topN") int topN);

        @FormUrlEncoded
        @POST("/predictionrank/subjectRank.htm")
        Observable<Response<PredictionRankModel>> getSigleRankList(@Field("topN") int topN, @Field("subjectId") int subjectId);

        @FormUrlEncoded
        @POST("/member/singleSubject/capabilityAnalysis.htm")
        Observable<Response<CapabilityAnalyseSubject>> getSubjectAbilityAnaly(@Field("subjectId") int subjectId);

        @POST("/member/prediction/capabilityAnalysis.htm")
        Observable<Response<CapabilityAnalyse>> getCapability();

        @FormUrlEncoded
        @POST("/majorMaterial/list.htm")
        Observable<Response<List<ProfessionalInformation>>> getProfessionInfoList(@Field("collegeCode") String collegeCode,
                                                                                  @Field("majorCode") String majorCode,
                                                                                  @Field("page") int page,
                                                                                  @Field("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/majorMaterial/detail.htm")
        Observable<Response<ProfessionalInformationDetial>> getProfessionInfoDetial(@Field("id") int id);

        @FormUrlEncoded
        @POST("/vipDesc/content.htm")
        Observable<Response<VipContent>> getVipContent(@Field("type") int type);

        @FormUrlEncoded
        @POST("/reference/content.htm")
        Observable<Response<ProfessionalTopContent>> getProfessionalTop(@Field("position") int position);

        /**
         * expireDate is sent under that key from the String parameter named date.
         */
        @FormUrlEncoded
        @POST("/module/vipUnlock.htm")
        Observable<Response<String>> doVipUnlock(@Field("id") String item, @Field("expireDate") String date, @Field("type") int type);

        @FormUrlEncoded
        @POST("/ad/browse.htm")
        Observable<Response<String>> sendAdBrowse(@Field("adId") String id);

        @POST("/signIn/getRandomSignIn.htm")
        Observable<Response<RandomSignIn>> randomSignIn();

        /**
         * The payload is read as a Boolean.
         */
        @POST("/version/support.htm")
        Observable<Response<Boolean>> getVersion();

        @POST("/version/lastUpdate.htm")
        Observable<Response<UpdateVersionInfo>> getVersionInfo();

        /**
         * Both ids are sent as text.
         */
        @FormUrlEncoded
        @POST("/richText/detail.htm")
        Observable<Response<RichTextDetial>> getRichTextDetial(@Field("contentId")String contentId, @Field("moduleId")String moduleId);

    }
}

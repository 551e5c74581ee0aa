/*
 * Drives the course detail screen. It reads a course or live id from the launching intent, fetches
 * the course detail, picks the lesson to open, decides whether that lesson may play, and pushes
 * the results to the view's player and tab fragments. The accepted CourseDetail is kept in course
 * and the lesson handed to the player in playingChild. The playback checks, the next-lesson search
 * and the download, add and rating actions all read these two fields. Each network call is an Rx
 * chain subscribed on the main thread; its Subscription is kept in a field and registered with
 * addSubscription. Between listenEvent and stopListenEvent, CourseEvent and UpdateCourseEvent
 * posts on RxBus make the view call updateCourseDetial.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.db.DatabaseHelper;
import com.valrevio.kdtk.main.downloadutil.DownloadController;
import com.valrevio.kdtk.main.downloadutil.DownloadInfo;
import com.valrevio.kdtk.main.downloadutil.DownloadVideoService;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.CCDefinition;
import com.valrevio.kdtk.main.model.ConsultantModel;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.LastWatch;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.VideoPlayOver;
import com.valrevio.kdtk.main.model.event.CourseEvent;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;
import com.valrevio.kdtk.main.network.CourseApi;
import com.valrevio.kdtk.main.network.GroupApi;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import io.rong.eventbus.EventBus;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

final class CourseDetailPresenter extends BasePresenter<CourseDetailContract.View> implements CourseDetailContract.Presenter {
    private static final String TAG = CourseDetailPresenter.class.getSimpleName();
    /**
     * Course to fetch. It stays 0 when the intent carried no id, and init then reports failure
     * unless a live id was given.
     */
    private long courseId;
    private Subscription detailSubs;
    private Subscription rateSubs;
    /**
     * Edition id from the editionId extra, 0 by default. requestCourseDetail passes it to
     * receivedCourseDetail and to the intro tab.
     */
    private int targetEditionId;

    private Subscription subSubs;
    private Subscription subConsult;
    private Subscription subPape;
    private Subscription subCCVideoInfo;
    private Subscription cancleCollectSubs;
    private Subscription collectSubs;
    /**
     * Last detail accepted by a fetch handler, and null until then. videoEnablePlayOrNot and
     * getInitCourseChild dereference it without a check, so they may only run once it is set.
     */
    private CourseDetail course;
    /**
     * Lesson most recently handed to the player by playVideo. Its id is where
     * findNextPlayableVideo resumes; null makes the search start at the first lesson.
     */
    private CourseChapter.Child playingChild;
    private Subscription subUpdateCourse;
    private Subscription subscriptionVideoOver;
    private Subscription subCourse;
    private Subscription subsPause;
    /**
     * Set by init only when the intent has a non-empty live_id extra; in that case the course
     * extras are not read.
     */
    private String liveId;
    /**
     * Kind of add last requested in clickAddToMyCourses. A value of 1 selects the VIP unlock call
     * and its texts; any other value selects the plain add.
     */
    private int type;

    private Subscription addSubs;
    private Subscription subsAppContent;
    private Subscription subscriptionPushBrowse;
    /**
     * Id of the lesson to open first, compared against child ids. It comes from the categoryId
     * extra and is reset to 0 for URI launches. getInitCourseChild fills it from the last-watch
     * chapter id when it is 0. A non-zero value makes the handlers resume at the saved watch
     * point.
     */
    private int categoryId_;

    CourseDetailPresenter() {
    }

    /**
     * A new subscriber for each add or unlock chain in clickAddToMyCourses, as a spent one delivers
     * nothing. It receives the refetched course detail, not the subscribe result. The toast text
     * depends on the type field stored by the last clickAddToMyCourses call.
     */
    private ApiSubscriber<CourseDetail> newAddSubscriber() {
        return new ApiSubscriber<CourseDetail>() {

        @Override
        protected void error(String msg, Throwable e) {
            if (isViewAttached()) {
                getView().hideLoadingView(false);
            }
            if (isViewAttached()) {
                getView().showErrorMessage(msg);
            }
        }

        @Override
        protected void success(CourseDetail data) {
            if (type == 1) {
                getView().showErrorMessage("解锁成功");
            } else {
                getView().showErrorMessage("添加成功");
            }
            // Posted on the io.rong EventBus after every successful refetch, before the status
            // check, so it goes out even when the result is then rejected.
            EventBus.getDefault().post(new UpdateCourseEvent("1"));
            // Only status "1" is shown after an add. getStatus must be non-null, or equals throws.
            if (data.getStatus().equals("1")) {
               CourseDetailPresenter.this.course = data;
                int watchPoint = 0;
                Pair<CourseChapter.Child, Pair<Integer, Integer>> pair = getInitCourseChild();
                CourseChapter.Child partVideo = null;
                Pair<Integer, Integer> partInfo = new Pair<>(0, 0);
                if (pair != null) {
                    partVideo = pair.first;
                    partInfo = pair.second;
                }
                // Checked after getInitCourseChild. A categoryId_ just copied from the last-watch
                // chapter therefore also enables resuming at the saved point.
                if (categoryId_ != 0) {
                    LastWatch lastWatch = CourseDetailPresenter.this.course.getLastWatch();
                    if (lastWatch != null) {
                        watchPoint = lastWatch.getWatchPoint();
                    }
                }
                // Unlike requestCourseDetail, this passes "1" and a watch point of 0 to the view,
                // and edition 0 to the intro tab. playVideoItem below still gets the saved point.
                getView().receivedCourseDetail(CourseDetailPresenter.this.course, "1", partVideo, 0, targetEditionId);
                boolean isCCIjkVideo = partVideo != null && !TextUtils.isEmpty(partVideo.getCcid());
                int videoEnablePlay = playVideoItem(partVideo, partInfo, isCCIjkVideo, watchPoint, false );
                // The catalog marks the lesson only when it actually passed the play checks;
                // otherwise it gets null.
                getView().updateCatalogFragment(CourseDetailPresenter.this.course, CourseDetailPresenter.this.course.getCourseChapterLists(), videoEnablePlay == Constants.PLAY_VIDEO ? partVideo : null);
                getView().updateIntroFragment(CourseDetailPresenter.this.course, 0);
                getView().updateClassPracticeFragment(CourseDetailPresenter.this.course.getCoursePapers(), CourseDetailPresenter.this.course);
                getView().updateResourceFragment(CourseDetailPresenter.this.course.getCourseSourseLists(),CourseDetailPresenter.this.course.getCourseEntityLists() );
                getView().updateMoreContentFragment(CourseDetailPresenter.this.course.getCourseSourseLists(),CourseDetailPresenter.this.course.getCourseEntityLists(), CourseDetailPresenter.this.course.getTeachers() );
            } else {
                getView().showErrorMessage("未找到相关资源");
            }

        }
    };
    }

    @Override
    public boolean init(Intent intent) {
        // A URI launch takes precedence over extras. The id query parameter goes through
        // parseLongWithDefault with 0 as the fallback.
        Uri data = intent.getData();
        if (data != null) {
            String idQueryParameter = data.getQueryParameter("id");
            this.courseId = ValueUtils.parseLongWithDefault(idQueryParameter, 0);
            categoryId_ = 0;
        } else {
            // A non-empty live_id extra takes this branch, so course_id, categoryId and editionId
            // are then ignored.
            if(!TextUtils.isEmpty(intent.getStringExtra("live_id"))){
                liveId = intent.getStringExtra("live_id");
            }else{
                this.courseId = intent.getLongExtra("course_id", 0);
                this.categoryId_ = intent.getIntExtra("categoryId", 0);
                this.targetEditionId = intent.getIntExtra("editionId", 0);
            }
        }
        // True when there is something to show: a positive course id or a live id. For example,
        // course_id -5 with no live_id returns false.
        return this.courseId > 0 || !TextUtils.isEmpty(liveId);
    }

    @Override
    public void listenEvent() {
        // Drops an earlier CourseEvent subscription, so calling listenEvent again does not leave
        // the first listener running.
        if (RxUtils.checkSubscribing(subCourse)) {
            subCourse.unsubscribe();
        }
        subCourse = RxBus.getDefault().toObservable(CourseEvent.class).subscribe(new RxBusSubscriber<CourseEvent>() {
            @Override
            protected void onEvent(CourseEvent courseEvent) {
                getView().updateCourseDetial();
            }
        });
        addSubscription(subCourse);
        subUpdateCourse = RxBus.getDefault().toObservable(UpdateCourseEvent.class).subscribe(new RxBusSubscriber<UpdateCourseEvent>() {
            @Override
            protected void onEvent(UpdateCourseEvent updateCourseEvent) {
                getView().updateCourseDetial();
            }
        });
        addSubscription(subUpdateCourse);
    }

    @Override
    public void stopListenEvent() {
        // Both fields are assigned only in listenEvent, so this must follow a listenEvent call.
        subCourse.unsubscribe();
        subUpdateCourse.unsubscribe();
    }

    @Override
    public void requestCourseDetail() {
        // A running fetch is cancelled, so only the latest response reaches the view.
        if (RxUtils.checkSubscribing(detailSubs)) {
            detailSubs.unsubscribe();
        }

        // Loading is shown when the request subscribes, which happens on the main thread as
        // subscribeOn asks. It is hidden after the request ends, whether it succeeded or failed.
        detailSubs = CourseApi.getCourseDetail(courseId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doAfterTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CourseDetail>() {

                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(CourseDetail data) {
                        // Unbought courses are shown only with status "1"; bought ones with "1" or
                        // "0". An unbought course with another status shows the not-found message.
                        // A bought one with another status changes nothing on screen.
                        if (!data.isBought()) {
                            if (data.getStatus().equals("1")) {
                               CourseDetailPresenter.this.course = data;
                                int watchPoint = 0;
                                LastWatch lastWatch = CourseDetailPresenter.this.course.getLastWatch();
                                // Here the watch point is read before getInitCourseChild runs.
                                // Example: categoryId_ 0 and a last watch in chapter 12 at point
                                // 300 give watchPoint 0 in this branch, and categoryId_ then
                                // becomes 12. The bought branch below reads it afterwards and gets
                                // 300.
                                if (categoryId_ != 0 && lastWatch != null) {
                                    watchPoint = lastWatch.getWatchPoint();
                                }
                                Pair<CourseChapter.Child, Pair<Integer, Integer>> pair = getInitCourseChild();
                                CourseChapter.Child partVideo = null;
                                Pair<Integer, Integer> partInfo = new Pair<>(0, 0);
                                if (pair != null) {
                                    partVideo = pair.first;
                                    partInfo = pair.second;
                                }
                                boolean isCCIjkVideo = partVideo != null && !TextUtils.isEmpty(partVideo.getCcid());
                                // The view receives the detail before playVideoItem calls
                                // playVideo or playVideoUnable on it.
                                getView().receivedCourseDetail(CourseDetailPresenter.this.course, "0", partVideo, watchPoint, targetEditionId);
                                // isShowToast is false for this automatic pick. A blocked lesson
                                // reports its state through playVideoUnable without a message.
                                int videoEnablePlay = playVideoItem(partVideo, partInfo, isCCIjkVideo, watchPoint, false);
                                getView().updateCatalogFragment(CourseDetailPresenter.this.course, CourseDetailPresenter.this.course.getCourseChapterLists(), videoEnablePlay == Constants.PLAY_VIDEO ? partVideo : null);
                                getView().updateIntroFragment(CourseDetailPresenter.this.course, targetEditionId);
                                getView().updateClassPracticeFragment(CourseDetailPresenter.this.course.getCoursePapers(), CourseDetailPresenter.this.course);
                                getView().updateResourceFragment(CourseDetailPresenter.this.course.getCourseSourseLists(),CourseDetailPresenter.this.course.getCourseEntityLists() );
                                getView().updateMoreContentFragment(CourseDetailPresenter.this.course.getCourseSourseLists(),CourseDetailPresenter.this.course.getCourseEntityLists(), CourseDetailPresenter.this.course.getTeachers() );
                            } else {
                                getView().showErrorMessage("未找到相关资源");
                            }
                        } else {
                            if (data.getStatus().equals("1") || data.getStatus().equals("0")) {
                               CourseDetailPresenter.this.course = data;
                                int watchPoint = 0;
                                Pair<CourseChapter.Child, Pair<Integer, Integer>> pair = getInitCourseChild();
                                CourseChapter.Child partVideo = null;
                                Pair<Integer, Integer> partInfo = new Pair<>(0, 0);
                                if (pair != null) {
                                    partVideo = pair.first;
                                    partInfo = pair.second;
                                }
                                LastWatch lastWatch = CourseDetailPresenter.this.course.getLastWatch();
                                // Read after getInitCourseChild, so a categoryId_ filled from the
                                // last watch counts here.
                                if (categoryId_ != 0 && lastWatch != null) {
                                    watchPoint = lastWatch.getWatchPoint();
                                }
                                getView().receivedCourseDetail(CourseDetailPresenter.this.course, "0", partVideo, watchPoint, targetEditionId);
                                boolean isCCIjkVideo = partVideo != null && !TextUtils.isEmpty(partVideo.getCcid());
                                int videoEnablePlay = playVideoItem(partVideo, partInfo, isCCIjkVideo, watchPoint, false);
                                getView().updateCatalogFragment(CourseDetailPresenter.this.course, CourseDetailPresenter.this.course.getCourseChapterLists(), videoEnablePlay == Constants.PLAY_VIDEO ? partVideo : null);
                                getView().updateIntroFragment(CourseDetailPresenter.this.course, targetEditionId);
                                getView().updateClassPracticeFragment(CourseDetailPresenter.this.course.getCoursePapers(), CourseDetailPresenter.this.course);
                                getView().updateResourceFragment(CourseDetailPresenter.this.course.getCourseSourseLists(),CourseDetailPresenter.this.course.getCourseEntityLists() );
                                getView().updateMoreContentFragment(CourseDetailPresenter.this.course.getCourseSourseLists(),CourseDetailPresenter.this.course.getCourseEntityLists(), CourseDetailPresenter.this.course.getTeachers() );
                            }
                        }
                    }
                });
        addSubscription(detailSubs);
    }



    /**
     * Returns the first state that matches, in this fixed order: no lesson, not logged in, not
     * paid, zero duration, empty ccid, otherwise PLAY_VIDEO. Example: a free lesson with duration
     * 0 and ccid "x" for a user who is not logged in. It skips NOT_LOGIN because ccid is non-null,
     * passes NOT_PAY because it is free, and returns NOT_UPLOAD. Messages appear only when
     * isShowToast is set and a view is attached.
     */
    private int videoEnablePlayOrNot(CourseChapter.Child item, boolean isShowToast) {
        // UserInfoPref is read on every call. A null user blocks only lessons whose ccid is null.
        UserInfo userInfo = UserInfoPref.get(getActivity());
        int state;
        if (item == null) {
            if (isShowToast && isViewAttached()) {
                getView().showMessage("该课程无视频");
            }
            state = Constants.NO_COURSE_CATAGORIES;
        } else if (userInfo == null && item.getCcid() == null) {
            if (isShowToast && isViewAttached()) {
                getView().showMessage("你没有登录,请登录后再尝试操作");
            }
            state = Constants.NOT_LOGIN;
        } else if (!course.isBought() && !item.isFree()) {
            if (isShowToast && isViewAttached()) {
                getView().showMessage("请购买或添加\n课程后再播放");
            }
            state = Constants.NOT_PAY;
        } else if (item.getDuration() == 0) {
            if (isShowToast && isViewAttached()) {
                getView().showMessage("该视频暂未上传");
            }
            state = Constants.NOT_UPLOAD;
        } else if (TextUtils.isEmpty(item.getCcid())) {
            if (isShowToast && isViewAttached()) {
                getView().showMessage("该视频暂未上传");
            }
            state = Constants.NO_URL;
        } else {
            state = Constants.PLAY_VIDEO;
        }
        return state;
    }

    @Nullable
    private Pair<CourseChapter.Child, Pair<Integer, Integer>> getInitCourseChild() {
        Pair<CourseChapter.Child, Pair<Integer, Integer>> pair = null;
        // This writes the field, so the last-watch chapter id stays the start id for later calls
        // and for the watch-point checks in the handlers.
        if(categoryId_==0&& course.getLastWatch()!=null){
            categoryId_= course.getLastWatch().getChapterId();
        }
        if (categoryId_ != 0) {
            // The second element of the returned pair is (chapter index, lesson index).
            pair = findPlayableVideoById(course.getCourseChapterLists(), course, categoryId_);
        }
        // Falls back when the id matched no lesson or is still 0. The fallback is the lesson after
        // playingChild, or the first lesson when nothing has played yet.
        if (pair==null ||categoryId_ == 0){
            long id = playingChild == null ? 0 : playingChild.getId();
            pair = findNextPlayableVideo(course.getCourseChapterLists(), course, id);
        }
        return pair;
    }

    private Pair<CourseChapter.Child, Pair<Integer, Integer>> getNextCourseChild() {
        // Starts from the lesson now playing; a null playingChild gives the first lesson.
        long id = playingChild == null ? 0 : playingChild.getId();
        return findNextPlayableVideo(course.getCourseChapterLists(), course, id);
    }

    @Override
    public void requestCCLiveVideo(int sourceId) {
        getView().startLivePlay(sourceId);
    }

    @Override
    public int playVideoItem(CourseChapter.Child item, Pair<Integer, Integer> position, boolean isCCIjkVideo, int watchPoint, boolean isShowToast) {
        int state;
        // The returned state lets callers tell whether the lesson was started. Every state other
        // than PLAY_VIDEO is handed to playVideoUnable together with the lesson.
        state = videoEnablePlayOrNot(item, isShowToast);
        if (state == Constants.PLAY_VIDEO) {
            playVideo(item, position, isCCIjkVideo, watchPoint);
        } else {
            getView().playVideoUnable(item, isCCIjkVideo, state);
        }
        return state;
    }

    @Override
    public void playNextVideo(int categoryId) {
        // Needs a loaded course with chapters; before that it only shows a loading toast.
        if (course != null && course.getCourseChapterLists() != null) {
            Pair<CourseChapter.Child, Pair<Integer, Integer>> pair = getNextCourseChild();
            if (pair == null) {
                if (isViewAttached()) {
                    getView().showToast("没有下一个可播放的视频了");
                }
            } else {
                int watchPoint = 0;
                // Whenever categoryId_ is non-zero, the saved last-watch point is also used as the
                // start of the next lesson.
                if(categoryId_!=0){
                    LastWatch lastWatch =  course.getLastWatch();
                    if (lastWatch != null) {
                        watchPoint= lastWatch.getWatchPoint();
                    }
                }
                // isShowToast is true because this is a user request, so a blocked lesson shows
                // its reason.
                playVideoItem(pair.first, pair.second, !TextUtils.isEmpty(pair.first.getCcid()), watchPoint,true);
            }
        } else {
            if (isViewAttached()) {
                getView().showToast("课程信息加载中…");
            }
        }
    }

    @Override
    @Deprecated
    public CourseChapter.Child getFirstVideo() {
        return null;
    }

    @Override
    @Deprecated
    public void playPreviousVideo() {
    }

    private void playVideo(CourseChapter.Child item, Pair<Integer, Integer> position, boolean isCCIjkVideo, int watchPoint) {
        // playingChild changes only for lessons that passed the checks, so a blocked pick does not
        // move the next-lesson position.
        playingChild = item;
        getView().playVideo(item, position, isCCIjkVideo, watchPoint);
    }

    @Nullable
    private static Pair<CourseChapter.Child, Pair<Integer, Integer>> findNextPlayableVideo(List<CourseChapter> catalogs, CourseDetail courseDetail, long currentChapterId) {
        if (catalogs != null && courseDetail != null) {
            // With id 0 the first non-null lesson is returned at once. Otherwise the search arms
            // on the lesson with that id and returns the next non-null one, even in a later
            // chapter. Example: chapters [[5, 6], [9]] with id 6 give lesson 9 at (1, 0); id 9 or
            // an unknown id gives null. Each chapter's children list must be non-null.
            boolean ready = currentChapterId == 0;
            for (int i = 0; i < catalogs.size(); i++) {
                CourseChapter catalog = catalogs.get(i);
                List<CourseChapter.Child> children = catalog.getChildren();
                for (int j = 0; j < children.size(); j++) {
                    CourseChapter.Child video = children.get(j);
                    if (video == null) {
                        continue;
                    }
                    if (ready) {
                        return new Pair<>(video, new Pair<>(i, j));
                    } else if (currentChapterId == video.getId()) {
                        ready = true;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private static Pair<CourseChapter.Child, Pair<Integer, Integer>> findPlayableVideoById(List<CourseChapter> catalogs, CourseDetail courseDetail, long currentChapterId) {
        if (catalogs != null && courseDetail != null) {
            boolean present = courseDetail.isBought();

            for (int i = 0; i < catalogs.size(); i++) {
                CourseChapter catalog = catalogs.get(i);
                List<CourseChapter.Child> children = catalog.getChildren();
                for (int j = 0; j < children.size(); j++) {
                    CourseChapter.Child video = children.get(j);
                    if (video == null) {
                        continue;
                    }
                    // Returns only an exact id match, e.g. (0, 1) for the second lesson of the
                    // first chapter, and null when no lesson has the id.
                    if (currentChapterId == video.getId()) {
                        return new Pair<>(video, new Pair<>(i, j));
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private static CourseChapter.Child findPreviousPlayableVideo(List<CourseChapter> catalogs, CourseDetail courseDetail, long currentChapterId) {
        if (catalogs != null && courseDetail != null) {
            boolean present = courseDetail.isBought();
            CourseChapter.Child prevVideo = null;

            for (CourseChapter catalog : catalogs) {
                for (CourseChapter.Child video : catalog.getChildren()) {
                    if (video == null) {
                        continue;
                    }
                    // Remembers the last non-null lesson seen and returns it at the match. The
                    // first lesson or an unknown id therefore gives null. Example: [[5, 6], [9]]
                    // with id 9 returns lesson 6.
                    if (currentChapterId != video.getId()) {
                        prevVideo = video;
                        continue;
                    }
                    return prevVideo;
                }
            }
        }
        return null;
    }

    @Override
    public void clickDownload() {
        // Does nothing until the detail and its chapters are loaded. Only bought courses reach the
        // download dialog.
        if (course != null && course.getCourseChapterLists() != null) {
            if (!course.isBought()) {
                if (isViewAttached()) {
                    getView().showMessage("请购买或添加\n课程后再下载");
                }
            } else {
                if (isViewAttached()) {
                    getView().showDownloadDialog(course, course.getCourseChapterLists());
                }
            }
        }
    }

    @Override
    public void clickConsult() {

    }

    @Override
    public void clickShare() {
        if (isViewAttached()) {
            getView().showShare();
        }
    }

    @Override
    public void clickShareInFullScreen() {
        if (isViewAttached()) {
            getView().showShareInFullScreen();
        }
    }

    @Override
    public void clickAddToMyCourses(int type, String targetEditionId) {
        // Stored for the add subscriber, which picks its success text from it.
        this.type = type;
        // A tap while an add is still running, or before the course has loaded, is ignored.
        if (!RxUtils.checkSubscribing(addSubs)&&course!=null) {
            CourseDetailContract.View view = getView();
            if (view != null) {
                if (!UserLoginComponent.isLoggedIn(getActivity())) {
                    UserLoginComponent.gotoLoginView(view);
                }else{
                    // Decided from the cached detail. After a successful add, the refetched detail
                    // replaces it.
                    if (course.isBought()){
                        if(type==1){
                            view.showErrorMessage("已经解锁过了");
                        }else{
                            view.showErrorMessage("已经添加过该课程了");
                        }

                    }else{
                        if(type==1){
                            // The String targetEditionId parameter goes to the API; the int field
                            // of the same name is left unchanged.
                            addSubs = CourseApi.subscribeVipCourse(courseId, targetEditionId)
                                    .doOnSubscribe(() -> getView().showLoadingView())
                                    .doAfterTerminate(() -> getView().hideLoadingView(false))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .concatMap(r -> CourseApi.getCourseDetail(courseId)).subscribe(newAddSubscriber());
                        }else{
                            // concatMap replaces the subscribe result with a fresh
                            // getCourseDetail, so the subscriber sees the updated isBought.
                            // Loading is tied to the first call and is hidden once that call ends,
                            // while the refetch may still be running.
                            addSubs = CourseApi.subscribeCourse(courseId, targetEditionId)
                                    .doOnSubscribe(() -> getView().showLoadingView())
                                    .doAfterTerminate(() -> getView().hideLoadingView(false))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .concatMap(r -> CourseApi.getCourseDetail(courseId)).subscribe(newAddSubscriber());
                        }
                        addSubscription(addSubs);
                    }
                }
            }
        }
    }

    @Override
    public void resultFromOrderCourse() {
        // Refetches so that an order placed elsewhere shows up in isBought and the catalog.
        requestCourseDetail();
    }

    @Override
    public void collectCourse() {
        CourseDetailContract.View view = getView();
        if (view != null) {
            if (!UserLoginComponent.isLoggedIn(getActivity())) {
                UserLoginComponent.gotoLoginView(view);
            } else if(!RxUtils.checkSubscribing(collectSubs)){
                collectSubs = CourseApi.collectionCourse(3, courseId).subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<String>() {

                            @Override
                            protected void error(String msg, Throwable e) {
                                if (isViewAttached()) {
                                    getView().collectFail(msg);
                                }
                            }

                            @Override
                            protected void success(String data) {
                                if (isViewAttached()) {
                                    getView().collectSuss(data);
                                }
                            }
                        });
                addSubscription(collectSubs);
            }
        }

    }

    @Override
    public void cancleCollectCourse() {
        CourseDetailContract.View view = getView();
        if (view != null) {
            if (!UserLoginComponent.isLoggedIn(getActivity())) {
                UserLoginComponent.gotoLoginView(view);
            } else if(!RxUtils.checkSubscribing(cancleCollectSubs)){
                cancleCollectSubs = CourseApi.cancleCollectCourse(3, courseId)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<String>() {

                            @Override
                            protected void error(String msg, Throwable e) {
                                if (isViewAttached()) {
                                    getView().cancleCollectFail(msg);
                                }
                            }

                            @Override
                            protected void success(String data) {
                                if (isViewAttached()) {
                                    getView().cancleCollectSuss(data);
                                }
                            }
                        });
                addSubscription(cancleCollectSubs);
            }
        }
    }

    @Override
    public void clickRateDialogConfirm(float rating) {
        if (course != null) {
            // Unlike collecting, rating restarts: a running rating call is cancelled first.
            if (RxUtils.checkSubscribing(rateSubs)) {
                rateSubs.unsubscribe();
            }
            // The rating is rounded up to an int: 3.5 gives 4, 4.0 gives 4 and 0.5 gives 1.
            // doOnTerminate hides loading before the subscriber's callbacks run.
            rateSubs = CourseApi.scoreCourse(course.getId(), (int) Math.ceil(rating)).doOnSubscribe(() -> getView().showLoadingView())
                    .doOnTerminate(() -> getView().hideLoadingView(false))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Object>() {
                        @Override
                        protected void error(String msg, Throwable e) {
                            if (isViewAttached()) {
                                getView().showErrorMessage(msg);
                            }
                        }

                        @Override
                        protected void success(Object data) {
                            getView().showToast("您的评分已经记下啦");
                        }
                    });
            addSubscription(rateSubs);
        }
    }

    @Override
    public void clickCourseRating() {
        if (course != null) {
            // isScored comes from the cached detail, so a rating sent from this screen counts only
            // after a refetch.
            if (course.isScored()) {
                getView().showToast("您已经为该课堂评过分了");
            } else {
                if (isViewAttached()) {
                    getView().showRatingDialog(course);
                }
            }
        }
    }

    @Override
    public void sendLookProgress(int chapterId, int watchPoint, int watchInterval) {
        // Each call overwrites subSubs without cancelling, so earlier uploads keep running and
        // stay registered through addSubscription. Success is ignored, and errors appear as
        // toasts.
        subSubs = CourseApi.uploadProgress(chapterId, watchPoint, watchInterval)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(Object data) {

                    }
                });
        addSubscription(subSubs);
    }

    @Override
    public void requestConsult(int productId) {
        // Not guarded: each call starts another request and overwrites the field.
        subConsult = GroupApi.getConsultant(productId).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConsultantModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(ConsultantModel data) {
                        getView().showConsultant(data);
                    }
                });
        addSubscription(subConsult);
    }

    @Override
    public void requestionPaperInfo(int id) {
        // Loading covers the whole paper request; the paper is passed to updateExamInfo unchanged.
        subPape = QuestionsApi.getPaperDetial(id)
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

    @Override
    public void downloadMedia(List<CourseChapter.Child> childList) {

        Context context = getActivity();
        if (context != null) {
            // 选中的小节记入下载库并交给下载服务，“我的下载”中可见
            for (CourseChapter.Child child : childList) {
                addDownload(context, child);
            }
            // The service is started once, after every selected lesson has been queued.
            context.startService(new Intent(context, DownloadVideoService.class));

            getView().showMessage("确认下载\n可在我的下载中查看");
        }
    }

    /**
     * 记下小节的课程、章、小节（DatabaseHelper），加入 DownloadController 的下载队列；
     * 视频未上传或已下载过的跳过
     */
    private void addDownload(Context context, CourseChapter.Child child) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        // Skipped when there is no course, when the lesson has no ccid, or when the ccid is
        // already recorded as a download; the ccid is the key for the lookup.
        if (course == null || TextUtils.isEmpty(child.getCcid()) || databaseHelper.findDownLoad(child.getCcid())) {
            return;
        }
        List<CourseChapter> chapters = course.getCourseChapterLists();
        // Searches the chapters in order for the one holding this lesson, with indexOf using
        // equals. The chapter index i is stored as the chapter order and rank as the lesson's
        // position. A lesson found in no chapter inserts nothing.
        for (int i = 0; i < chapters.size(); i++) {
            CourseChapter chapter = chapters.get(i);
            int rank = chapter.getChildren().indexOf(child);
            if (rank < 0) {
                continue;
            }
            String courseId = course.getId() + "";
            // Course and chapter rows are written once and shared by later lessons; the catalog
            // row and the queue entry are written per lesson.
            if (!databaseHelper.findCourse(courseId)) {
                databaseHelper.insertCourse(courseId, course.getName(), course.getCoverImg());
            }
            if (!databaseHelper.findDownloadChapter(chapter.getId() + "")) {
                databaseHelper.insertChapter(courseId, chapter.getId() + "", chapter.getName(), i);
            }
            databaseHelper.insertCatalog(courseId, chapter.getId() + "", child.getId() + "", child.getCcid(), child.getName());
            // Queued in the WAIT state with zeroed counters. The return stops the search at the
            // first chapter that holds the lesson.
            DownloadController.insertDownloadInfo(new DownloadInfo(child.getCcid(), child.getName(), courseId,
                    chapter.getId() + "", child.getId() + "", rank + "", 0, 0, 0, DownloadInfo.WAIT));
            return;
        }
    }

    @Override
    public void requestCCVideoInfo(String duration, String videoid) {
        // duration is not sent; it goes back to the view together with the definitions. Any error
        // shows the fixed download-failure text instead of msg.
        subCCVideoInfo = CourseApi.getCCVideoInfo(videoid)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<CCDefinition>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage("添加下载失败");
                    }

                    @Override
                    protected void success(List<CCDefinition> data) {
                        getView().updateCCVideoInfo(duration, data);
                    }
                });
        addSubscription(subCCVideoInfo);
    }

    @Override
    public void requestVideoOver(int id) {
        // Sends the finished lesson's id and passes the server's VideoPlayOver to the view; errors
        // go to showMessage.
        subscriptionVideoOver = CourseApi.videoPlayOver(id).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<VideoPlayOver>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showMessage(msg);
                    }

                    @Override
                    protected void success(VideoPlayOver data) {
                        getView().videoPlayOver(data);
                    }
                });
        addSubscription(subscriptionVideoOver);
    }

    @Override
    public void sendPushBrowse(String id, String browseTime) {
        // Both outcomes are ignored; the call is only reported to the server.
        subscriptionPushBrowse = CourseApi.sendMemberPushBrowse(id,browseTime)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
            @Override
            protected void error(String msg, Throwable e) {

            }

            @Override
            protected void success(Object data) {

            }
        });
        addSubscription(subscriptionPushBrowse);
    }

    @Override
    public void updateAppContent(int type) {
        // Fetches app content for the given type and hands it to the view as received; errors show
        // their message.
        subsAppContent = UserApi.getAppContentQQ(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AppContent>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(AppContent appQQContent) {
                        getView().updateAppContent(appQQContent);
                    }
                });
        addSubscription(subsAppContent);
    }


}

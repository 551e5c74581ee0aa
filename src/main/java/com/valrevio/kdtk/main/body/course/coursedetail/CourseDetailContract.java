/*
 * Declares the paired MVP interfaces for the course detail screen. The View renders course data,
 * playback state and the results of collect, share, download and rating actions. The Presenter
 * receives the screen's launching Intent, user clicks and playback reports. Both extend the
 * matching BaseContract interfaces, so they plug into the shared MVP base. Most Presenter methods
 * return void, and the View declares receivers such as receivedCourseDetail, updateCCVideoInfo,
 * updateExamInfo and showConsultant for the data that the matching request methods name.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import android.content.Intent;
import android.util.Pair;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.CCDefinition;
import com.valrevio.kdtk.main.model.ClassPractice;
import com.valrevio.kdtk.main.model.ConsultantModel;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.CourseEntity;
import com.valrevio.kdtk.main.model.CourseSourse;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.model.VideoPlayOver;
import com.valrevio.kdtk.main.model.event.PlayProgressEvent;

import java.util.List;

public interface CourseDetailContract extends BaseContract {

    /**
     * Every method here returns void, so data reaches the view only as arguments and is never
     * fetched through a return value.
     */
    interface View extends BaseContract.View {

        void showConsultant(final ConsultantModel consultant);

        void stopPlayingByNetworkChange();

        void updateAppContent(AppContent appContent);

        void updateCatalogFragment(CourseDetail courseDetail, List<CourseChapter> chapters, CourseChapter.Child curVideo);

        void updateClassPracticeFragment(List<ClassPractice> classPractices, final CourseDetail courseDetail);

        void updateIntroFragment(CourseDetail courseDetail, int orderState);

        void updateResourceFragment(List<CourseSourse> resources, List<CourseEntity> books);

        void updateMoreContentFragment(List<CourseSourse> resources, List<CourseEntity> books, List<Teacher> teachers);

        void showMessage(String message);

        void lookProgressEvent(PlayProgressEvent event);

        void videoPlayOver(VideoPlayOver videoPlayOver);

        void sendProgressLook();

        /**
         * 视频无法播放
         */
        void playVideoUnable(CourseChapter.Child curVideo, boolean needChangeVideoName,int errorCode);

        void browseTimeSucc();

        /**
         * 更新试卷信息
         */
        void updateExamInfo(PaperModel paper);

        /**
         * 得到课程详情
         */
        void receivedCourseDetail(CourseDetail courseDetail, String status, CourseChapter.Child curVideo
                ,int startPosition,int offLinePosition);

        void updateCourseDetial();

        void updateCCVideoInfo(String mediaId, List<CCDefinition> definitionList);

        /**
         * 播放视频
         */
        void playVideo(CourseChapter.Child curVideo, Pair<Integer, Integer> positionArray,boolean needUpdateTitle,int startSeekPosition);

        void gotoOrderConfirmActivity(CourseDetail courseDetail);

        void showShare();

        void cancleCollectSuss(String msg);

        void collectSuss(String msg);

        void collectFail(String msg);

        void cancleCollectFail(String msg);

        void startLivePlay(int sourceId);

        /**
         * 评分
         */
        void showRatingDialog(CourseDetail mCourseDetial);

        void showDownloadDialog(CourseDetail mCourseDetial, List<CourseChapter> chapters);
        /**
         * 全屏分享
         */
        void showShareInFullScreen();


    }

    /**
     * Only init, playVideoItem and getFirstVideo return values; every other method here is a void
     * command or request.
     */
    interface Presenter extends BaseContract.Presenter {

        /**
         * Receives the Intent that started the screen and reports a boolean back to the caller.
         */
        boolean init(Intent intent);

        void stopListenEvent();

        /**
         * Declared as the start half of a pair with stopListenEvent; the contract itself does not
         * fix when each one is called.
         */
        void listenEvent();

        /**
         * Takes the item, its position pair, a CC video flag, a watch point and a show-toast flag,
         * and returns an int.
         */
        int playVideoItem(CourseChapter.Child item,
                          Pair<Integer, Integer> position,
                          boolean isCCIjkVideo,int watchPoint,boolean isShowToast);

        void requestCCVideoInfo(String videoId, String audioId);

        void cancleCollectCourse();

        void collectCourse();

        void requestCCLiveVideo(int sourceId);

        /**
         * 发送观看进度
         */
        void sendLookProgress(int chapterId,int watchPoint,int watchInterval);

        void requestVideoOver(int sourceId);

        void requestCourseDetail();

        void requestionPaperInfo(int mPaperId);

        void updateAppContent(int type);

        void requestConsult(int productId);

        void resultFromOrderCourse();

        /**
         * 点击加入我的课程
         */
        void clickAddToMyCourses(int type, String targetEditionId);

        void clickShare();

        void clickDownload();

        void clickShareInFullScreen();

        void clickConsult();

        CourseChapter.Child getFirstVideo();

        void playPreviousVideo();

        void playNextVideo(int type);

        void clickCourseRating();

        /**
         * The rating arrives as a float, so a fractional value is not rounded by this signature.
         */
        void clickRateDialogConfirm(float rating);

        void downloadMedia(List<CourseChapter.Child> data);

        /**
         * 发送浏览痕迹
         */
        void sendPushBrowse(String id, String browseTime);

    }

}

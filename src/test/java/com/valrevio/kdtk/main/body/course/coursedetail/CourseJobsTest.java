/*
 * Drives CourseDetailPresenter and MyCourseFragmentPresenter against the API server that
 * ApiServerRule runs, with recording views in place of the screens. Each test signs in first and
 * opens a course through open. It then reads what the presenter handed its view, asking for each
 * view method by name with await and picking arguments by position. The first test takes a free
 * course through detail, playback, saved progress, sign-up, end-of-lesson practice and the
 * my-courses list. The second checks that a paid course's locked lesson is refused and that adding
 * the paid course fails.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.Pair;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.main.body.ScreenFlow;
import com.valrevio.kdtk.main.body.course.mainfragment.mycourse.MyCourseFragmentContract;
import com.valrevio.kdtk.main.body.course.mainfragment.mycourse.MyCourseFragmentPresenter;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.CCDefinition;
import com.valrevio.kdtk.main.model.ClassPractice;
import com.valrevio.kdtk.main.model.ConsultantModel;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.CourseEntity;
import com.valrevio.kdtk.main.model.CourseSourse;
import com.valrevio.kdtk.main.model.MyCourse;
import com.valrevio.kdtk.main.model.PaperModel;
import com.valrevio.kdtk.main.model.Teacher;
import com.valrevio.kdtk.main.model.VideoPlayOver;
import com.valrevio.kdtk.main.model.event.PlayProgressEvent;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Courses through the course detail's presenter (the player screen itself waits for the screens it
 * opens), the course list of the 课程 tab, CourseApi and the API server stand-in, signed in as the
 * seed's first user: open a course by id, see its chapters, play a free lesson, save the position,
 * sign up for a free course and find it in my courses; a paid course's locked lesson does not play
 * and the paid course can't be signed up for without an order.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /**
     * The rule provides the API server that the signed-in requests in both tests reach.
     */
    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private Application app;

    /**
     * Signing in before each test means every request runs as a logged-in user, and loginOrFail
     * throws if the server refuses, so a test never proceeds as a guest.
     */
    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        loginOrFail(app, "13800000001", "kaoyan2026");
    }

    /**
     * The view is attached before init so that every callback lands in the recorder. init reads
     * the long extra "course_id" and must return true. requestCourseDetail only starts the load,
     * and its results are collected later with await.
     */
    private CourseDetailPresenter open(CourseView view, long courseId) {
        CourseDetailPresenter presenter = new CourseDetailPresenter();
        presenter.attachView(view);
        Intent intent = new Intent();
        intent.putExtra("course_id", courseId);
        assertTrue(presenter.init(intent));
        presenter.requestCourseDetail();
        return presenter;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void openAFreeCoursePlayItsLessonSaveTheProgressAndSignUp() throws Exception {
        CourseView view = new CourseView(app);
        CourseDetailPresenter presenter = open(view, 202);

        // The index follows the record call order in CourseView: receivedCourseDetail's first
        // argument is the course, and updateCatalogFragment's second argument is the chapter list.
        CourseDetail course = (CourseDetail) view.await("receivedCourseDetail")[0];
        assertEquals("英语一 阅读入门", course.getName());
        assertFalse(course.isBought());
        List<CourseChapter> chapters = (List<CourseChapter>) view.await("updateCatalogFragment")[1];
        assertEquals(1, chapters.size());
        assertEquals("第一章 阅读方法", chapters.get(0).getName());
        CourseChapter.Child lesson = chapters.get(0).getChildren().get(0);
        assertEquals("长难句拆分", lesson.getName());
        // The readable duration is minutes:seconds, so "30:00" is a 1800-second lesson, which the
        // watch percentage below depends on.
        assertEquals("30:00", lesson.getReadableDuration());
        // the free lesson plays before signing up
        Object[] played = view.await("playVideo");
        // playVideo's first argument is the lesson the presenter chose to start, and getCcid is
        // that lesson's video id.
        assertEquals("CC0000002201", ((CourseChapter.Child) played[0]).getCcid());

        // the position is saved and comes back as the last watch
        presenter.sendLookProgress((int) lesson.getId(), 600, 600);
        // sendLookProgress gives the view nothing to await, so settle waits until the server has
        // gone quiet before the detail is requested again.
        ScreenFlow.settle();
        // Requesting the detail again makes the saved position come back inside a fresh detail.
        presenter.requestCourseDetail();
        course = (CourseDetail) view.await("receivedCourseDetail")[0];
        assertNotNull(course.getLastWatch());
        // The last watch's chapter id is the lesson's own id, 2201, passed to sendLookProgress
        // above.
        assertEquals(2201, course.getLastWatch().getChapterId());
        assertEquals(600, course.getLastWatch().getWatchPoint());
        chapters = (List<CourseChapter>) view.await("updateCatalogFragment")[1];
        // A position of 600 out of 1800 seconds is one third, shown as 33 percent.
        assertEquals(33, chapters.get(0).getChildren().get(0).getWatchPercent());

        // a free course is signed up for at once, and then it is in my courses
        presenter.clickAddToMyCourses(0, "2021");
        // The success text arrives through showErrorMessage, and the detail that follows reports
        // the course as bought.
        assertEquals("添加成功", view.await("showErrorMessage")[0]);
        course = (CourseDetail) view.await("receivedCourseDetail")[0];
        assertTrue(course.isBought());
        // a lesson played to its end brings its chapter's practice (members only)
        presenter.requestVideoOver((int) lesson.getId());
        // Because the course is now bought, requestVideoOver answers with a practice whose paper
        // id is 601.
        assertEquals(601, ((VideoPlayOver) view.await("videoPlayOver")[0]).getPaperId());

        MyCoursesView mine = new MyCoursesView(app);
        // A second presenter reads the list, and requestCourseList passes true through as isClear,
        // with the items as the second argument of updateCourseList.
        MyCourseFragmentPresenter list = new MyCourseFragmentPresenter();
        list.attachView(mine);
        list.requestCourseList(true);
        List<MyCourse> courses = (List<MyCourse>) mine.await("updateCourseList")[1];
        assertEquals(1, courses.size());
        assertEquals("英语一 阅读入门", courses.get(0).getCourse().getName());
        // Clicking the first row asks the view to open course 202, with the course type given as
        // the string "1" and the id as a long.
        list.courseClicked(0);
        Object[] go = mine.await("gotoCourseDetail");
        assertEquals("1", go[0]);
        assertEquals(202L, go[1]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPaidCoursesLockedLessonDoesNotPlayAndItIsNotSignedUpWithoutAnOrder() throws Exception {
        CourseView view = new CourseView(app);
        // Course 201 is the paid one, and it is opened the same way as the free course.
        CourseDetailPresenter presenter = open(view, 201);
        CourseDetail course = (CourseDetail) view.await("receivedCourseDetail")[0];
        assertFalse(course.isBought());
        // The price is a double, so it is compared in yuan with a tolerance of 0.001.
        assertEquals(199.0, course.getEditions().get(0).getpresidentPriceYuan(), 0.001);
        List<CourseChapter> chapters = (List<CourseChapter>) view.await("updateCatalogFragment")[1];
        assertEquals(2, chapters.size());
        // the first lesson is a free trial and plays
        assertEquals(2101L, ((CourseChapter.Child) view.await("playVideo")[0]).getId());

        // The second lesson of the first chapter is locked: it is not free and has no video id.
        CourseChapter.Child locked = chapters.get(0).getChildren().get(1);
        assertFalse(locked.isFree());
        assertNull("no video id for a locked lesson", locked.getCcid());
        // playVideoItem returns its result code at once. The view then gets showMessage and
        // playVideoUnable with the same code as the third argument, and take("playVideo") being
        // null shows no playback was recorded.
        assertEquals(Constants.NOT_PAY, presenter.playVideoItem(locked, new Pair<>(0, 1), false, 0, true));
        assertEquals("请购买或添加\n课程后再播放", view.await("showMessage")[0]);
        assertEquals(Constants.NOT_PAY, view.await("playVideoUnable")[2]);
        assertNull(view.take("playVideo"));

        // Adding a paid course with no order is refused with a message, not a sign-up.
        presenter.clickAddToMyCourses(0, "2011");
        assertEquals("请先购买该课程", view.await("showErrorMessage")[0]);
    }

    /** The course detail screen as its presenter sees it. */
    static final class CourseView extends RecordingView implements CourseDetailContract.View {

        /**
         * The recording base is built with the application.
         */
        CourseView(Application app) {
            super(app);
        }

        /**
         * Each override records under its own method name with its arguments in declaration order,
         * so await(name)[i] is the i-th parameter.
         */
        @Override public void showConsultant(ConsultantModel consultant) { record("showConsultant", consultant); }
        @Override public void stopPlayingByNetworkChange() { record("stopPlayingByNetworkChange"); }
        @Override public void updateAppContent(AppContent appContent) { record("updateAppContent", appContent); }
        @Override public void updateCatalogFragment(CourseDetail courseDetail, List<CourseChapter> chapters, CourseChapter.Child curVideo) { record("updateCatalogFragment", courseDetail, chapters, curVideo); }
        @Override public void updateClassPracticeFragment(List<ClassPractice> classPractices, CourseDetail courseDetail) { record("updateClassPracticeFragment", classPractices, courseDetail); }
        @Override public void updateIntroFragment(CourseDetail courseDetail, int orderState) { record("updateIntroFragment", courseDetail, orderState); }
        @Override public void updateResourceFragment(List<CourseSourse> resources, List<CourseEntity> books) { record("updateResourceFragment", resources, books); }
        @Override public void updateMoreContentFragment(List<CourseSourse> resources, List<CourseEntity> books, List<Teacher> teachers) { record("updateMoreContentFragment", resources, books, teachers); }
        @Override public void showMessage(String message) { record("showMessage", message); }
        @Override public void lookProgressEvent(PlayProgressEvent event) { record("lookProgressEvent", event); }
        @Override public void videoPlayOver(VideoPlayOver videoPlayOver) { record("videoPlayOver", videoPlayOver); }
        @Override public void sendProgressLook() { record("sendProgressLook"); }
        @Override public void playVideoUnable(CourseChapter.Child curVideo, boolean needChangeVideoName, int errorCode) { record("playVideoUnable", curVideo, needChangeVideoName, errorCode); }
        @Override public void browseTimeSucc() { record("browseTimeSucc"); }
        @Override public void updateExamInfo(PaperModel paper) { record("updateExamInfo", paper); }
        @Override public void receivedCourseDetail(CourseDetail courseDetail, String status, CourseChapter.Child curVideo, int startPosition, int offLinePosition) { record("receivedCourseDetail", courseDetail, status, curVideo, startPosition, offLinePosition); }
        @Override public void updateCourseDetial() { record("updateCourseDetial"); }
        @Override public void updateCCVideoInfo(String mediaId, List<CCDefinition> definitionList) { record("updateCCVideoInfo", mediaId, definitionList); }
        @Override public void playVideo(CourseChapter.Child curVideo, Pair<Integer, Integer> positionArray, boolean needUpdateTitle, int startSeekPosition) { record("playVideo", curVideo, positionArray, needUpdateTitle, startSeekPosition); }
        @Override public void gotoOrderConfirmActivity(CourseDetail courseDetail) { record("gotoOrderConfirmActivity", courseDetail); }
        @Override public void showShare() { record("showShare"); }
        @Override public void cancleCollectSuss(String msg) { record("cancleCollectSuss", msg); }
        @Override public void collectSuss(String msg) { record("collectSuss", msg); }
        @Override public void collectFail(String msg) { record("collectFail", msg); }
        @Override public void cancleCollectFail(String msg) { record("cancleCollectFail", msg); }
        @Override public void startLivePlay(int sourceId) { record("startLivePlay", sourceId); }
        @Override public void showRatingDialog(CourseDetail mCourseDetial) { record("showRatingDialog", mCourseDetial); }
        @Override public void showDownloadDialog(CourseDetail mCourseDetial, List<CourseChapter> chapters) { record("showDownloadDialog", mCourseDetial, chapters); }
        @Override public void showShareInFullScreen() { record("showShareInFullScreen"); }
    }

    /** The 课程 tab's list as its presenter sees it. */
    static final class MyCoursesView extends RecordingView implements MyCourseFragmentContract.View {

        MyCoursesView(Application app) {
            super(app);
        }

        @Override public void updateCourseList(boolean isClear, List<MyCourse> allItems, int newItemNum) { record("updateCourseList", isClear, allItems, newItemNum); }
        /**
         * A list failure is recorded under "showErrorMessage", not its own name, and the isClear
         * flag is dropped, so tests look for list errors under that name.
         */
        @Override public void updateCourseListFailed(boolean isClear, String msg) { record("showErrorMessage", msg); }
        /**
         * The course type stays a string and the id a long, as asserted in the first test.
         */
        @Override public void gotoCourseDetail(String courseType, long courseId) { record("gotoCourseDetail", courseType, courseId); }
        @Override public void showLoginNeeded() { record("showLoginNeeded"); }
        @Override public void updateEvent(UpdateCourseEvent updateCourseEvent) { record("updateEvent", updateCourseEvent); }
    }
}

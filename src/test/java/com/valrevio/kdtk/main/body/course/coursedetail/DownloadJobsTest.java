/*
 * Runs the course download path end to end in Robolectric. Before each test, reflection resets the
 * download singletons, the download component is initialised and the user signs in, and
 * openMyCourse signs up for course 202 and takes its lesson from the download dialog. The first
 * test starts DownloadVideoService from the intent the presenter sent and waits for
 * DownloadController to list the lesson as downloaded. It then walks the manager, the course's
 * video list and the local player, and checks that the player points at the saved file. The second
 * test stops the API server so the download fails, checks the paused row in the queue screen, then
 * restarts the server and retries with a tap.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tonyodev.fetch.Fetch;
import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.ScreenFlow;
import com.valrevio.kdtk.main.body.personal.download.DownLoadClassActivity;
import com.valrevio.kdtk.main.body.personal.download.DownloadClassDetialAcivity;
import com.valrevio.kdtk.main.body.personal.download.DownloadMangerActivity;
import com.valrevio.kdtk.main.component.MediaDownloadComponent;
import com.valrevio.kdtk.main.db.DatabaseHelper;
import com.valrevio.kdtk.main.downloadutil.DownloadController;
import com.valrevio.kdtk.main.downloadutil.DownloadVideoService;
import com.valrevio.kdtk.main.downloadutil.DownloaderWrapper;
import com.valrevio.kdtk.main.model.CourseChapter;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.module.view.activity.LocalPlayActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A lesson of a course the user has is downloaded from the course player
 * (CourseDetailPresenter.downloadMedia) through the download service and the Fetch stand-in from the
 * API server stand-in's video service, then shows in 下载管理 (DownloadMangerActivity), in the course's
 * video list (DownloadClassDetialAcivity), and plays offline (LocalPlayActivity). A download that
 * fails (the server is gone) stays paused in the queue (DownLoadClassActivity) and a tap retries it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * This is the video id of course 202's lesson, and it names the file DownloaderWrapper saves.
     */
    private static final String CCID = "CC0000002201";
    /**
     * This is the byte length a finished download must have.
     */
    private static final long SIZE = 12288; // seed ccVideos

    /**
     * ApiServerRule serves both the course requests and the video bytes, and the second test stops
     * and restarts it.
     */
    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private Application app;

    @Before
    public void signInWithAFreshDownloadStore() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the download singletons outlive a test in the shared sandbox: start each test afresh
        setStatic(DatabaseHelper.class, "instance", null);
        setStatic(DownloadController.class, "context", null);
        DownloadController.downloadingList.clear();
        DownloadController.downloadedList.clear();
        ((Map<?, ?>) getStatic(DownloadController.class, "wrappers")).clear();
        ((List<?>) getStatic(DownloadController.class, "observers")).clear();
        // Fetch's singleton field is cleared too, so the download library starts over as well.
        setStatic(Fetch.class, "sInstance", null);
        MediaDownloadComponent.init(app);

        // Signing in comes after the download reset, so every request in the test runs as the
        // signed-in user.
        loginOrFail(app, "13800000001", "kaoyan2026");
    }

    /** Opens the free course 202 in the player's presenter and signs up for it; its lesson. */
    @SuppressWarnings("unchecked")
    private CourseChapter.Child openMyCourse(CourseJobsTest.CourseView view, CourseDetailPresenter presenter) throws Exception {
        // These are the same steps as CourseJobsTest.open, plus a sign-up, and the isBought check
        // confirms the sign-up took before the download dialog is asked for.
        presenter.attachView(view);
        Intent intent = new Intent();
        intent.putExtra("course_id", 202L);
        assertTrue(presenter.init(intent));
        presenter.requestCourseDetail();
        // The first detail is awaited and discarded, so the next await reads the detail sent after
        // the sign-up.
        view.await("receivedCourseDetail");
        presenter.clickAddToMyCourses(0, "2021");
        CourseDetail course = (CourseDetail) view.await("receivedCourseDetail")[0];
        assertTrue(course.isBought());
        presenter.clickDownload();
        // showDownloadDialog's second argument is the chapter list, and its first lesson should
        // carry CCID.
        List<CourseChapter> chapters = (List<CourseChapter>) view.await("showDownloadDialog")[1];
        CourseChapter.Child lesson = chapters.get(0).getChildren().get(0);
        assertEquals(CCID, lesson.getCcid());
        return lesson;
    }

    @Test
    public void aLessonDownloadedFromThePlayerIsListedAndPlaysOffline() throws Exception {
        CourseJobsTest.CourseView view = new CourseJobsTest.CourseView(app);
        CourseDetailPresenter presenter = new CourseDetailPresenter();
        CourseChapter.Child lesson = openMyCourse(view, presenter);

        // Downloading a single lesson is confirmed to the view through showMessage before any
        // bytes move.
        presenter.downloadMedia(Collections.singletonList(lesson));
        assertEquals("确认下载\n可在我的下载中查看", view.await("showMessage")[0]);
        // Started services are queued in start order, so the loop pops intents until it finds
        // DownloadVideoService. If it runs out, service is null and the assertion fails.
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !DownloadVideoService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService(); // the Application's services came first
        }
        assertNotNull("the download service is started", service);
        // Robolectric does not run a started service by itself, so the service is built from the
        // recorded intent and given onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(DownloadVideoService.class, service).create().startCommand(0, 1);
        // Success means the entry has moved from the downloading list to the downloaded list.
        ScreenFlow.until("the download", () -> DownloadController.downloadedList.size() == 1);
        assertTrue(DownloadController.downloadingList.isEmpty());
        File video = DownloaderWrapper.getVideoFile(app, CCID);
        // The saved file must hold exactly SIZE bytes, that is 12288.
        assertEquals(SIZE, video.length());

        // 下载管理: the course with its one video
        DownloadMangerActivity manager = Robolectric.buildActivity(DownloadMangerActivity.class).setup().get();
        ListView courses = (ListView) manager.findViewById(R.id.fr_my_course_rv);
        assertEquals(1, courses.getAdapter().getCount());
        // The row is built straight from the adapter with no convertView, so its texts can be read
        // without laying out the list.
        android.view.View row = courses.getAdapter().getView(0, null, courses);
        assertEquals("英语一 阅读入门", ((TextView) row.findViewById(R.id.tv_title_download)).getText().toString());
        assertEquals("已缓存：1 个视频", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        // a tap on the course (still valid on the server) opens its videos by chapter; a tap on one plays it
        row.findViewById(R.id.ll_item).performClick();
        // A one-element array lets the lambda hand the found intent back out of the wait.
        Intent[] next = new Intent[1];
        // The next screen starts only after the course is checked with the server, so the test
        // waits instead of reading at once.
        ScreenFlow.until("the course's videos", () -> (next[0] = ScreenFlow.next(manager)) != null);
        Intent detailIntent = next[0];
        assertEquals(DownloadClassDetialAcivity.class.getName(), detailIntent.getComponent().getClassName());
        // The course id travels as the string "202", not as a long.
        assertEquals("202", detailIntent.getStringExtra("courseId"));
        DownloadClassDetialAcivity detail = Robolectric.buildActivity(DownloadClassDetialAcivity.class, detailIntent).setup().get();
        RecyclerView videos = (RecyclerView) detail.findViewById(R.id.rv_list);
        // The RecyclerView is measured and laid out by hand at 1080×1920 so its rows are created;
        // without that, findViewByPosition would return null.
        videos.measure(0, 0);
        videos.layout(0, 0, 1080, 1920);
        // Position 0 is the chapter and position 1 is its one video, which is why the row at
        // position 1 is tapped.
        assertEquals(2, videos.getAdapter().getItemCount());
        android.view.View videoRow = videos.getLayoutManager().findViewByPosition(1);
        assertNotNull(videoRow);
        assertEquals(lesson.getName(), ((TextView) videoRow.findViewById(R.id.tv_title)).getText().toString());
        videoRow.findViewById(R.id.ll_item).performClick();
        // Tapping a saved video starts the player directly, so no wait is needed here.
        Intent play = ScreenFlow.next(detail);
        assertEquals(LocalPlayActivity.class.getName(), play.getComponent().getClassName());

        LocalPlayActivity player = Robolectric.buildActivity(LocalPlayActivity.class, play).setup().get();
        StandardGSYVideoPlayer video_ = (StandardGSYVideoPlayer) player.findViewById(R.id.local_play_video);
        // A non-null full-window player shows that LocalPlayActivity opened playback in the full
        // window.
        StandardGSYVideoPlayer full = video_.getFullWindowPlayer();
        assertNotNull("plays in the full window", full);
        // Tapping start moves the player to preparing, and its URL, read by reflection, must be
        // the local file's path.
        full.findViewById(R.id.start).performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PREPAREING, full.getCurrentState());
        assertEquals(video.getPath(), getField(full, "mUrl"));
    }

    @Test
    public void aFailedDownloadStaysPausedInTheQueueAndATapRetriesIt() throws Exception {
        CourseJobsTest.CourseView view = new CourseJobsTest.CourseView(app);
        CourseDetailPresenter presenter = new CourseDetailPresenter();
        CourseChapter.Child lesson = openMyCourse(view, presenter);

        // The server is stopped before the download is asked for, so the first fetch of the video
        // fails.
        ApiServerRule.stop(); // the video service can't be reached
        presenter.downloadMedia(Collections.singletonList(lesson));
        // The wait ends when the single queued entry reaches status 300.
        ScreenFlow.until("the download to fail", () -> DownloadController.downloadingList.size() == 1
                && DownloadController.downloadingList.get(0).getStatus() == 300);
        assertTrue(DownloadController.downloadedList.isEmpty());
        // A failed download leaves neither a downloaded entry nor a file on disk.
        assertFalse(DownloaderWrapper.getVideoFile(app, CCID).exists());

        DownLoadClassActivity queue = Robolectric.buildActivity(DownLoadClassActivity.class).setup().get();
        ListView list = (ListView) queue.findViewById(R.id.lv_list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(lesson.getName(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("下载暂停", ((TextView) row.findViewById(R.id.it_tv_status)).getText().toString());

        // The server is started and reset again before the tap, so the retry can reach the video.
        ApiServerRule.start();
        ApiServerRule.reset();
        // Tapping the paused row requests the download again, and success is the same as in the
        // first test: one downloaded entry of SIZE bytes.
        row.findViewById(R.id.ll_item).performClick(); // retry
        ScreenFlow.until("the retried download", () -> DownloadController.downloadedList.size() == 1);
        assertEquals(SIZE, DownloaderWrapper.getVideoFile(app, CCID).length());
    }

    /**
     * getDeclaredField sees only fields declared in that exact class, so the search climbs from
     * the runtime class through each superclass and throws NoSuchFieldException if none declares
     * the name.
     */
    private static Object getField(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Only c's own declared fields are searched, and the null target reads the static value.
     */
    private static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * setAccessible allows writing a private static field, and the null target makes the
     * assignment static.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}

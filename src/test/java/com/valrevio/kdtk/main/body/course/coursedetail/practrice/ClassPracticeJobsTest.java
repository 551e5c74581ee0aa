/*
 * Drives the course practice tab's presenter against the ApiServerRule server. The course detail
 * is fetched directly through CourseApi and handed to the presenter, and the presenter's answers
 * are read back from a RecordingView. The test checks that a request for a practice's card is
 * refused until the signed-in user subscribes to the course, and that after subscribing the card
 * shows the practice's paper. The call helper blocks on one Observable by spinning the main
 * looper, so requests whose results arrive on the main thread can finish inside a test method.
 */
package com.valrevio.kdtk.main.body.course.coursedetail.practrice;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.body.course.coursedetail.RecordingView;
import com.valrevio.kdtk.main.model.ClassPractice;
import com.valrevio.kdtk.main.model.CourseDetail;
import com.valrevio.kdtk.main.model.CoursePaperCard;
import com.valrevio.kdtk.main.network.CourseApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/**
 * A course's in-course practices and the card of one (its paper and number of
 * questions; the start button then opens the paper in ExamQuestionActivity), through the practice
 * tab's presenter, CourseApi and the API server stand-in. The card is only for a course the user has.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassPracticeJobsTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh rule.
     */
    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Signing in before each test gives CourseApi and the presenter a current user.
        loginOrFail(app, "13800000001", "kaoyan2026");
    }

    /**
     * Uses the same polling as RecordingView.await: up to ten seconds, idling the main looper on
     * each turn. Returns null if nothing has arrived by then.
     */
    private static Object wait(AtomicReference<Object> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (done.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return done.get();
    }

    private static <T> T call(Observable<T> request) throws InterruptedException {
        AtomicReference<Object> done = new AtomicReference<>();
        request.subscribe(new ApiSubscriber<T>() {
            @Override
            protected void error(String msg, Throwable e) {
                // An error becomes a string with an "error:" prefix so that call can tell it apart
                // from data. A null payload is stored as the string "null", because a null
                // reference here means the request is still waiting.
                done.set("error:" + msg);
            }

            @Override
            protected void success(T data) {
                done.set(data == null ? "null" : data);
            }
        });
        Object result = wait(done);
        // Fails, with the result in the message, only when the subscriber saw an error; any other
        // value is passed on as is.
        assertTrue(String.valueOf(result), !(result instanceof String) || !((String) result).startsWith("error:"));
        @SuppressWarnings("unchecked") T t = (T) result;
        return t;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCoursesPracticeCardIsForItsMembersOnly() throws Exception {
        PracticeView view = new PracticeView(app);
        ClassPracticePresenter presenter = new ClassPracticePresenter();
        presenter.attachView(view);

        // Course 202 is fetched through the API and not through the presenter. Its paper list is
        // what setClassPractice receives, and the presenter answers with updateClassPractice.
        CourseDetail course = call(CourseApi.getCourseDetail(202));
        presenter.setClassPractice(course.getCoursePapers(), course);
        // The first recorded argument is the practice list. One practice is expected, and it
        // points at paper 601.
        List<ClassPractice> practices = (List<ClassPractice>) view.await("updateClassPractice")[0];
        assertEquals(1, practices.size());
        assertEquals("公开课 随堂练习", practices.get(0).getName());
        assertEquals(601, practices.get(0).getPaperId());

        // not signed up yet: no card
        presenter.requestPaperCard(practices.get(0).getId());
        // Awaiting the error also removes it from the view's record. Without that, the next await
        // would stop at once on this stale showErrorMessage and fail.
        assertEquals("请先购买该课程", view.await("showErrorMessage")[0]);

        call(CourseApi.subscribeCourse(202, "2021"));
        // After the subscription, the same card request for the same practice id succeeds.
        presenter.requestPaperCard(practices.get(0).getId());
        CoursePaperCard card = (CoursePaperCard) view.await("updatePapeCard")[0];
        // The card names the same paper as the practice and reports six questions.
        assertEquals(601, card.getPaperId());
        assertEquals("公开课 随堂练习", card.getName());
        assertEquals(6, card.getExamCounts());
        assertNull("not practised yet", card.getBestExercise());
    }

    /**
     * The practice screen's two view callbacks, each recorded under its own method name so that
     * await can find it.
     */
    static final class PracticeView extends RecordingView implements ClassPracticeContract.View {

        PracticeView(Application app) {
            super(app);
        }

        @Override
        public void updateClassPractice(List<ClassPractice> classPractices, CourseDetail courseDetail) {
            record("updateClassPractice", classPractices, courseDetail);
        }

        @Override
        public void updatePapeCard(CoursePaperCard coursePaperCard) {
            record("updatePapeCard", coursePaperCard);
        }
    }
}

/*
 * Drives the mock-exam screens under Robolectric against the test API server. A list row opens the
 * detail screen. Signing up turns its button into the start button. The started paper is answered,
 * then handed in either through the commit dialog or by advancing the main looper past the time
 * limit, and the report's score is read back. Each screen is built from the Intent the previous
 * one started, so the asserts on that Intent's extras also check what the next screen receives.
 * The helpers lay views out at a fixed 1080x1920 and pump the main looper between steps so server
 * answers reach the views.
 */
package com.valrevio.kdtk.mokao;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ViewCalls.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.mokao.ExamMoKaoReportActivity;
import com.valrevio.kdtk.main.body.mokao.MoKaoDetialActivity;
import com.valrevio.kdtk.main.body.mokao.MoKaoingFragment;
import com.valrevio.kdtk.main.body.question.adapter.FragmentPagerCustomerAdapter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Mock exams as the screens show them: the tab's list (MoKaoingFragment) opens a mock exam's
 * detail, its button signs up for the free one and then starts the timed paper (ExamQuestionActivity,
 * excerType 12), handed in, the report (ExamMoKaoReportActivity) shows the server's score; a paid one
 * offers only the payment. MockExamJobsTest has the ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamScreensTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets its own rule; the second
     * test still expects exam 401 to show 报名 even though the first test signs up for it.
     */
    @Rule
    public final ApiServerRule server = new ApiServerRule();

    @Before
    public void signIn() throws Exception {
        // Every test needs the seeded user signed in before any screen asks the server for data.
        Application app = RuntimeEnvironment.getApplication();
        loginOrFail(app, "13800000001", "kaoyan2026");
    }

    @Test
    public void fromTheListSignUpTakeTheTimedPaperAndTheReportShowsTheServersScore() throws Exception {
        // the "进行中" page of the mock exam tab (MoKaoMainFragment gives it Type 1)
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // MoKaoingFragment takes its page kind from the "Type" argument, so the bundle must be
        // built before newInstance.
        Bundle type = new Bundle();
        type.putInt("Type", 1);
        MoKaoingFragment page = MoKaoingFragment.newInstance(type);
        // commitNow attaches the fragment synchronously, so getView() on the next line is already
        // non-null.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.pic_recycler);
        // The list fills only after the server answers, so the main looper keeps running until the
        // adapter has at least one row.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // No layout pass runs on its own here; without measuring and laying out by hand,
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("全真模考·数学一", ((TextView) first.findViewById(R.id.mokao_name)).getText().toString());
        first.performClick();
        // Robolectric records the started Intent instead of launching the screen, so the test
        // builds the detail activity itself from that Intent.
        Intent toDetail = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MoKaoDetialActivity.class.getName(), toDetail.getComponent().getClassName());

        // the detail: a free mock exam open for sign-up
        ActivityController<MoKaoDetialActivity> detail = Robolectric.buildActivity(MoKaoDetialActivity.class, toDetail).setup();
        TextView button = detail.get().findViewById(R.id.baoming_but);
        // The button's text comes from the detail request, so an empty text means the server has
        // not answered yet.
        idleUntil(() -> button.getText().length() > 0);
        assertEquals("全真模考·数学一", text(detail.get(), R.id.tv_mokao_title));
        assertEquals("报名", button.getText().toString());
        button.performClick();
        // Signing up is asynchronous: the same button is relabelled 立即参考 once the server accepts.
        idleUntil(() -> "立即参考".contentEquals(button.getText()));
        assertEquals("立即参考", button.getText().toString());

        // taking it: the timed paper of 30 minutes
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        Intent toPaper = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(ExamQuestionActivity.class.getName(), toPaper.getComponent().getClassName());
        // These extras are what the paper screen runs on: excerType 12, exam id 401, and the limit
        // in milliseconds, 30 * 60 * 1000 = 1800000.
        assertEquals(12, toPaper.getIntExtra("excerType", 0));
        assertEquals(401, toPaper.getIntExtra("SimulateId", 0));
        assertEquals(30 * 60 * 1000L, toPaper.getLongExtra("MokaoTime", 0));
        // Each controller is torn down once its screen is done, so only one screen of the flow is
        // alive at a time.
        detail.pause().stop().destroy();

        // the timed paper: a head page per part, then its questions; question 101 (page 1) answered
        // right with B, the other seven left blank, handed in before the 30 minutes run out
        ActivityController<ExamQuestionActivity> examScreen = Robolectric.buildActivity(ExamQuestionActivity.class, toPaper).setup();
        ExamQuestionActivity exam = examScreen.get();
        ViewPager pager = exam.findViewById(R.id.view_page);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // The title is a countdown from MokaoTime and already reads one second under 30 minutes
        // when first checked.
        assertEquals("00:29:59后自动交卷", text(exam, R.id.tv_title));
        // 11 pages hold 8 questions (1 answered plus 7 blank), so 11 - 8 = 3 are part head pages.
        assertEquals(11, pager.getAdapter().getCount());
        // Page 0 is a head page, so question 101 sits on page 1; passing false switches pages
        // without a scroll animation.
        pager.setCurrentItem(1, false);
        layout(exam);
        RecyclerView options = page(pager, 1).findViewById(R.id.rv_list);
        idleUntil(() -> options.getAdapter() != null && options.getAdapter().getItemCount() > 1);
        layout(exam);
        // Position 1 of the options list is the choice the scenario treats as B, the right answer.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Gives the answer up to 3 s to be recorded before the commit button counts the unanswered
        // questions.
        idle(3000);
        exam.findViewById(R.id.commit).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog commit = ShadowDialog.getLatestDialog();
        // 8 questions with 1 answered leaves 8 - 1 = 7 in the confirmation text.
        assertEquals("尚有7题未作答，确定交卷吗？", ((TextView) commit.findViewById(R.id.answer_count_text)).getText().toString());
        commit.findViewById(R.id.button_yes).performClick();
        idle(3000);
        // Confirming makes the paper screen start the report, which is where the paper is actually
        // handed in.
        Intent toReport = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamMoKaoReportActivity.class.getName(), toReport.getComponent().getClassName());
        examScreen.pause().stop().destroy();

        // the report hands the paper in and shows the server's score
        ActivityController<ExamMoKaoReportActivity> report = Robolectric.buildActivity(ExamMoKaoReportActivity.class, toReport).setup();
        TextView score = report.get().findViewById(R.id.user_score);
        // The score stays empty until the report's hand-in request is answered.
        idleUntil(() -> score.getText().length() > 0);
        // The one right answer scores 2 of the paper's 16 points.
        assertEquals("2", score.getText().toString());
        assertEquals("总分：16分", text(report.get(), R.id.total_score));
        RecyclerView card = report.get().findViewById(R.id.fr_all_course_rv_custom);
        assertNotNull(card.getAdapter());
        report.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    @Test
    public void whenTheTimeRunsOutThePaperIsHandedInByItself() throws Exception {
        // Opening the detail with Id 401 directly skips the list; it is the exam the list row led
        // to in the other test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoKaoDetialActivity.class);
        intent.putExtra("Id", 401);
        ActivityController<MoKaoDetialActivity> detail = Robolectric.buildActivity(MoKaoDetialActivity.class, intent).setup();
        TextView button = detail.get().findViewById(R.id.baoming_but);
        // Waits for exactly 报名, not just any text, because the flow must start from the
        // not-yet-signed-up state.
        idleUntil(() -> "报名".contentEquals(button.getText()));
        button.performClick();
        idleUntil(() -> "立即参考".contentEquals(button.getText()));
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        Intent toPaper = shadowOf(detail.get()).getNextStartedActivity();
        detail.pause().stop().destroy();

        // question 101 answered right with B, then the 30 minutes run out without pressing 交卷
        ActivityController<ExamQuestionActivity> examScreen = Robolectric.buildActivity(ExamQuestionActivity.class, toPaper).setup();
        ExamQuestionActivity exam = examScreen.get();
        ViewPager pager = exam.findViewById(R.id.view_page);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        pager.setCurrentItem(1, false);
        layout(exam);
        RecyclerView options = page(pager, 1).findViewById(R.id.rv_list);
        idleUntil(() -> options.getAdapter() != null && options.getAdapter().getItemCount() > 1);
        layout(exam);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(3000);
        // Answering alone must not hand the paper in; nothing is started before the time runs out.
        assertNull(shadowOf(exam).getNextStartedActivity());
        // Advances the main looper's clock by 31 minutes, one past the 30-minute limit, running
        // every timer that falls due, including the countdown's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        Intent toReport = shadowOf(exam).getNextStartedActivity();
        assertNotNull("no report after the time ran out", toReport);
        assertEquals(ExamMoKaoReportActivity.class.getName(), toReport.getComponent().getClassName());
        // After handing itself in, the paper screen finishes itself as well as starting the
        // report.
        assertTrue(exam.isFinishing());
        examScreen.pause().stop().destroy();

        // the report hands in what was answered and shows the server's score
        ActivityController<ExamMoKaoReportActivity> report = Robolectric.buildActivity(ExamMoKaoReportActivity.class, toReport).setup();
        TextView score = report.get().findViewById(R.id.user_score);
        idleUntil(() -> score.getText().length() > 0);
        assertEquals("2", score.getText().toString());
        report.pause().stop().destroy();
    }

    @Test
    public void aPaidMockExamOffersOnlyThePayment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoKaoDetialActivity.class);
        intent.putExtra("Id", 403);
        ActivityController<MoKaoDetialActivity> detail = Robolectric.buildActivity(MoKaoDetialActivity.class, intent).setup();
        TextView button = detail.get().findViewById(R.id.baoming_but);
        idleUntil(() -> button.getText().length() > 0);
        // The paid exam 403 shows its price on the button instead of 报名; the test stops here
        // without clicking, since paying is not exercised.
        assertEquals("¥19.9 报名", button.getText().toString());
        assertEquals("考试报名费：19.9元", text(detail.get(), R.id.tv_mokao_price));
        detail.pause().stop().destroy();
    }

    /**
     * Reads a page's view through the app's own adapter class; the cast fails if the pager has
     * another adapter, and the view is null if that page has not been created.
     */
    private static View page(ViewPager pager, int index) {
        return ((Fragment) ((FragmentPagerCustomerAdapter) pager.getAdapter()).getItem(index)).getView();
    }

    private static void layout(android.app.Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // Exact 1080x1920 specs give the whole window a real size, so pager pages and their inner
        // lists create their children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Lets data requested by the newly laid-out pages arrive before the caller reads them.
        idle(3000);
    }

    private static String text(android.app.Activity a, int id) {
        // Fails with a ClassCastException if the id is not a TextView, and with a
        // NullPointerException if the screen lacks it.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the server has answered everything (at most {@code ms}). */
    private static void idle(long ms) throws InterruptedException {
        // The loop ends after ms at the latest, or earlier once 400 ms have passed, the server has
        // been quiet for 200 ms and the looper is idle; the 400 ms floor gives a just-posted
        // request time to reach the server first.
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + ms) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > start + 400 && ApiServerRule.isQuiet(200) && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
            // The short real sleep lets the server's threads answer between looper passes.
            Thread.sleep(5);
        }
    }
}

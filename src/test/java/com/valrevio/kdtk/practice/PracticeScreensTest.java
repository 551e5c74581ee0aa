/*
 * Practises a chapter through the real screens under Robolectric. The chapter tree opens the
 * question pager and options are picked by synthetic taps. Submitting opens the report, and its
 * wrong-question button opens the analysis. Each screen is built from the intent the previous one
 * started, through start. start runs setup, waits, and lays the window out at 1080x1920 so
 * RecyclerViews bind view holders. idle pumps the main looper until the server rule reports quiet
 * and the looper is empty. A second test checks that a priced tab stays covered after its pay
 * dialog's Alipay button is tapped.
 */
package com.valrevio.kdtk.practice;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.question.exam.report.ExamReportActivity;
import com.valrevio.kdtk.main.body.question.modulenew.ModuleNewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Practising a chapter screen by screen, as the question bank tab opens a subject, against the
 * API server stand-in, signed in as the seed's user.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeScreensTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    @Before
    public void signIn() throws Exception {
        loginOrFail(RuntimeEnvironment.getApplication(), "13800000001", "kaoyan2026");
    }

    @Test
    public void practiseAChapterSubmitAndSeeTheReportAndTheAnalysis() throws Exception {
        ModuleNewActivity module = start(ModuleNewActivity.class, subject());
        // Holders exist only after layout, so the activity is laid out before any position is
        // read.
        RecyclerView tree = module.findViewById(R.id.fr_course_catalog_rv);
        layout(module);
        tree.findViewHolderForAdapterPosition(0).itemView.performClick(); // open "第一章 函数与极限"
        idle(5000);
        // Expanding the chapter inserts its sections, so layout runs again before position 1, the
        // first section, is read.
        layout(module);
        tree.findViewHolderForAdapterPosition(1).itemView.performClick(); // practise "1.1 极限的计算"
        idle(3000);

        // Builds the question screen from the intent the tree just started; start fails if there
        // was none.
        ExamQuestionActivity exam = start(ExamQuestionActivity.class, shadowOf(module).getNextStartedActivity());
        ViewPager pager = exam.findViewById(R.id.view_page);
        assertEquals(3, pager.getAdapter().getCount());
        choose(exam, pager, 0, 1); // right: B
        choose(exam, pager, 1, 3); // wrong: D (B is right)
        exam.findViewById(R.id.commit).performClick(); // the third is left unanswered
        idle(3000);
        // With a question left blank, submitting first asks for confirmation in a dialog.
        Dialog commit = ShadowDialog.getLatestDialog();
        assertEquals("尚有1题未作答，确定交卷吗？", text(commit.findViewById(R.id.answer_count_text)));
        commit.findViewById(R.id.button_yes).performClick();
        idle(3000);

        ExamReportActivity report = start(ExamReportActivity.class, shadowOf(exam).getNextStartedActivity());
        // One right answer out of three is 33.3%.
        assertEquals("33.3%", text(report.findViewById(R.id.tv_zhengquelv)));
        assertEquals(3, ((RecyclerView) report.findViewById(R.id.fr_all_course_rv_custom)).getAdapter().getItemCount());
        report.findViewById(R.id.btn_wrong_question).performClick();
        idle(3000);

        ExamQuestionActivity analysis = start(ExamQuestionActivity.class, shadowOf(report).getNextStartedActivity());
        // The analysis opened from the wrong-question button starts at the question answered
        // wrongly.
        View wrong = page(analysis, 0);
        assertEquals("你的答案：【D】", text(wrong.findViewById(R.id.your_answer)));
        assertEquals("正确答案：【B】", text(wrong.findViewById(R.id.right_answer)));
    }

    @Test
    public void aPricedTabIsCoveredAndPayingThroughThePayDialogLeavesItLocked() throws Exception {
        ModuleNewActivity module = start(ModuleNewActivity.class, subject());
        ViewPager tabs = module.findViewById(R.id.view_page);
        // Jumps without smooth scrolling so the page is selected at once.
        tabs.setCurrentItem(1, false); // "真题精讲", priced
        idle(5000);
        // The cover and buy button are looked up in the view of the fragment the adapter returns
        // for position 1.
        View page = ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.sv_cover).getVisibility());
        page.findViewById(R.id.btn_buy).performClick();
        idle(3000);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("99.0元", text(pay.findViewById(R.id.price_text)));
        pay.findViewById(R.id.zhifub_pay_but).performClick();
        idle(5000);
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        // Cancelling the payment leaves the tab covered.
        assertEquals(View.VISIBLE, page.findViewById(R.id.sv_cover).getVisibility());
    }

    /** The extras the question bank tab (TiKuMainFragment) gives ModuleNewActivity for a subject. */
    private static Intent subject() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleNewActivity.class);
        Bundle b = new Bundle();
        b.putString("title", "高等数学");
        b.putString("code", "301");
        b.putInt("id", 4);
        // The same extras TiKuMainFragment passes, so the screen loads subject 4's tabs and tree.
        b.putInt("StudytabId", 0);
        b.putInt("type", 0);
        return intent.putExtras(b);
    }

    private static <A extends Activity> A start(Class<A> type, Intent intent) throws InterruptedException {
        assertNotNull(intent);
        // Waits for the server's answers, then lays out so the caller can read bound views.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(5000);
        layout(activity);
        return activity;
    }

    /** Picks option {@code option} on question page {@code index}: a finger's tap on the option's text. */
    private static void choose(ExamQuestionActivity exam, ViewPager pager, int index, int option) throws InterruptedException {
        pager.setCurrentItem(index, false);
        idle(5000);
        layout(exam);
        // option is an adapter position: 0 is A, 1 is B, 3 is D.
        View row = ((RecyclerView) page(exam, index).findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(option).itemView;
        View text = row.findViewById(R.id.rtv_answer);
        int[] r = new int[2], t = new int[2];
        row.getLocationInWindow(r);
        text.getLocationInWindow(t);
        // Tap point in the row's coordinates, at the centre of the option text: a row at y 400
        // with text at y 420 and 40 high gives y = 40.
        float x = t[0] - r[0] + text.getWidth() / 2f, y = t[1] - r[1] + text.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events go to the row, so its own touch handling decides what the tap selects; the up
        // event comes 50 ms after the down.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(3000);
    }

    private static View page(ExamQuestionActivity exam, int index) {
        ViewPager pager = exam.findViewById(R.id.view_page);
        // Unchecked casts: the pager's adapter must be this custom adapter, and its items must be
        // support fragments.
        return ((Fragment) ((com.valrevio.kdtk.main.body.question.adapter.FragmentPagerCustomerAdapter) pager.getAdapter())
                .getItem(index)).getView();
    }

    private static void layout(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force a full-screen size, so no content measures to zero.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Lets work posted by the layout run.
        idle(3000);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Runs the main looper until the server has answered everything (at most {@code ms}). */
    private static void idle(long ms) throws InterruptedException {
        long start = System.currentTimeMillis();
        // Never returns earlier than 400 ms, which gives late requests time to start, and stops
        // quietly when ms runs out.
        while (System.currentTimeMillis() < start + ms) {
            shadowOf(Looper.getMainLooper()).idle();
            // The loop stops early only when the server rule is quiet and the looper has nothing
            // left.
            if (System.currentTimeMillis() > start + 400 && ApiServerRule.isQuiet(200)
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
            // A short sleep lets the background threads deliver their responses.
            Thread.sleep(5);
        }
    }
}

/*
 * Drives the book, collection and knowledge-point screens as a user would, signed in before each
 * test. start builds an activity, runs pending work and lays its window out at a fixed size so
 * that RecyclerView rows are bound and can be looked up by position with row. Where a tap opens
 * another screen, the test reads the captured Intent from shadowOf and checks its extras; when the
 * next screen's content matters, it starts that screen from the same Intent. done makes a direct
 * server request and waits until it succeeds, to set up data before a screen is opened.
 */
package com.valrevio.kdtk.knowledge;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ScreenFlow.settle;
import static com.valrevio.kdtk.main.body.ScreenFlow.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.body.personal.classes.wrong.WrongQuestion2Activity;
import com.valrevio.kdtk.main.body.personal.collect.QuestionKnowledgeCollectActivity;
import com.valrevio.kdtk.main.body.personal.fragment.QustionCollectFragment;
import com.valrevio.kdtk.main.body.personal.yjfk.OpinionBackActivity;
import com.valrevio.kdtk.main.body.question.adapter.FragmentPagerCustomerAdapter;
import com.valrevio.kdtk.main.body.question.exam.ExamQuestionActivity;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointActivity;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointSingleListActivity;
import com.valrevio.kdtk.main.network.QuestionsApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;

/** The wrong-question book, the collections and the knowledge-point pages, screen by screen, signed in as the seed's user. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeScreensTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Lists, folders and collections are per user, so every test needs the session.
        loginOrFail(app, "13800000001", "kaoyan2026");
    }

    /** A subject with a wrong answer is listed; practising it in order opens its wrong-question paper. */
    @Test
    public void theBookListsTheSubjectAndOpensItsPaper() {
        // Answer "3" to question 102 is wrong, which gives subject 数学一 one wrong question.
        done(QuestionsApi.commitPaper("{\"userSelections\":[{\"itemId\":102,\"answer\":\"3\"}]}"));
        WrongQuestion2Activity book = start(WrongQuestion2Activity.class, new Intent(app, WrongQuestion2Activity.class));
        assertEquals("错题本", text(book.findViewById(R.id.title)));
        View row = row(book, R.id.fr_course_catalog_rv, 0);
        // The row joins the subject name and its wrong-question count.
        assertEquals("数学一（1题）", text(row.findViewById(R.id.name)));

        row.performClick();
        // The tap on a row opens a dialog for choosing how to practise; the newest dialog is that
        // one.
        Dialog type = ShadowDialog.getLatestDialog();
        assertEquals("数学一", text(type.findViewById(R.id.tv_pratice_name)));
        type.findViewById(R.id.tv_pratice_order).performClick();
        // The activity is not launched; the shadow records the Intent it was asked to start.
        Intent exam = shadowOf(book).getNextStartedActivity();
        assertEquals(ExamQuestionActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(4, exam.getIntExtra("excerType", 0));
        assertEquals(4, exam.getIntExtra("courseId", 0));
        // unified 1 and Random 0 match the subject's unified mark and the in-order choice; -1 as
        // the default makes a missing extra fail.
        assertEquals(1, exam.getIntExtra("unified", -1));
        assertEquals(0, exam.getIntExtra("Random", -1));

        // the paper of that subject's wrong questions: the one answered wrongly
        ExamQuestionActivity paper = start(ExamQuestionActivity.class, exam);
        ViewPager pages = paper.findViewById(R.id.view_page);
        // Polled, because the paper arrives from the server after the screen is set up.
        com.valrevio.kdtk.main.body.ScreenFlow.until("the paper's one question", () -> pages.getAdapter().getCount() == 1);
    }

    /** The questions tab lists the folders; a new one is created; one is practised at random; back closes. */
    @Test
    public void theQuestionsTabCreatesAFolderAndPractisesOne() {
        Bundle b = new Bundle();
        b.putInt("type", 2); // TiKuMainFragment: collected questions
        QuestionKnowledgeCollectActivity collect = start(QuestionKnowledgeCollectActivity.class,
                new Intent(app, QuestionKnowledgeCollectActivity.class).putExtras(b));
        assertEquals("我的收藏", text(collect.findViewById(R.id.topbar_title_y)));
        ViewPager pager = collect.findViewById(R.id.collect_vp);
        // Type 2 opens the pager on its second tab, the question folders.
        assertEquals(1, pager.getCurrentItem());
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // The seed's default folder with no questions is the first row.
        assertEquals("默认收藏夹（0考题）", text(row(collect, tab, 0).findViewById(R.id.name)));

        tab.findViewById(R.id.create_file).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        assertEquals("创建收藏夹", text(create.findViewById(R.id.tv_title)));
        ((EditText) create.findViewById(R.id.editText14)).setText("易错题");
        // After the create toast, settle lets the list reload before row 1 is read.
        create.findViewById(R.id.button_create).performClick();
        untilToast("创建成功");
        settle();
        assertEquals("易错题（0考题）", text(row(collect, tab, 1).findViewById(R.id.name)));

        // the swipe menu wraps each row: the row's own view takes the tap
        ((View) row(collect, tab, 0).findViewById(R.id.name).getParent()).performClick();
        // The newest dialog is the practice chooser opened by that tap; this choice asks for
        // random order.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pratice_random).performClick();
        Intent exam = shadowOf(collect).getNextStartedActivity();
        assertEquals(ExamQuestionActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(13, exam.getIntExtra("excerType", 0));
        // 61 is the id of the folder tapped; CollectType 1 is the question folders, and Random 1
        // follows from the random choice.
        assertEquals(61, exam.getIntExtra("channelId", 0));
        assertEquals(1, exam.getIntExtra("CollectType", 0));
        assertEquals(1, exam.getIntExtra("Random", 0));
        // the folder is empty: the paper has no question
        ExamQuestionActivity paper = start(ExamQuestionActivity.class, exam);
        assertEquals(0, ((ViewPager) paper.findViewById(R.id.view_page)).getAdapter().getCount());

        // the list comes back empty: a row still on screen is no longer tapped through
        View shown = (View) row(collect, tab, 0).findViewById(R.id.name).getParent();
        ((QustionCollectFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1))
                .updateCollectQuestion(new ArrayList<>());
        // The test passes only if this tap on a row that no longer exists in the list does not
        // throw.
        shown.performClick();

        collect.findViewById(R.id.topbar_iv_left_y).performClick();
        // The title bar's back control finishes the screen.
        assertTrue(collect.isFinishing());
    }

    /** A collected folder's point is read in the pager; the star lets it go; "提交需求" opens the feedback screen. */
    @Test
    public void aCollectedPointIsReadAndLetGo() {
        // Collects point 501 into folder 62 on the server before the folder's screen is opened.
        done(QuestionsApi.addCollection(2, 62, null, null, 0, 501));
        Intent intent = new Intent(app, KnowledgePointSingleListActivity.class)
                .putExtra("title", "知识点收藏").putExtra("FolderId", 62).putExtra("Random", 0)
                .putExtra("CollectType", 2).putExtra("IsCollect", true);
        KnowledgePointSingleListActivity read = start(KnowledgePointSingleListActivity.class, intent);
        assertEquals("知识点收藏", text(read.findViewById(R.id.name_text)));
        // Position out of total: one point in the folder.
        assertEquals("1/1", text(read.findViewById(R.id.tv_order_num)));
        assertEquals("两个重要极限", text(read.findViewById(R.id.tv_third_subject_title)));
        ViewPager pager = read.findViewById(R.id.view_page);
        Fragment page = ((FragmentPagerCustomerAdapter) pager.getAdapter()).getItem(0);
        // The page for the point holds a WebView, where the point's HTML is shown.
        assertNotNull(page.getView().findViewById(R.id.webView));

        read.findViewById(R.id.rl_right).performClick(); // collected already: let it go
        untilToast("取消收藏成功");

        read.findViewById(R.id.btn_commit).performClick();
        Intent feedback = shadowOf(read).getNextStartedActivity();
        assertEquals(OpinionBackActivity.class.getName(), feedback.getComponent().getClassName());
        // "2" is the feedback type this screen passes; the error report from a question passes
        // "3".
        assertEquals("2", feedback.getStringExtra("type"));
    }

    /** Knowledge points from the reading tab (ModuleNewFragment, type 8): one entry, its HTML page and its stars. */
    @Test
    public void aReadingTabEntryIsOpened() {
        java.util.concurrent.atomic.AtomicReference<java.util.List<com.valrevio.kdtk.main.model.ChildrenModel>> entries =
                new java.util.concurrent.atomic.AtomicReference<>();
        // Errors are thrown inside the callback; success stores the list, which until then waits
        // for.
        QuestionsApi.getChildReadList(48).subscribe(new ApiSubscriber<java.util.List<com.valrevio.kdtk.main.model.ChildrenModel>>() {
            @Override
            protected void error(String msg, Throwable e) {
                throw new AssertionError("refused: " + msg);
            }

            @Override
            protected void success(java.util.List<com.valrevio.kdtk.main.model.ChildrenModel> list) {
                entries.set(list);
            }
        });
        com.valrevio.kdtk.main.body.ScreenFlow.until("the reading entries", () -> entries.get() != null);
        com.valrevio.kdtk.main.model.ChildrenModel entry = entries.get().get(0);
        assertEquals("两个重要极限", entry.getName());

        // The entry's id and star value are passed as the reading tab would pass them.
        Intent intent = new Intent(app, KnowledgePointSingleListActivity.class).putExtra("title", entry.getName())
                .putExtra("channelId", entry.getId()).putExtra("xingji", entry.getStar());
        KnowledgePointSingleListActivity read = start(KnowledgePointSingleListActivity.class, intent);
        assertEquals("考点阅读", text(read.findViewById(R.id.tv_title)));
        assertEquals("两个重要极限", text(read.findViewById(R.id.name_text)));
        // The rating row has five items.
        assertEquals(5, ((RecyclerView) read.findViewById(R.id.dengji_rcy)).getAdapter().getItemCount());
        assertEquals("1/1", text(read.findViewById(R.id.tv_order_num)));
        // the question-bank head counts it among the points read ("已读知识点")
        assertEquals(1, ((com.valrevio.kdtk.main.model.QuestionBankTop) com.valrevio.kdtk.main.body.ScreenFlow.answer(QuestionsApi.questionBankTop())).getReaModuleCheckCount());
        // and the reading tab (考点阅读, ModuleNewFragment's "已学考点" and %) counts it among its module's points
        com.valrevio.kdtk.main.model.StudyTab tab = (com.valrevio.kdtk.main.model.StudyTab) com.valrevio.kdtk.main.body.ScreenFlow.answer(QuestionsApi.createModules(37));
        // Read points over all points of module 37: one read out of two.
        assertEquals("1/2", tab.getExerciseCount() + "/" + tab.getItemCount());
    }

    /** Knowledge points from an H5 "knowledge" link: the chapters of a module, the first chapter's points, then an empty chapter. */
    @Test
    public void aModulesChaptersArePagedThrough() {
        // Opened with a module channel, this screen pages through chapters rather than a folder's
        // points.
        KnowledgePointActivity read = start(KnowledgePointActivity.class,
                new Intent(app, KnowledgePointActivity.class).putExtra("title", "函数与极限")
                        .putExtra("sujectId", 4).putExtra("channelId", 41));
        assertEquals("第一章:1.1 极限的计算", text(read.findViewById(R.id.tv_second_title)));
        assertEquals("1/2", text(read.findViewById(R.id.tv_order_num)));
        assertEquals("【 考点 1:两个重要极限】", text(read.findViewById(R.id.tv_third_subject_title)));
        // On the first of two chapters, going back is disabled and going forward is enabled.
        assertTrue(!read.findViewById(R.id.rl_ahead).isEnabled() && read.findViewById(R.id.rl_next).isEnabled());

        read.findViewById(R.id.rl_next).performClick();
        // settle lets the next chapter load before its title is read.
        settle();
        assertEquals("第二章:1.2 函数的连续性", text(read.findViewById(R.id.tv_second_title)));
        // The second chapter has no points, so the empty-content view shows and there is no
        // further chapter to go to.
        assertEquals(View.VISIBLE, read.findViewById(R.id.ll_none_content).getVisibility());
        assertTrue(!read.findViewById(R.id.rl_next).isEnabled());
    }

    // ---- helpers ----

    private static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup() runs create, start and resume; settle then lets the first server answers arrive
        // before layout.
        A a = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        layout(a);
        return a;
    }

    private static View row(Activity a, int listId, int position) {
        return row(a, a.getWindow().getDecorView(), listId, position);
    }

    private static View row(Activity a, View root, int position) {
        return row(a, root, R.id.fr_course_catalog_rv, position);
    }

    private static View row(Activity a, View root, int listId, int position) {
        // Rows exist only after layout; without it findViewHolderForAdapterPosition gives null and
        // the assertion below fails with the position.
        layout(a);
        RecyclerView list = root.findViewById(listId);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // An exact 1080 by 1920 window gives the lists room to bind their first rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Work posted during layout, such as row binding, runs before anything is read.
        settle();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static <T> void done(Observable<T> request) {
        AtomicBoolean ok = new AtomicBoolean();
        request.subscribe(new ApiSubscriber<T>() {
            @Override
            protected void error(String msg, Throwable e) {
                // A refusal is thrown from the callback, and the test waits only for ok, so only
                // success ends the wait.
                throw new AssertionError("refused: " + msg);
            }

            @Override
            protected void success(T t) {
                ok.set(true);
            }
        });
        com.valrevio.kdtk.main.body.ScreenFlow.until("the answer", ok::get);
    }
}

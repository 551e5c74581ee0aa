/*
 * Exercises the wrong-question book, question and knowledge-point folders, feedback and knowledge
 * points against the API server rule, mostly by calling presenters directly instead of opening
 * their screens. Each presenter is attached to a recording proxy View from Calls; a test triggers
 * a request, then await polls with until until the named View callback has arrived and removes its
 * arguments. Direct server requests go through call, which subscribes with the app's ApiSubscriber
 * and waits for success or error. Every test except the two feedback ones signs in first, because
 * the server data they read belongs to the seed's user.
 */
package com.valrevio.kdtk.knowledge;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ScreenFlow.settle;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static com.valrevio.kdtk.main.body.ScreenFlow.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.body.personal.classes.wrong.WrongQuestionContract;
import com.valrevio.kdtk.main.body.personal.classes.wrong.WrongQuestionPresenter;
import com.valrevio.kdtk.main.body.personal.fragment.CollectQuestionKnowledgeFragmentContract;
import com.valrevio.kdtk.main.body.personal.fragment.CollectQuestionKnowledgeFragmentPresenter;
import com.valrevio.kdtk.main.body.personal.yjfk.OpinionBackActivity;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointContract;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointPresenter;
import com.valrevio.kdtk.main.model.CollectQuestionKnowledge;
import com.valrevio.kdtk.main.model.DoExerciseModel;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.StudyPoint;
import com.valrevio.kdtk.main.model.WrongExam;
import com.valrevio.kdtk.main.model.WrongQuestionTop;
import com.valrevio.kdtk.main.network.QuestionsApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/**
 * Wrong-question book, collections, feedback, knowledge points, through the
 * presenters and screens of those that are in the build, against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeJobsTest {

    /**
     * A fresh rule per test, so each test starts from the seed data rather than from what another
     * test left behind.
     */
    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    // ---- feedback ----

    /** An error report from a question (ExamQuestionActivity's "纠错") reaches the server, then the screen closes. */
    @Test
    public void anErrorReportIsSentAndTheScreenCloses() {
        OpinionBackActivity a = openFeedback();
        // The title shows the screen picked its error-report mode from the "type" extra set in
        // openFeedback.
        assertEquals("我要纠错", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        type(a, R.id.et_content, "第2题的答案应为C");
        type(a, R.id.et_contact, "13800000001");
        // rl_right is the title bar's submit control; the toast and the finishing activity are
        // both awaited, because the reply arrives asynchronously.
        click(a, R.id.rl_right);
        untilToast("提交成功");
        until("the screen closes", a::isFinishing);
    }

    @Test
    public void anEmptyReportIsRefusedBeforeAnythingIsSent() {
        OpinionBackActivity a = openFeedback();
        type(a, R.id.et_contact, "13800000001");
        click(a, R.id.rl_right);
        // The content check fails locally, so only the toast is shown.
        untilToast("请输入反馈内容");
        // Letting pending work run first means a close that came later would still be seen by the
        // next assertion.
        settle();
        assertFalse(a.isFinishing());
    }

    private OpinionBackActivity openFeedback() {
        // the extras ExamQuestionActivity gives it for a question
        Intent intent = new Intent(app, OpinionBackActivity.class)
                .putExtra("type", "3").putExtra("subjectId", 4).putExtra("referenceId", 102).putExtra("subtitleStatus", 0);
        // setup() runs create, start and resume, so the screen's views exist when the test types
        // into them.
        return Robolectric.buildActivity(OpinionBackActivity.class, intent).setup().get();
    }

    // ---- wrong-question book ----

    /** A wrong answer puts its subject in the book, marked unified, and the book's paper holds that question. */
    @Test
    public void aWrongAnswerMakesTheBookAndItsPaper() {
        // The wrong-question book is per user, so the submission below must be made while signed
        // in.
        loginOrFail(app, "13800000001", "kaoyan2026");
        // a chapter practice's submission: 101 right (B), 102 wrong (D instead of B)
        call(QuestionsApi.commitPaper("{\"userSelections\":[{\"itemId\":101,\"answer\":\"1\"},{\"itemId\":102,\"answer\":\"3\"}]}"));

        Calls v = new Calls();
        WrongQuestionPresenter p = new WrongQuestionPresenter();
        p.attachView(v.view(WrongQuestionContract.View.class));
        p.requestWrongQuestionTop();
        // await returns the arguments of the latest updateIndexTop call; its first argument is the
        // book.
        WrongExam book = (WrongExam) v.await("updateIndexTop")[0];
        assertEquals(1, book.getUnifiedSubjects().size());
        assertEquals(0, book.getCollegeSubjects().size());
        WrongQuestionTop subject = book.getUnifiedSubjects().get(0);
        assertEquals("数学一", subject.getName());
        assertEquals(1, subject.getMistakeTotal());
        // WrongQuestion2Activity hands this on to ExamQuestionActivity, whose presenter picks the paper by it
        assertEquals(1, subject.getUnified());

        // The second argument 0 is passed as ExamQuestionActivity's presenter would for an
        // in-order paper; the only question in it is 102, the one answered wrongly.
        List<ExamItem> paper = call(QuestionsApi.unifiedSubjectsPaper(subject.getId(), 0));
        assertEquals(1, paper.size());
        assertEquals("102", paper.get(0).getId());
    }

    // ---- collections ----

    /** Question folders: create one, collect a question into it, practise it, rename it, delete it. */
    @Test
    public void aQuestionFolderIsCreatedFilledRenamedAndDeleted() {
        loginOrFail(app, "13800000001", "kaoyan2026");
        Calls v = new Calls();
        CollectQuestionKnowledgeFragmentPresenter p = new CollectQuestionKnowledgeFragmentPresenter();
        p.attachView(v.view(CollectQuestionKnowledgeFragmentContract.View.class));

        // With true the presenter creates a folder, and the callback echoes that flag; the empty
        // id is not used for a new folder.
        p.addCollectQuestionList(true, "", 1, "易错题");
        assertEquals(true, v.await("addCollectQuestion")[0]);
        // Two folders: the seed's one at index 0, the new one after it at index 1.
        List<CollectQuestionKnowledge> folders = folders(v, p, 1);
        assertEquals(2, folders.size());
        CollectQuestionKnowledge mine = folders.get(1);
        assertEquals("易错题", mine.getName());

        // ExamQuestionActivity's collect button, with this folder chosen in CollectDialog
        call(QuestionsApi.addCollection(1, mine.getId(), 101, null, 0, null));
        // Counts are reread from the server, so a count of 1 shows the collection was stored, not
        // only shown.
        assertEquals(1, folders(v, p, 1).get(1).getCount());
        List<ExamItem> paper = call(QuestionsApi.createCollectPaper(mine.getId(), 1, 0));
        assertEquals("101", paper.get(0).getId());

        // With false and the folder's id as text the same call renames, and the callback reports
        // false.
        p.addCollectQuestionList(false, "" + mine.getId(), 1, "常错");
        assertEquals(false, v.await("addCollectQuestion")[0]);
        assertEquals("常错", folders(v, p, 1).get(1).getName());

        p.deleteCollectQuestionList(1, mine.getId());
        v.await("deleteCollectQuestion");
        // Only the seed's folder remains after the delete.
        assertEquals(1, folders(v, p, 1).size());
        // the knowledge-point folders are a list of their own
        assertEquals("知识点收藏", folders(v, p, 2).get(0).getName());
    }

    @SuppressWarnings("unchecked")
    private static List<CollectQuestionKnowledge> folders(Calls v, CollectQuestionKnowledgeFragmentPresenter p, int type) {
        // Clearing first makes await wait for the answer to this request, not a list recorded by
        // an earlier one.
        v.clear("updateCollectQuestion");
        p.requestCollectQuestionList(type);
        return (List<CollectQuestionKnowledge>) v.await("updateCollectQuestion")[0];
    }

    // ---- knowledge points ----

    /** A chapter's points come in order; one is read as HTML, collected into a folder and let go again. */
    @Test
    @SuppressWarnings("unchecked")
    public void aChaptersPointsAreReadCollectedAndLetGo() {
        loginOrFail(app, "13800000001", "kaoyan2026");
        Calls list = new Calls();
        KnowledgePointPresenter p = new KnowledgePointPresenter();
        p.attachView(list.view(KnowledgePointContract.View.class));
        p.requestKnowledgeList(51);
        // The list callback's first argument is the chapter's points in display order.
        List<StudyPoint> points = (List<StudyPoint>) list.await("updateKnowledgePointList")[0];
        assertEquals(2, points.size());
        assertEquals("两个重要极限", points.get(0).getName());

        Calls page = new Calls();
        // A second presenter with the same simple name from another package, hence the full names;
        // it serves the single point's page and the chapter's end panel.
        com.valrevio.kdtk.main.body.question.fragment.KnowledgePointPresenter pp =
                new com.valrevio.kdtk.main.body.question.fragment.KnowledgePointPresenter();
        pp.attachView(page.view(com.valrevio.kdtk.main.body.question.fragment.KnowledgePointContract.View.class));
        StudyPoint point = detail(page, pp, points.get(0).getId());
        // The content is passed as the failure message, so a mismatch shows the HTML actually
        // received.
        assertTrue(point.getContent(), point.getContent().contains("sin(x)/x"));
        assertFalse(point.isFavorite());

        // CollectDialog with the seed's knowledge-point folder chosen
        p.addCollection(2, 62, null, null, 0, point.getId());
        list.await("addCollectScuu");
        assertTrue(detail(page, pp, point.getId()).isFavorite());
        // The arguments mirror addCollection without a folder id; each change is checked by
        // reloading the point's detail, whose favourite flag comes from the server.
        p.cancleCollection(2, null, null, 0, point.getId());
        list.await("cancleCollectScuu");
        assertFalse(detail(page, pp, point.getId()).isFavorite());

        // the chapter's end panel: practise the chapter (free tab, signed in)
        pp.requestDoExercise(51);
        DoExerciseModel exercise = (DoExerciseModel) page.await("updateDoExercise")[0];
        // The chapter's end panel checks authorization before practice; a signed-in user is
        // allowed here.
        assertTrue(exercise.getAuth().isAuthorized());
        assertEquals(4, exercise.getSubjectId());
    }

    private static StudyPoint detail(Calls page, com.valrevio.kdtk.main.body.question.fragment.KnowledgePointPresenter pp, int id) {
        page.clear("updateDetialKnowledgePoint");
        pp.requestDetialPoint(id);
        return (StudyPoint) page.await("updateDetialKnowledgePoint")[0];
    }

    // ---- helpers ----

    /** A contract's View that keeps the arguments of the latest call of each method. */
    static final class Calls {
        /**
         * Keyed by method name, so a second call of the same method replaces the first one's
         * arguments until await removes them.
         */
        private final Map<String, Object[]> last = new ConcurrentHashMap<>();

        <V extends BaseContract.View> V view(Class<V> type) {
            // Methods declared by Object are answered here instead of being recorded: returning
            // null for equals or hashCode would fail on unboxing, so equals compares identity,
            // hashCode is 0 and toString is "view".
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
                if (m.getDeclaringClass() == Object.class) {
                    return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : "view";
                }
                // A call without arguments has null args, stored as an empty array so await still
                // finds it by name.
                last.put(m.getName(), args == null ? new Object[0] : args);
                return null;
            }));
        }

        void clear(String method) {
            last.remove(method);
        }

        Object[] await(String method) {
            // On timeout the message carries the last toast and error message the presenter
            // showed, which usually tells why the expected callback never came.
            until(method + " (toasts: " + last.get("showToast") + ", errors: " + last.get("showErrorMessage") + ")",
                    () -> last.containsKey(method));
            // Removing the entry means a later await on the same name waits for a new call.
            return last.remove(method);
        }
    }

    /** The answer of one request, through the app's own subscriber. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Observable<T> request) {
        AtomicReference<Object> r = new AtomicReference<>();
        // A marker for a successful null answer, so r stays null only while no answer has arrived.
        Object none = new Object();
        request.subscribe(new ApiSubscriber<T>() {
            @Override
            protected void error(String msg, Throwable e) {
                // The error is kept rather than thrown here and rethrown below by the test itself,
                // so a refusal fails the test with the server's message.
                r.set(new AssertionError("refused: " + msg, e));
            }

            @Override
            protected void success(T t) {
                r.set(t == null ? none : t);
            }
        });
        until("the answer", () -> r.get() != null);
        if (r.get() instanceof AssertionError) throw (AssertionError) r.get();
        // success(null) stored none, which is turned back into null here.
        return r.get() == none ? null : (T) r.get();
    }
}

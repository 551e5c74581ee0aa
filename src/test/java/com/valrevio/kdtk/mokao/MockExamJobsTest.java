/*
 * Runs mock-exam and paper-ranking flows against the ApiServerRule server, calling presenters
 * directly with view proxies from ViewCalls and waiting for named view callbacks. The main test
 * signs up for a free mock exam, answers its paper and hands it in through the report presenter.
 * It then opens MoKaoRankListActivity for that exam and for an ended one. A second test shows a
 * paid exam refuses both sign-up and its paper. A third has two users hand in one course paper
 * before the practice card and RankListActivity are checked. The user signed in last is the one
 * every later call runs as.
 */
package com.valrevio.kdtk.mokao;

import static com.valrevio.kdtk.main.body.ViewCalls.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.ViewCalls;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.body.course.coursedetail.practrice.ClassPracticeContract;
import com.valrevio.kdtk.main.body.mokao.MoKaoDetailContract;
import com.valrevio.kdtk.main.body.mokao.MoKaoDetailPresenter;
import com.valrevio.kdtk.main.body.mokao.MoKaoListContract;
import com.valrevio.kdtk.main.body.mokao.MoKaoListPresenter;
import com.valrevio.kdtk.main.body.mokao.MoKaoReportContract;
import com.valrevio.kdtk.main.body.mokao.MoKaoReportPresenter;
import com.valrevio.kdtk.main.body.question.exam.ExamQusetionPresenter;
import com.valrevio.kdtk.main.body.question.exam.report.ExamReportContract;
import com.valrevio.kdtk.main.body.question.exam.report.ExamReportPresenter;
import com.valrevio.kdtk.main.body.rank.MoKaoRankListActivity;
import com.valrevio.kdtk.main.body.rank.RankListActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.network.CourseApi;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.CoursePaperCard;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.JsonParameter;
import com.valrevio.kdtk.main.model.MoKaoPaperModel;
import com.valrevio.kdtk.main.model.MoKaoReportModel;
import com.valrevio.kdtk.main.model.QuestionBankMoKao;
import com.valrevio.kdtk.main.model.QuestionMoKaoDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Mock exams through the presenters of the list, the detail, the timed paper and the report,
 * then the ranking screen; a paper's ranking as RankListActivity shows it. Against the API
 * server stand-in; the ranking screens run as screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamJobsTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    /**
     * Makes proxies of contract views that record each call by method name with its arguments.
     * await blocks for a record, containsKey checks for one, and remove returns one's arguments
     * and takes it out.
     */
    private final ViewCalls calls = new ViewCalls();

    @Test
    @SuppressWarnings("unchecked")
    public void signUpForAFreeMockExamTakeItAndTheReportShowsTheServersScoreAndRank() throws Exception {
        signIn("13800000001", "kaoyan2026");
        // the tab's first page (type 1: not yet ended) lists the free mock exam
        MoKaoListPresenter list = new MoKaoListPresenter();
        list.attachView(calls.view(MoKaoListContract.View.class));
        list.getData(false, true, 1);
        // showData's second argument holds the list; the first page of type 1 must start with the
        // free exam.
        List<QuestionBankMoKao> exams = (List<QuestionBankMoKao>) calls.await("showData")[1];
        QuestionBankMoKao free = exams.get(0);
        assertEquals("全真模考·数学一", free.getName());
        // Unlock mode 0 marks the free exam, against mode 1 for the paid exam in the second test.
        assertEquals(0, free.getUnlockMode());

        // its detail: not signed up yet; signing up makes it bought (the button turns to "立即参考")
        MoKaoDetailPresenter detail = new MoKaoDetailPresenter();
        detail.attachView(calls.view(MoKaoDetailContract.View.class));
        detail.getData(free.getId());
        assertFalse(((QuestionMoKaoDetail) calls.await("showData")[0]).isBought());
        detail.getBaoMing(free.getId());
        calls.await("baoMing");
        // Signing up only reports baoMing, so the detail is fetched again to read the new bought
        // flag.
        detail.getData(free.getId());
        QuestionMoKaoDetail signedUp = (QuestionMoKaoDetail) calls.await("showData")[0];
        assertTrue(signedUp.isBought());
        assertFalse(signedUp.isDone());
        // signing up twice is refused
        detail.getBaoMing(free.getId());
        // A refused sign-up reaches the view as a toast rather than baoMing, so the test idles
        // until a toast is recorded.
        idleUntil(() -> calls.containsKey("showToast"));
        assertEquals("已报名", calls.remove("showToast")[0]);

        // the timed paper (excerType 12), by parts; the first question answered right, the rest left blank
        ExamQusetionPresenter exam = new ExamQusetionPresenter();
        exam.attachView(examView());
        exam.requestMoKaoPaper(free.getId());
        MoKaoPaperModel paper = (MoKaoPaperModel) calls.await("updateMoKaoPaperInfo")[0];
        // The paper comes back through updateMoKaoPaperInfo in three groups, holding eight
        // questions in all.
        assertEquals(3, paper.getExamPaperGroup().size());
        List<AnswerParam> answers = new ArrayList<>();
        for (MoKaoPaperModel.ExamPaperGroupBean group : paper.getExamPaperGroup()) {
            for (ExamItem item : group.getExamItems()) {
                // question 101 (lim sin(x)/x) is right with its second option
                AnswerParam a = new AnswerParam(Integer.parseInt(item.getId()), "0", item.getId().equals("101") ? "1" : "");
                a.setType(item.getAnswerType());
                answers.add(a);
            }
        }
        assertEquals(8, answers.size());

        // handed in as ExamQuestionActivity does for excerType 12 (exercise type 9), read by the report
        long start = System.currentTimeMillis() - 300_000;
        // The start is set 300000 ms back, so the hand-in spans five minutes; 9 is the exercise
        // type and the paper id is the fetched paper's.
        JsonParameter sent = new JsonParameter(null, paper.getId(), null, 9, start, System.currentTimeMillis(), answers, null);
        // Serialised with upper-camel-case field names, the JSON form the report request sends.
        String json = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create().toJson(sent);
        MoKaoReportPresenter report = new MoKaoReportPresenter();
        report.attachView(calls.view(MoKaoReportContract.View.class));
        report.requestMoKaoData(free.getId(), json);
        MoKaoReportModel result = (MoKaoReportModel) calls.await("updateReport")[0];
        // One right answer scores 2 of the paper's 16. As the only entrant this user ranks first,
        // with one attempt counted.
        assertEquals(2f, result.getScore(), 0.001f);
        assertEquals(16f, result.getPaperTotalScore(), 0.001f);
        assertEquals(1, result.getHighestRank());
        assertEquals(1, result.getTimes());
        assertEquals(3, result.getExamPaperGroups().size());

        // my result again from the detail's "查看我的考试结果" (IsHistory)
        report.requestMoKaoHistory(free.getId());
        assertEquals(2f, ((MoKaoReportModel) calls.await("updateReport")[0]).getScore(), 0.001f);

        // the ranking screen: I lead it, my card shows place 1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoKaoRankListActivity.class);
        intent.putExtra("SimulateId", free.getId());
        intent.putExtra("name", free.getName());
        // setup runs create, start and resume; the ranking loads asynchronously and the user's
        // card becomes visible only then, so the test waits on that visibility.
        ActivityController<MoKaoRankListActivity> controller = Robolectric.buildActivity(MoKaoRankListActivity.class, intent).setup();
        MoKaoRankListActivity ranking = controller.get();
        View myRank = ranking.findViewById(R.id.ly_my_rank);
        idleUntil(() -> myRank.getVisibility() == View.VISIBLE);
        assertEquals("1", text(ranking.findViewById(R.id.number)));
        assertEquals("小林", text(ranking.findViewById(R.id.top_one_name)));
        assertEquals("得分:2.0分", text(ranking.findViewById(R.id.top_one_score)));
        // Driving the screen to destroy ends it before the second ranking screen is built from the
        // same intent.
        controller.pause().stop().destroy();

        // the ended page (type 2) lists the ended mock exam, ranked from its members' results: 阿杰 leads, I come second
        list = new MoKaoListPresenter();
        list.attachView(calls.view(MoKaoListContract.View.class));
        list.getData(false, true, 2);
        // The intent is reused with SimulateId swapped for the first ended exam's id; its name
        // extra stays that of the free exam.
        intent.putExtra("SimulateId", ((List<QuestionBankMoKao>) calls.await("showData")[1]).get(0).getId());
        controller = Robolectric.buildActivity(MoKaoRankListActivity.class, intent).setup();
        ranking = controller.get();
        View mine = ranking.findViewById(R.id.ly_my_rank);
        idleUntil(() -> mine.getVisibility() == View.VISIBLE);
        assertEquals("2", text(ranking.findViewById(R.id.number)));
        assertEquals("阿杰", text(ranking.findViewById(R.id.top_one_name)));
        assertEquals("小林", text(ranking.findViewById(R.id.top_two_name)));
        controller.pause().stop().destroy();
    }

    @Test
    public void aPaidMockExamStaysClosed() throws Exception {
        signIn("13800000001", "kaoyan2026");
        MoKaoDetailPresenter detail = new MoKaoDetailPresenter();
        detail.attachView(calls.view(MoKaoDetailContract.View.class));
        detail.getData(403);
        // Exam 403 is paid; its price is stored in hundredths, so 1990 is the 19.9 the button
        // shows.
        QuestionMoKaoDetail paid = (QuestionMoKaoDetail) calls.await("showData")[0];
        // unlockMode 1 with a price: the button offers "¥19.9 报名" (PayDialog), no payment completes
        assertEquals(1, paid.getUnlockMode());
        assertEquals(1990, paid.getPrice());
        assertFalse(paid.isBought());

        detail.getBaoMing(403);
        // Waits for either outcome, so a wrongly accepted sign-up fails the next assert instead of
        // timing out.
        idleUntil(() -> calls.containsKey("showToast") || calls.containsKey("baoMing"));
        assertFalse(calls.containsKey("baoMing"));
        assertEquals("请先购买该模考", calls.remove("showToast")[0]);

        // nor its paper
        ExamQusetionPresenter exam = new ExamQusetionPresenter();
        exam.attachView(examView());
        exam.requestMoKaoPaper(403);
        // Same pattern for the paper: a refusal shows as a toast and updateMoKaoPaperInfo must
        // never be recorded.
        idleUntil(() -> calls.containsKey("showToast") || calls.containsKey("updateMoKaoPaperInfo"));
        assertFalse(calls.containsKey("updateMoKaoPaperInfo"));
        assertEquals("请先报名", calls.remove("showToast")[0]);
    }

    @Test
    public void aPapersRankingListsTheBestResultOfEach() throws Exception {
        // 阿杰 hands in the course paper 601 all right, 小林 with one right answer
        signIn("13800000002", "abc12345");
        // A hand-in counts for the user signed in at the time, so each sign-in directly precedes
        // that user's hand-in. The second sign-in leaves 13800000001 as the current user for the
        // rest of the test.
        submitPaper601(true);
        signIn("13800000001", "kaoyan2026");
        submitPaper601(false);

        // the free course's practice card (ClassPracticeFragment) shows my best result, my place and the top three
        AtomicReference<Object> signedUp = new AtomicReference<>();
        // The user subscribes to course 202 before its practice card is requested; success or
        // error both end the wait.
        CourseApi.subscribeCourse(202, "2021").subscribe(signedUp::set, signedUp::set);
        idleUntil(() -> signedUp.get() != null);
        // (the course's presenter is package-private: made as ClassPracticeFragment's createPresenter makes it)
        java.lang.reflect.Constructor<?> make = Class.forName(
                "com.valrevio.kdtk.main.body.course.coursedetail.practrice.ClassPracticePresenter").getDeclaredConstructor();
        // setAccessible lets the test call the constructor that is not public.
        make.setAccessible(true);
        ClassPracticeContract.Presenter practice = (ClassPracticeContract.Presenter) make.newInstance();
        practice.attachView(calls.view(ClassPracticeContract.View.class));
        practice.requestPaperCard(2250);
        // updatePapeCard carries the card with the user's best exercise, its rank and the top
        // entries.
        CoursePaperCard card = (CoursePaperCard) calls.await("updatePapeCard")[0];
        assertEquals(2, card.getBestExercise().getRank());
        // One right of six answers: 1/6 is 0.1666, reported here as 166 and shown as 16.6% in the
        // list row below.
        assertEquals(166, card.getBestExercise().getRightRate());
        assertEquals(2, card.getTop3().size());
        assertEquals("阿杰", card.getTop3().get(0).getNickName());
        // The all-right hand-in scores 12, the value shown as "12.0" on the ranking screen.
        assertEquals(12, card.getTop3().get(0).getScore());

        // its "排行榜" (type 2, paperId)
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("paperId", 601);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankListActivity.class);
        intent.putExtras(bundle);
        ActivityController<RankListActivity> controller = Robolectric.buildActivity(RankListActivity.class, intent).setup();
        RankListActivity screen = controller.get();
        RecyclerView rows = screen.findViewById(R.id.ac_all_course_rv);
        // The header fields are filled when the ranking arrives, so the test waits for list rows
        // before reading them.
        idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("阿杰", text(screen.findViewById(R.id.tv_name)));
        assertEquals("100.0%", text(screen.findViewById(R.id.tv_highest_rate)));
        assertEquals("12.0", text(screen.findViewById(R.id.tv_higest_score)));
        assertEquals("你的最好成绩排在第2名", text(screen.findViewById(R.id.tv_tips)));

        // the list: how many took part, then me in second place
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Item 0 shows the participant count and item 1 the second place; the leader appears in
        // the header fields checked above.
        assertEquals("共2人参与", text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_rank_count)));
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2", text(second.findViewById(R.id.tv_rank_num)));
        assertEquals("小林", text(second.findViewById(R.id.tv_rank_name)));
        assertEquals("16.6%", text(second.findViewById(R.id.tv_rank_rate)));
        controller.pause().stop().destroy();
    }

    /** Paper 601 (questions 101, 104, 106, 108, 105, 103) handed in as a course paper (excerType 11 → exercise type 9). */
    private void submitPaper601(boolean allRight) throws InterruptedException {
        // Each pair is a question id and its right answer; the fifth answer joins several options
        // with a separator.
        String[][] answers = {{"101", "1"}, {"104", "2"}, {"106", "1"}, {"108", "1"}, {"105", "0\u00a9\u00a91\u00a9\u00a93"}, {"103", "0"}};
        List<AnswerParam> given = new ArrayList<>();
        for (int i = 0; i < answers.length; i++) {
            // With allRight false only the first pair (i == 0) is answered, and the rest are sent
            // blank, giving one right of six.
            given.add(new AnswerParam(Integer.parseInt(answers[i][0]), "0", allRight || i == 0 ? answers[i][1] : ""));
        }
        // The start is set 120000 ms back, giving a two-minute hand-in.
        long start = System.currentTimeMillis() - 120_000;
        JsonParameter paper = new JsonParameter(null, 601, null, 9, start, System.currentTimeMillis(), given, null);
        String json = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create().toJson(paper);
        ExamReportPresenter report = new ExamReportPresenter();
        report.attachView(calls.view(ExamReportContract.View.class));
        report.requestData(json);
        // Only the report's arrival is awaited: the hand-in must be stored before the next
        // sign-in, and its content is not checked here.
        calls.await("updateReport");
    }

    private void signIn(String phone, String password) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> done = new AtomicReference<>();
        // Success stores whatever login hands back and failure stores "error:" with the message,
        // so the wait ends either way.
        UserLoginComponent.login(app, phone, password, done::set, (msg, e) -> done.set("error:" + msg));
        idleUntil(() -> done.get() != null);
        // isLoggedIn decides the outcome; the stored value serves only as the failure message.
        assertTrue(String.valueOf(done.get()), UserLoginComponent.isLoggedIn(app));
    }

    private static String text(View v) {
        // Casts to TextView, so every id passed in must name a text view.
        return ((TextView) v).getText().toString();
    }

    /** The question screen's view (its contract is package-private). */
    @SuppressWarnings("unchecked")
    private BaseContract.View examView() throws ClassNotFoundException {
        // The contract is loaded by name because it is not visible from this package. The proxy
        // then records its callbacks, such as updateMoKaoPaperInfo.
        return calls.view((Class<BaseContract.View>) Class.forName("com.valrevio.kdtk.main.body.question.exam.ExamQuestionContract$View"));
    }
}

package com.valrevio.kdtk.practice;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ViewCalls.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.ViewCalls;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.activity.UserListActivity;
import com.valrevio.kdtk.main.body.question.exam.ExamQusetionPresenter;
import com.valrevio.kdtk.main.body.question.exam.report.ExamReportContract;
import com.valrevio.kdtk.main.body.question.exam.report.ExamReportPresenter;
import com.valrevio.kdtk.main.body.question.fragment.ModuleExpandableContract;
import com.valrevio.kdtk.main.body.question.fragment.ModuleExpandablePresenter;
import com.valrevio.kdtk.main.body.question.fragment.QuestionItemContract;
import com.valrevio.kdtk.main.body.question.fragment.QuestionItemPresenter;
import com.valrevio.kdtk.main.body.question.modulenew.ModuleNewContract;
import com.valrevio.kdtk.main.body.question.modulenew.ModuleNewPresenter;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.ExamAnswers;
import com.valrevio.kdtk.main.model.ExamItem;
import com.valrevio.kdtk.main.model.JsonParameter;
import com.valrevio.kdtk.main.model.PracticeModel;
import com.valrevio.kdtk.main.model.QuestionStudyTab;
import com.valrevio.kdtk.main.model.QuestionsModel;
import com.valrevio.kdtk.main.model.StudyTab;
import com.valrevio.kdtk.main.model.UserSelection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Practising a chapter through the presenters of the study tabs, the chapter tree, the
 * question pages and the report, against the API server stand-in, signed in as the seed's user;
 * the answers are built as the question page builds them ("0", "0©©2"). The screens themselves wait
 * for the web, course, order and knowledge screens they import; "who studies this" runs as a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final ViewCalls calls = new ViewCalls();

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginOrFail(app, "13800000001", "kaoyan2026");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void practiseAChapterAndTheReportShowsTheServersScore() throws Exception {
        // ModuleNewActivity for subject 4 (type 0: a unified subject): its study tabs
        ModuleNewPresenter tabs = new ModuleNewPresenter();
        tabs.attachView(calls.view(ModuleNewContract.View.class));
        tabs.requestStudyTab(0, "4");
        QuestionStudyTab studyTabs = (QuestionStudyTab) calls.await("updateView")[0];
        StudyTab chapters = studyTabs.getStudyTabs().get(0);
        assertEquals("章节练习", chapters.getName());
        assertEquals(0, chapters.getPrice());

        // opening the first module of the tab lists its chapters
        ModuleExpandablePresenter tree = new ModuleExpandablePresenter();
        tree.attachView(calls.view(ModuleExpandableContract.View.class));
        tree.requestDetailModule(0, 4, chapters.getStudyModules().get(0).getId(), chapters.getType());
        List<ChildrenModel> children = (List<ChildrenModel>) calls.await("showDetailChildList")[1];
        assertEquals("1.1 极限的计算", children.get(0).getName());

        // practising the chapter (excerType 3): a paper of its questions, each page loads its question
        ExamQusetionPresenter exam = new ExamQusetionPresenter();
        exam.attachView(examView());
        exam.requestChannlPaperInfo(null, 3, children.get(0).getId());
        List<ExamItem> paper = (List<ExamItem>) calls.await("updateChannlPaperInfo")[0];
        assertEquals(3, paper.size());
        assertEquals(1, paper.get(0).getIndex());

        // the first question answered right, the second wrong, the third left unanswered
        List<AnswerParam> answers = new ArrayList<>();
        for (int i = 0; i < paper.size(); i++) {
            ExamItem item = paper.get(i);
            String right = rightAnswer(question(Integer.parseInt(item.getId())));
            String answer = i == 0 ? right : i == 1 ? wrong(right) : "";
            AnswerParam p = new AnswerParam(Integer.parseInt(item.getId()), "0", answer);
            p.setType(item.getAnswerType());
            answers.add(p);
        }

        PracticeModel report = submit(children.get(0).getId(), answers);
        assertEquals(333, report.getRightRate());
        List<UserSelection> scored = report.getUserSelections();
        assertEquals(3, scored.size());
        assertTrue(scored.get(0).isRight());
        assertFalse(scored.get(1).isRight());
        assertFalse(scored.get(1).getAnswer().isEmpty());
        assertFalse(scored.get(2).isRight());
        assertTrue(scored.get(2).getAnswer().isEmpty());

        // the progress moves: two of the chapter's questions answered, counted in the chapter, its module and the tab
        // (the same presenter asks again, as ModuleNewActivity does on a result)
        tabs.requestStudyTab(0, "4");
        StudyTab after = ((QuestionStudyTab) calls.await("updateView")[0]).getStudyTabs().get(0);
        assertEquals(2, after.getExerciseCount());
        assertEquals(2, after.getStudyModules().get(0).getExerciseCount());
        tree.requestDetailModule(0, 4, chapters.getStudyModules().get(0).getId(), chapters.getType());
        assertEquals(2, ((List<ChildrenModel>) calls.await("showDetailChildList")[1]).get(0).getExerciseCount());

        // the analysis shows the question again with its right option
        QuestionsModel analysed = question(scored.get(1).getItemId());
        assertEquals(rightAnswer(analysed), rightAnswer(question(Integer.parseInt(paper.get(1).getId()))));
        assertFalse(analysed.getSolveGuide().isEmpty());
    }

    @Test
    public void aMultipleChoiceQuestionCountsOnlyWithAllItsRightOptions() throws Exception {
        // question 105 (chapter 52) is a multiple choice whose right options are A, B and D
        QuestionsModel q = question(105);
        assertEquals("0\u00a9\u00a91\u00a9\u00a93", rightAnswer(q));

        AnswerParam partly = new AnswerParam(105, "0", "0\u00a9\u00a91");
        partly.setType("1");
        assertFalse(submit(52, Arrays.asList(partly)).getUserSelections().get(0).isRight());

        AnswerParam all = new AnswerParam(105, "0", "0\u00a9\u00a91\u00a9\u00a93");
        all.setType("1");
        PracticeModel report = submit(52, Arrays.asList(all));
        assertTrue(report.getUserSelections().get(0).isRight());
        assertEquals(1000, report.getRightRate());
    }

    @Test
    public void theSubQuestionsOfAMaterialQuestionAreScoredEachAgainstItsOwnOptions() throws Exception {
        QuestionsModel material = question(115);
        assertEquals(2, material.getExamSubtitles().size());
        assertFalse(material.getMaterialText().isEmpty());
        assertEquals(2, material.getExamSubtitles().get(1).getExamSubtitleAnswers().stream().filter(a -> a.getTrueOption() == 1).count());

        // as the material page's sub-question pages answer: the item, "1" (material), the sub-question
        AnswerParam first = new AnswerParam(115, "1", "1151", "1");
        first.setType("8");
        AnswerParam second = new AnswerParam(115, "1", "1152", "0");
        second.setType("8");
        PracticeModel report = submit(59, Arrays.asList(first, second));
        assertTrue(report.getUserSelections().get(0).isRight());
        assertFalse(report.getUserSelections().get(1).isRight());
        assertEquals(1152, report.getUserSelections().get(1).getSubtitleItemId());
        assertEquals(500, report.getRightRate());
    }

    @Test
    public void aChapterOfAPricedTabStaysLocked() throws Exception {
        ModuleNewPresenter tabs = new ModuleNewPresenter();
        tabs.attachView(calls.view(ModuleNewContract.View.class));
        tabs.requestStudyTab(0, "4");
        StudyTab priced = ((QuestionStudyTab) calls.await("updateView")[0]).getStudyTabs().get(1);
        // the tab page covers it with the buy panel (PayDialog) while it is not authorized
        assertTrue(priced.getPrice() > 0);
        assertFalse(priced.getAuth().isAuthorized());
        // PayDialog's "有效期": an unlock now runs for the tab's year
        assertTrue(priced.getExpireDate() > System.currentTimeMillis() + 364 * 86_400_000L);

        // no paper of its chapters without paying
        ExamQusetionPresenter exam = new ExamQusetionPresenter();
        exam.attachView(examView());
        exam.requestChannlPaperInfo(null, 3, 54);
        idleUntil(() -> calls.containsKey("showToast") || calls.containsKey("updateChannlPaperInfo"));
        assertEquals("请先购买", calls.remove("showToast")[0]);
        assertFalse(calls.containsKey("updateChannlPaperInfo"));

    }

    @Test
    public void whoStudiesASubjectAsModuleNewActivityOpensIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class);
        intent.putExtra("UnifiedSubjectId", "4");
        intent.putExtra("name", "高等数学");
        intent.putExtra("Type", 0);
        ActivityController<UserListActivity> controller = Robolectric.buildActivity(UserListActivity.class, intent).setup();
        UserListActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.mokao_rank_list);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("正在学习用户", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name);
        assertEquals("小林", first.getText().toString());
        controller.pause().stop().destroy();
    }

    /** The question page's detail of one question. */
    private QuestionsModel question(int id) throws InterruptedException {
        QuestionItemPresenter page = new QuestionItemPresenter();
        page.attachView(calls.view(QuestionItemContract.View.class));
        page.requestQuestionItem(id);
        return (QuestionsModel) calls.await("updateQuestionItem")[0];
    }

    /** The right options as the question page writes a choice: positions joined by "©©". */
    private static String rightAnswer(QuestionsModel q) {
        StringBuilder s = new StringBuilder();
        List<ExamAnswers> options = q.getExamAnswers();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getTrueOption() == 1) {
                s.append(s.length() == 0 ? "" : "\u00a9\u00a9").append(i);
            }
        }
        return s.toString();
    }

    private static String wrong(String right) {
        return right.equals("0") ? "1" : "0";
    }

    /** Hands the paper in as ExamQuestionActivity (excerType 3) and ExamReportActivity do. */
    private PracticeModel submit(int channelId, List<AnswerParam> answers) throws InterruptedException {
        long start = System.currentTimeMillis() - 60_000;
        JsonParameter paper = new JsonParameter(channelId, null, 4, 3, start, System.currentTimeMillis(), answers, null);
        paper.setUnifiedSubjectId("4");
        String json = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create().toJson(paper);
        ExamReportPresenter report = new ExamReportPresenter();
        report.attachView(calls.view(ExamReportContract.View.class));
        report.requestData(json);
        PracticeModel model = (PracticeModel) calls.await("updateReport")[0];
        assertEquals(60, model.getCostTime(), 1);
        return model;
    }

    /** The question screen's view (its contract is package-private). */
    @SuppressWarnings("unchecked")
    private BaseContract.View examView() throws ClassNotFoundException {
        return calls.view((Class<BaseContract.View>) Class.forName("com.valrevio.kdtk.main.body.question.exam.ExamQuestionContract$View"));
    }
}

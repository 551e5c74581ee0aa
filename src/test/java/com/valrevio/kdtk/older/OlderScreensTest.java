/*
 * Opens a sample of the older screens straight from Intents and checks what each shows from the
 * seeded server: the problem-setting and class pages, a subject's course list, the VIP grid,
 * wrong-question deletion, the v2 home's question bank, course favourites and the ability
 * analysis. open builds a screen, lets it settle and asserts it did not finish itself. Some tests
 * first change server state through the API classes (adding a favourite, handing in a paper),
 * waiting on an AtomicReference the subscription fills with either the result or the error. The
 * favourites test then reads the server again, so the removal is checked there and not only on
 * screen.
 */
package com.valrevio.kdtk.older;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.ScreenFlow;
import com.valrevio.kdtk.main.body.ability.AbilityFragment;
import com.valrevio.kdtk.main.body.ability.SubjectAbilityAnalyActivity;
import com.valrevio.kdtk.main.body.course.allcourse.AllCourseActivity;
import com.valrevio.kdtk.main.body.course.vip.VipCourseActivity;
import com.valrevio.kdtk.main.body.mainpage.MainPageActivity;
import com.valrevio.kdtk.main.body.personal.collect.CollectClassesActivity;
import com.valrevio.kdtk.main.body.personal.collect.PersonalCollectActivity;
import com.valrevio.kdtk.main.body.personal.fragment.ClassesFragment;
import com.valrevio.kdtk.main.body.question.channel.ChannelListActivity;
import com.valrevio.kdtk.main.body.personal.classes.PersonalClassesActivity;
import com.valrevio.kdtk.main.body.personal.classes.wrong.WrongQuestionSecondActivity;
import com.valrevio.kdtk.main.body.personal.setproblem.SetProblemActivity;
import com.valrevio.kdtk.main.model.AnswerParam;
import com.valrevio.kdtk.main.model.JsonParameter;
import com.valrevio.kdtk.main.model.WrongQuestionSecond;
import com.valrevio.kdtk.main.network.CourseApi;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A sample of the superseded v2 screens (nothing in the program opens them) opens when
 * started, asks the server for its data and stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    @Before
    public void signIn() {
        loginOrFail(RuntimeEnvironment.getApplication(), "13800000001", "kaoyan2026");
    }

    /**
     * Works for any activity class; the assert message names the screen that closed itself.
     */
    private static <A extends Activity> A open(Class<A> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        A a = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets the screen's first requests finish before isFinishing is read, so a screen that
        // closes on its server answer is caught.
        ScreenFlow.settle();
        assertFalse(screen.getSimpleName() + " closed itself", a.isFinishing());
        return a;
    }

    @Test
    public void olderScreensOpen() {
        // These checks only prove each screen inflated its own layout; their data is not asserted.
        assertNotNull(open(SetProblemActivity.class).findViewById(R.id.tv_zhineng_num));
        assertNotNull(open(PersonalClassesActivity.class).findViewById(R.id.fr_my_course_rv));
        // the course list preset to a subject's recorded courses (the filters come first, then the list)
        Intent english = new Intent(RuntimeEnvironment.getApplication(), AllCourseActivity.class)
                .putExtra("index", "2").putExtra("name", "英语");
        RecyclerView courses = Robolectric.buildActivity(AllCourseActivity.class, english).setup().get()
                .findViewById(R.id.ac_all_course_rv);
        // Waits for exactly one row, since the filter rows come first and the course list is
        // filled afterwards.
        ScreenFlow.until("the subject's courses", () -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 1);
        // A (0, 0) spec is UNSPECIFIED in both directions, so rows take their natural size before
        // layout.
        courses.measure(0, 0);
        courses.layout(0, 0, 1080, 1920);
        assertEquals("英语一 阅读入门", text(courses.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        android.widget.GridView editions = open(VipCourseActivity.class).findViewById(R.id.gridview);
        // The grid is filled from the server, so the wait ends once all four editions are listed.
        ScreenFlow.until("the course VIP's courses", () -> editions.getAdapter().getCount() == 4);
    }

    /** In the wrong-question list's edit mode, delete removes the rows whose boxes are checked. */
    @Test
    public void wrongQuestionsCheckedInEditModeAreDeleted() {
        WrongQuestionSecondActivity a = open(WrongQuestionSecondActivity.class);
        // The right title-bar button switches the list into edit mode, showing the check boxes.
        a.findViewById(R.id.rl_right).performClick();
        ListView list = a.findViewById(R.id.lv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // getChildAt(1) is the second row on screen, which here is also adapter position 1 because
        // the list is laid out from the top.
        list.getChildAt(1).findViewById(R.id.cb_select).performClick();
        a.findViewById(R.id.tv_delete).performClick();
        // One deleted of five leaves 4; the first two rows are now 测试1 and 测试3, so 测试2 was the one
        // removed.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("测试1", ((WrongQuestionSecond) list.getAdapter().getItem(0)).getName());
        assertEquals("测试3", ((WrongQuestionSecond) list.getAdapter().getItem(1)).getName());
    }

    /**
     * The v2 home's question-bank tab shows the signed-in user's subjects from the server, with the first
     * subject's tabs and modules, and a module opens its chapters.
     */
    @Test
    public void v2HomeQuestionBankOpensAModulesChapters() {
        MainPageActivity home = open(MainPageActivity.class);
        RecyclerView subjects = home.findViewById(R.id.id_recyclerview_horizontal);
        // The seed user has three subjects on the horizontal subject bar.
        assertEquals(3, subjects.getAdapter().getItemCount());
        RecyclerView modules = home.findViewById(R.id.fr_all_course_rv_custom);
        modules.measure(0, 0);
        modules.layout(0, 0, 1080, 1920);
        assertEquals("马克思主义基本原理", text(modules.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));

        modules.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The module click starts the chapter list; next returns that started Intent.
        Intent chapters = ScreenFlow.next(home);
        assertEquals(ChannelListActivity.class.getName(), chapters.getComponent().getClassName());
        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, chapters).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_channel);
        // The chapter screen builds and fills its list during setup, so the two chapters can be
        // counted at once.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /**
     * A favourite course shows in the course favourites; removing it in the favourites screen's edit mode
     * removes it on the server.
     */
    @Test
    public void courseFavouriteIsListedAndRemoved() {
        AtomicReference<Object> done = new AtomicReference<>();
        // Success and error both land in done, so the wait ends either way; a failed save then
        // shows up as a missing favourite below.
        CourseApi.collectionCourse(1, 201).subscribe(done::set, done::set);
        ScreenFlow.until("favourite saved", () -> done.get() != null);
        CollectClassesActivity favourites = open(CollectClassesActivity.class);
        RecyclerView courses = favourites.findViewById(R.id.id_recyclerview_horizontal);
        ScreenFlow.until("the favourite listed", () -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0);
        courses.measure(0, 0);
        courses.layout(0, 0, 1080, 1920);
        assertEquals("数学一 基础班", text(courses.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));

        PersonalCollectActivity collect = open(PersonalCollectActivity.class);
        // rl_classes shows the course page of the favourites; rl_right then enters its edit mode.
        ScreenFlow.click(collect, R.id.rl_classes);
        ScreenFlow.click(collect, R.id.rl_right);
        View classesPage = null;
        // If no ClassesFragment is attached, classesPage stays null and the next line throws.
        for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassesFragment) classesPage = f.getView();
        }
        RecyclerView rows = classesPage.findViewById(R.id.id_recyclerview_horizontal);
        ScreenFlow.until("the favourite in the collect page", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Checks the first row's box, and delete then removes the checked rows on the server.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_select).performClick();
        classesPage.findViewById(R.id.tv_delete).performClick();
        ScreenFlow.settle();

        AtomicReference<Object> left = new AtomicReference<>();
        // On an error the reference holds a Throwable, so the List cast below fails instead of
        // passing silently.
        UserApi.getCollectClass(1, 1, 20).subscribe(left::set, left::set);
        ScreenFlow.until("favourites listed", () -> left.get() != null);
        assertTrue(((List<?>) left.get()).isEmpty());
    }

    /**
     * The older ability analysis is worked out from the answers given: a chapter paper of 数一 with one
     * of two questions right predicts 75 (half of 150); the subject's own analysis shows the 50% rate.
     */
    @Test
    public void abilityAnalysisPredictsFromTheAnswersGiven() {
        // The two answers differ only in the third argument, "1" for the one named right and "0"
        // for the wrong one.
        AnswerParam right = new AnswerParam(101, "0", "1");
        AnswerParam wrong = new AnswerParam(102, "0", "0");
        right.setType("0");
        wrong.setType("0");
        // The paper's start is 60_000 ms, one minute, before its end.
        JsonParameter paper = new JsonParameter(51, null, 4, 3, System.currentTimeMillis() - 60_000,
                System.currentTimeMillis(), Arrays.asList(right, wrong), null);
        AtomicReference<Object> handedIn = new AtomicReference<>();
        // UPPER_CAMEL_CASE makes Gson capitalise each field name in the JSON, so a field like
        // answerList is sent as AnswerList.
        QuestionsApi.commitPaper(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()
                .toJson(paper)).subscribe(handedIn::set, handedIn::set);
        ScreenFlow.until("the paper handed in", () -> handedIn.get() != null);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AbilityFragment ability = AbilityFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ability).commitNow();
        ScreenFlow.settle();
        View v = ability.getView();
        ScreenFlow.until("the analysis", () -> ((TextView) v.findViewById(R.id.tv_question_num)).length() > 0);
        // Two questions answered in total, the two handed in above.
        assertEquals("2", ((TextView) v.findViewById(R.id.tv_question_num)).getText().toString());
        RecyclerView subjects = v.findViewById(R.id.ac_all_course_rv);
        // Raw ints used as MeasureSpecs have mode bits 0, so 1080 and 1920 act as UNSPECIFIED
        // sizes.
        subjects.measure(1080, 1920);
        subjects.layout(0, 0, 1080, 1920);
        View math = subjects.findViewHolderForAdapterPosition(2).itemView; // 政治, 英一, 数一, 851
        assertEquals("75", ((TextView) math.findViewById(R.id.it_ability_top_subject_tv_score)).getText().toString());

        math.performClick();
        // The subject screen is built from the Intent the click started, so it receives whatever
        // the row passed.
        SubjectAbilityAnalyActivity subject = Robolectric.buildActivity(SubjectAbilityAnalyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ScreenFlow.settle();
        ScreenFlow.until("the subject's analysis", () -> ((TextView) subject.findViewById(R.id.tv_answer_question_rate_left)).length() > 0);
        // One right of two is 1 / 2 = 0.5, shown to two decimal places as 50.00%.
        assertEquals("50.00%", ((TextView) subject.findViewById(R.id.tv_answer_question_rate_left)).getText().toString());
    }

    private static String text(View row, int id) {
        // Reads a view inside a list row instead of inside an activity.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

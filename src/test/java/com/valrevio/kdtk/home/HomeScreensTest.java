/*
 * Opens the home screen the way a launcher would, through SplashActivity for a signed-in seed
 * user, and checks each of its tabs against ApiServerRule. home() builds the splash, follows the
 * intent it started to MainPageNewActivity, lays the window out and keeps the controller so
 * closeHome() can destroy it after the test. Tabs are read through the ViewPager's adapter. Any
 * screen they start is built with open() from the started intent and must not finish at once.
 * Views inside lists are read only after layout() has measured the window, since RecyclerViews
 * have no children before that.
 */
package com.valrevio.kdtk.home;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static com.valrevio.kdtk.main.body.ScreenFlow.settle;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.activity.SubjectsManagerActivity;
import com.valrevio.kdtk.fragment.PersonalFragment;
import com.valrevio.kdtk.fragment.ShuaTiFragment;
import com.valrevio.kdtk.fragment.TiKuMainFragment;
import com.valrevio.kdtk.fragment.TuiJianFragment;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.personal.classes.wrong.WrongQuestion2Activity;
import com.valrevio.kdtk.main.body.question.vip.VipProductActivity;
import com.valrevio.kdtk.main.body.personal.message.MessageListActivity;
import com.valrevio.kdtk.main.body.splash.SplashActivity;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.model.Subject;
import com.valrevio.kdtk.main.module.view.activity.SearchCourseActivity;
import com.valrevio.kdtk.main.module.view.activity.SettingActivity;
import com.valrevio.kdtk.main.pref.VipInfoPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The home shell and its tabs (recommend, practice, question bank, "me") as the
 * program joins them: MainPageNewActivity started for the seed's signed-in user, against the API
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    /**
     * The Robolectric application shared by sign-in, preferences and every screen built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The home screen this test opened: its tabs leave the app's EventBus when the test ends. */
    private ActivityController<MainPageNewActivity> opened;

    @Before
    public void signIn() {
        // Every test starts signed in, before home() builds the splash.
        loginOrFail(app, "13800000001", "kaoyan2026");
    }

    @After
    public void closeHome() {
        // Tests that never call home() leave this null; pause, stop and destroy run in the order
        // the system would use.
        if (opened != null) opened.pause().stop().destroy();
    }

    /**
     * The home screen as the launcher opens it for a stored user (the splash routes to it), after the
     * server has answered what the home screen and its tabs asked.
     */
    private MainPageNewActivity home() {
        // Cleared before the splash reads it, so this launch is not treated as the first one.
        PreferenceHelper.write(app, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LAUNCH, false);
        // The storage permissions are granted before the splash starts, so it runs with them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The splash finishes once it routes on; until polls for that.
        until("the splash routes on", splash::isFinishing);
        // next gives the intent the splash started, which must target MainPageNewActivity.
        Intent intent = next(splash);
        assertEquals(MainPageNewActivity.class.getName(), intent.getComponent().getClassName());

        // Kept so closeHome can destroy it; a second home() call overwrites it, so the caller must
        // destroy the first, as the first test does.
        opened = Robolectric.buildActivity(MainPageNewActivity.class, intent);
        MainPageNewActivity home = opened.setup().get();
        settle();
        // Laid out after settling, so the tabs' lists have child views to read.
        layout(home);
        return home;
    }

    /**
     * Fetches the tab's fragment from the pager adapter and fails unless it is of the expected
     * class. Callers read getView() from it, so this relies on getItem returning the fragment
     * already attached, not a new one.
     */
    private static <F extends Fragment> F tab(MainPageNewActivity home, int index, Class<F> type) {
        ViewPager pages = home.findViewById(R.id.vp_main);
        Object f = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(index);
        assertEquals(type, f.getClass());
        return type.cast(f);
    }

    @Test
    public void theSplashOpensTheHomeOnThePracticeTabWithTheDailyAdAndKeepsTheVipStatus() {
        MainPageNewActivity home = home();
        TabLayout tabs = home.findViewById(R.id.tab_main);
        // Three tabs, with the pager starting on index 1, the practice tab.
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_main)).getCurrentItem());
        tab(home, 0, TuiJianFragment.class);
        tab(home, 1, ShuaTiFragment.class);
        tab(home, 2, PersonalFragment.class);

        // this build is the newest, so the day's first start shows the ad of position 5, and counts it
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull("no ad pop-up", ad);
        assertTrue(ad.isShowing());
        assertNotNull(ad.findViewById(R.id.img_activity));
        // The counter is stored as a string; it reads 1 after this first start, with 0 as the
        // default when absent.
        assertEquals("1", PreferenceHelper.readString(app, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.INDEX_SHOW_TIMES, "0"));

        // the day's next start shows the next ad of position 5, the course ad: a course opens its detail
        opened.pause().stop().destroy();
        // The first home screen was destroyed just above, so overwriting opened here loses
        // nothing.
        MainPageNewActivity again = home();
        View courseAd = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's window is measured exactly 1080 wide and at most 1920 high, then laid out
        // at the height it chose, so its course list gets rows.
        courseAd.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        courseAd.layout(0, 0, 1080, courseAd.getMeasuredHeight());
        RecyclerView courses = courseAd.findViewById(R.id.fr_my_course_rv);
        assertEquals(2, courses.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition needs the layout above; clicking row 0 starts the
        // course's detail.
        courses.findViewHolderForAdapterPosition(0).itemView.performClick();
        // 0 is the default, so a missing extra shows as 0 rather than 201.
        assertEquals(201, shadowOf(again).getNextStartedActivity().getLongExtra("course_id", 0));

        // the server's VIP status is kept for the other screens: the seed's user is no VIP
        assertEquals(29900, VipInfoPref.get(app).getBigVipPrice());
        assertFalse(VipInfoPref.get(app).isVip());
    }

    @Test
    public void theRecommendFeedShowsTheCountdownAndUnreadNoticesAndOpensSearchAndMessages() {
        MainPageNewActivity home = home();
        View feed = tab(home, 0, TuiJianFragment.class).getView();

        RecyclerView ads = feed.findViewById(R.id.rcy_hot);
        assertEquals(1, ads.getAdapter().getItemCount()); // the ad of position 50
        // The countdown is in whichever of the two views is visible.
        TextView countdown = feed.findViewById(R.id.tv_f_time).getVisibility() == View.VISIBLE
                ? feed.findViewById(R.id.tv_f_time) : feed.findViewById(R.id.tv_f_time_oth);
        // The text must read 距离考研还有, then a day count, then 天; the failure message shows what was
        // read.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("距离考研还有\\d+天"));
        // three notices, the first one read
        assertEquals("2", ((TextView) feed.findViewById(R.id.tv_message_num)).getText().toString());

        // Each click must start the screen named; started() also opens it and fails if it finishes
        // at once.
        feed.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchCourseActivity.class.getName(), started(home));
        feed.findViewById(R.id.iv_info).performClick();
        assertEquals(MessageListActivity.class.getName(), started(home));
    }

    @Test
    public void thePracticeTabShowsTheVipCardsAndOpensItsInnerTabs() {
        MainPageNewActivity home = home();
        View practice = tab(home, 1, ShuaTiFragment.class).getView();

        RecyclerView cards = practice.findViewById(R.id.rcy_vip);
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(2, cards.getAdapter().getItemCount()); // no VIP: big VIP and question-bank VIP
        cards.findViewHolderForAdapterPosition(0).itemView.performClick(); // the server's VIP page
        assertEquals(VipProductActivity.class.getName(), started(home));

        TabLayout inner = practice.findViewById(R.id.collect_tab);
        ViewPager pages = practice.findViewById(R.id.collect_vp);
        assertEquals(3, inner.getTabCount());
        assertEquals("题库", inner.getTabAt(0).getText());
        // Each inner tab in turn: selecting it must move the pager to that index, and its page
        // must have a view.
        for (int i = 0; i < 3; i++) {
            inner.getTabAt(i).select();
            settle();
            assertEquals(i, pages.getCurrentItem());
            Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(i);
            assertNotNull(inner.getTabAt(i).getText() + " shows nothing", page.getView());
        }
    }

    @Test
    public void theQuestionBankListsMySubjectsBooksAndStatsAndOpensTheWrongQuestionBook() {
        MainPageNewActivity home = home();
        View bank = questionBank(home);

        // the seed's user: three unified subjects, one college subject with one book (3 rows)
        assertEquals(3, ((RecyclerView) bank.findViewById(R.id.rcy_tongkao)).getAdapter().getItemCount());
        RecyclerView college = bank.findViewById(R.id.rcy_no_tongkao);
        assertEquals(3, college.getAdapter().getItemCount());
        // getChildAt depends on the layout done in home(); child 1 must be the book, checked by
        // its title.
        assertEquals("数据结构（C语言版）", ((TextView) college.getChildAt(1).findViewById(R.id.tv_subject_name)).getText().toString());
        assertEquals(View.VISIBLE, college.getChildAt(1).findViewById(R.id.item_view).getVisibility()); // a book row, not an add row
        // my target's recommended exam subjects and books, of the first year
        assertEquals(2, ((RecyclerView) bank.findViewById(R.id.rcy_book)).getAdapter().getItemCount());
        // Must start with the three unified subjects joined by the full-width comma.
        assertTrue(((TextView) bank.findViewById(R.id.tv_subject)).getText().toString().startsWith("思想政治理论，英语一，数学一"));
        // the stats of the server's top index: nothing answered yet ("0%" shows as "0")
        assertEquals("0", ((TextView) bank.findViewById(R.id.tv_do_count)).getText().toString());
        assertEquals("0", ((TextView) bank.findViewById(R.id.tv_rightrate)).getText().toString());

        bank.findViewById(R.id.tv_error).performClick();
        assertEquals(WrongQuestion2Activity.class.getName(), started(home));
    }

    /**
     * The question bank is page 0 of the practice tab's inner pager; like tab(), this relies on
     * getItem returning the attached fragment.
     */
    private static View questionBank(MainPageNewActivity home) {
        View bank = ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) tab(home, 1, ShuaTiFragment.class)
                .getView().findViewById(R.id.collect_vp)).getAdapter()).getItem(0).getView();
        assertNotNull(bank);
        return bank;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theQuestionBankOpensMySubjectsWhereOneIsAddedAndOneRemoved() {
        MainPageNewActivity home = home();
        questionBank(home).findViewById(R.id.tv_add_tksubject).performClick();
        // The click must start SubjectsManagerActivity; the cast fails otherwise.
        SubjectsManagerActivity manager = (SubjectsManagerActivity) open(home);
        layout(manager);
        RecyclerView list = manager.findViewById(R.id.recycle);
        // getData is the adapter's own list, so rows reflects the clicks below without being
        // fetched again.
        List<MultipleItem> rows = ((BaseQuickAdapter<MultipleItem, ?>) list.getAdapter()).getData();
        // my three unified subjects (type 13) after the header, the hot ones (type 14) below
        assertEquals("思想政治理论", ((Subject) rows.get(1)).getName());
        // Row 0 is the header and rows 1 to 3 are my three subjects, so the search starts at 4 and
        // skips rows that are not hot or are disabled; if none qualifies, the loop runs past the
        // list and throws.
        int hot = 4;   // the first hot subject that can be tapped (mine are greyed out there)
        while (rows.get(hot).getItemType() != 14 || !list.findViewHolderForAdapterPosition(hot).itemView.isEnabled()) hot++;
        String added = ((Subject) rows.get(hot)).getName();
        list.findViewHolderForAdapterPosition(hot).itemView.performClick();   // added at the top of mine
        layout(manager);
        assertEquals(added, ((Subject) rows.get(1)).getName());
        // The added subject pushed 思想政治理论 from row 1 to row 2.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();     // 思想政治理论 removed
        // Back closes the manager; settle lets the question bank take up the changed subjects.
        manager.onBackPressed();
        settle();

        // the question bank saved and shows my subjects now
        layout(home);
        List<String> mine = subjectNames(questionBank(home).findViewById(R.id.rcy_tongkao));
        // Three before, one added and one removed, leaves three.
        assertEquals(3, mine.size());
        assertEquals(added, mine.get(0));
        assertFalse(mine.contains("思想政治理论"));
    }

    /**
     * Reads only laid-out children, so it counts what the list shows, not the adapter's full size.
     */
    private static List<String> subjectNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_subject_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void meShowsMyNameAndTargetAndOpensSettings() {
        MainPageNewActivity home = home();
        ((TabLayout) home.findViewById(R.id.tab_main)).getTabAt(2).select();
        // Lets the selected tab finish loading before its view is read.
        settle();
        View me = tab(home, 2, PersonalFragment.class).getView();

        // The seed user's name and target college, as the server returns them.
        assertEquals("小林", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("青川大学", ((TextView) me.findViewById(R.id.tv_college)).getText().toString());

        RecyclerView rows = me.findViewById(R.id.presonal_list);
        rows.findViewHolderForAdapterPosition(10).itemView.performClick(); // 系统设置
        assertEquals(SettingActivity.class.getName(), started(home));
    }

    /** The screen the home screen started, opened from its intent as the system would; its class name. */
    private static String started(Activity a) {
        return open(a).getClass().getName();
    }

    /** The screen the home screen started, opened from its intent as the system would. */
    private static Activity open(Activity a) {
        // Runs posted work first, since a click may start its screen from a posted task.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = next(a);
        assertNotNull("nothing started", next);
        // The class comes from the intent's component, so the started intent must name one
        // explicitly.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        settle();
        assertFalse(screen.getClass().getSimpleName() + " closed at once", screen.isFinishing());
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Measures the window at exactly 1080 by 1920 and lays it out, then runs what layout posted,
     * so lists have child views to read.
     */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

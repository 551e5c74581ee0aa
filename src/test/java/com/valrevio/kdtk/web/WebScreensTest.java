/*
 * Runs the search, message and H5 screens as real Robolectric activities against the local API
 * server after signing in before each test. Clicks are checked through the intent the shadow
 * activity records as next started, without launching that activity. The following screen is then
 * built from that intent, so each test walks a chain of screens. Server replies arrive off the
 * main thread, so until polls a condition while running the main looper.
 */
package com.valrevio.kdtk.web;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.body.personal.message.MessageDetailActivity;
import com.valrevio.kdtk.main.body.personal.message.MessageListActivity;
import com.valrevio.kdtk.main.body.question.knowledge.KnowledgePointActivity;
import com.valrevio.kdtk.main.body.question.search.detial.CompositionSearchDetailActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.model.event.WebViewEvent;
import com.valrevio.kdtk.main.module.view.activity.SearchCourseActivity;
import com.valrevio.kdtk.main.module.view.activity.SearchResultActivity;
import com.valrevio.kdtk.main.pref.SearchCourseHistoryPref;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Search, messages and the H5 screen through their screens against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        loginOrFail(app, "13800000001", "kaoyan2026");
    }

    /**
     * Polls cond for up to 10 seconds of wall-clock time. Each round runs 50 ms of main-looper
     * time, so posted callbacks and UI updates happen, then sleeps 5 ms for background work. A
     * timeout or an interrupt fails the test with an AssertionError.
     */
    private static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The intent WebViewActivity.start makes. */
    private Intent web(String title, String url, String type) {
        // The three extra keys must match what WebViewActivity reads. The type is a String, for
        // example "9" or "3" below.
        return new Intent(app, WebViewActivity.class).putExtra("ac_web_view_title", title)
                .putExtra("ac_web_view_url", url).putExtra("ac_web_view_type", type);
    }

    /**
     * Returns 0 while the adapter is not set yet, so until can poll before the list has been
     * wired.
     */
    private static int rows(Activity a, View root, int id) {
        RecyclerView rv = root.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void searchOpensResultsWithQuestionsAndKeepsTheKeyword() {
        SearchCourseActivity search = Robolectric.buildActivity(SearchCourseActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.topbar_et_search)).setText("极限");
        // The right top-bar text submits the search; the started intent is only recorded, not run.
        search.findViewById(R.id.topbar_tv_right).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("极限", next.getStringExtra(SearchResultActivity.KEY_SEARCH_KEYWORD));
        // The submitted keyword is stored first in the search history.
        assertEquals("极限", SearchCourseHistoryPref.get(app).get(0).getName());

        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        View pages = result.findViewById(R.id.vp_search_result);
        // The pager's pages must exist before they are read by position: child 0 is the question
        // tab and child 1 the course tab.
        until(() -> ApiServerRule.isQuiet(200) && pages.findViewById(R.id.rv_search_result) != null);
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) pages;
        View questions = vp.getChildAt(0);
        View courses = vp.getChildAt(1);
        until(() -> rows(result, questions, R.id.rv_search_result) > 0);
        // no course is named after 极限
        until(() -> courses.findViewById(R.id.ll_none_content).getVisibility() == View.VISIBLE);

        // a question opens its analysis
        RecyclerView found = questions.findViewById(R.id.rv_search_result);
        // The adapter can report rows before any row view is laid out, so this waits for a real
        // child before clicking it.
        until(() -> found.getChildCount() > 0);
        found.getChildAt(0).performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(CompositionSearchDetailActivity.class.getName(), detail.getComponent().getClassName());
        CompositionSearchDetailActivity analysis = Robolectric.buildActivity(CompositionSearchDetailActivity.class, detail).setup().get();
        RecyclerView options = analysis.findViewById(R.id.recycle);
        // The analysis screen fills its list asynchronously; the test waits for more than two
        // items.
        until(() -> options.getAdapter() != null && options.getAdapter().getItemCount() > 2);
    }

    @Test
    public void searchWithEmptyKeywordStaysAndAsks() {
        SearchCourseActivity search = Robolectric.buildActivity(SearchCourseActivity.class).setup().get();
        // The search field was never filled, so the keyword is empty.
        search.findViewById(R.id.topbar_tv_right).performClick();
        // Running the looper lets the posted toast show before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // A null next intent means the click started no screen.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void messageCategoryToMessageToItsPage() {
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView categories = list.findViewById(R.id.ac_download_list_rv);
        // Both the adapter count and the laid-out children must reach 2, so getChildAt(1) is not
        // null.
        until(() -> categories.getAdapter().getItemCount() == 2 && categories.getChildCount() == 2);
        categories.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        // The category id is passed as the String extra categoryId.
        assertEquals("2", open.getStringExtra("categoryId"));

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        RecyclerView messages = detail.findViewById(R.id.ac_download_list_rv);
        until(() -> messages.getChildCount() >= 1);
        messages.getChildAt(0).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("ac_web_view_url").endsWith("/page/notice"));
    }

    @Test
    public void linkPageLoadsWithTheSessionCookieAndItsLoginLinkComesBackAfterSignIn() {
        // With an empty URL and type "9", the screen loads the /page/link page itself, the same
        // page requestLinkUrl(9) returns in the presenter test.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web("", "", "9")).setup().get();
        WebView wv = page.findViewById(R.id.ac_web_view_wv);
        until(() -> shadowOf(wv).getLastLoadedUrl() != null);
        String url = shadowOf(wv).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/page/link"));
        // The session cookie must already be set for the page's URL, so the page loads signed in.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("KDTKSESSION="));

        // true means the WebView does not load the kdtkapp link itself; instead the activity
        // starts LoginActivity with type "3".
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "kdtkapp://login?url=" + url + "?from=login"));
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("3", login.getStringExtra("type"));
        // After a WebViewEvent with "1" is posted and the looper runs, the WebView loads the URL
        // the login link carried, including its query.
        RxBus.getDefault().post(new WebViewEvent("1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url + "?from=login", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void kdtkappKnowledgeLinkOpensTheKnowledgePoint() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web("活动", "http://127.0.0.1:8090/page/link", "3")).setup().get();
        WebView wv = page.findViewById(R.id.ac_web_view_wv);
        // The channelId query value reaches KnowledgePointActivity as an int extra; 0 is only the
        // default when it is missing.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "kdtkapp://knowledge?channelId=41"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(KnowledgePointActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(41, next.getIntExtra("channelId", 0));
    }
}

/*
 * Drives the search, message and link-page presenters against a local API server under
 * Robolectric, with each screen's view replaced by a recorder from ViewCalls. Tests check
 * behaviour by reading the arguments a presenter passed to its view methods. They use remove for
 * calls made at once and await for calls that follow a network reply. The @Before step signs in
 * first, so every request runs as the seed user. The page helper fetches server-rendered HTML
 * directly over HTTP to check what a returned URL serves.
 */
package com.valrevio.kdtk.web;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.main.body.ViewCalls;
import com.valrevio.kdtk.main.body.personal.message.MessageDetailContract;
import com.valrevio.kdtk.main.body.personal.message.MessageDetailPresenter;
import com.valrevio.kdtk.main.body.personal.message.MessageListContract;
import com.valrevio.kdtk.main.body.personal.message.MessageListPresenter;
import com.valrevio.kdtk.main.body.webview.WebViewContract;
import com.valrevio.kdtk.main.body.webview.WebViewPresenter;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.Course;
import com.valrevio.kdtk.main.model.OfficialNotice;
import com.valrevio.kdtk.main.model.OfficialNoticeList;
import com.valrevio.kdtk.main.model.V2SearchQuestionModel;
import com.valrevio.kdtk.main.module.contract.SearchCourseContract;
import com.valrevio.kdtk.main.module.contract.SearchTabResultContract;
import com.valrevio.kdtk.main.module.presenter.SearchCoursePresenter;
import com.valrevio.kdtk.main.module.view.fragment.SearchCourseResultFragment;
import com.valrevio.kdtk.main.module.view.fragment.SearchQuestionResultFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Search, messages and the H5 page's server side through their presenters, the app's
 * *Api and the API server stand-in, signed in as the seed's user (who has read the first notice).
 * The screens themselves wait for the course, order and knowledge screens they import.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own rule
     * instance around it.
     */
    @Rule
    public final ApiServerRule server = new ApiServerRule();

    /**
     * Each view made by calls.view records its method calls here under the method name. Tests read
     * the arguments back by position, so a whole test shares one record of calls.
     */
    private final ViewCalls calls = new ViewCalls();

    /**
     * Runs before each test, so each presenter request below is made as the seed's signed-in user.
     */
    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginOrFail(app, "13800000001", "kaoyan2026");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchFindsQuestionsAndCoursesByKeyword() throws Exception {
        SearchCoursePresenter entry = new SearchCoursePresenter();
        entry.attachView(calls.view(SearchCourseContract.View.class));
        // The results are read with remove rather than await, so selectKeyword is expected to call
        // updateKeyword and gotoSearchResult on the view before it returns.
        entry.selectKeyword("极限");
        assertEquals("极限", calls.remove("updateKeyword")[0]);
        assertEquals("极限", calls.remove("gotoSearchResult")[0]);

        // Takes the presenter from the fragment's createPresenter, so the test checks the
        // presenter class the results page uses without attaching the fragment.
        SearchTabResultContract.Presenter questions = SearchQuestionResultFragment.newInstance().createPresenter();
        questions.attachView(calls.view(SearchTabResultContract.View.class));
        questions.requestList(true, "极限");
        // For updateList, index 1 holds the item list and index 2 the total, which is checked
        // against the list size below.
        Object[] found = calls.await("updateList");
        List<V2SearchQuestionModel> items = (List<V2SearchQuestionModel>) found[1];
        assertFalse(items.isEmpty());
        for (V2SearchQuestionModel q : items) {
            // The description is also the failure message, so a non-matching question shows its
            // text in the report.
            assertTrue(q.getDescription(), q.getDescription().contains("极限"));
            assertFalse(q.getAnswerTypeText().isEmpty());
        }
        // The total must equal the items returned, so all of the seed's matches arrive in this one
        // response.
        assertEquals(items.size(), found[2]);

        SearchTabResultContract.Presenter courses = SearchCourseResultFragment.newInstance().createPresenter();
        courses.attachView(calls.view(SearchTabResultContract.View.class));
        courses.requestList(true, "数学");
        List<Course> byName = (List<Course>) calls.await("updateList")[1];
        assertFalse(byName.isEmpty());
        for (Course c : byName) {
            assertTrue(c.getName(), c.getName().contains("数学"));
            assertTrue(c.getAuthorizeTime() > 0 && c.getDeadLine() > c.getAuthorizeTime()); // the sale period the list shows
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchWithoutKeywordOnlyAsksForOneAndAKeywordWithoutMatchFindsNothing() throws Exception {
        SearchCoursePresenter entry = new SearchCoursePresenter();
        entry.attachView(calls.view(SearchCourseContract.View.class));
        // A keyword of spaces counts as empty: the view gets the prompt toast and no
        // gotoSearchResult call.
        entry.selectKeyword("  ");
        assertEquals("请输入搜索内容", calls.remove("showToast")[0]);
        assertFalse(calls.containsKey("gotoSearchResult"));

        SearchTabResultContract.Presenter courses = SearchCourseResultFragment.newInstance().createPresenter();
        courses.attachView(calls.view(SearchTabResultContract.View.class));
        // The question keyword is used on the course tab, where no course name contains it, so the
        // list is empty and the total is 0.
        courses.requestList(true, "极限");
        Object[] none = calls.await("updateList");
        assertTrue(((List<Course>) none[1]).isEmpty());
        assertEquals(0, none[2]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void messagesByCategoryReadOneReadAllAndOpenAMessage() throws Exception {
        MessageListPresenter list = new MessageListPresenter();
        list.attachView(calls.view(MessageListContract.View.class));
        list.requestNewsList();
        // The seed has two categories, each with one unread message; index 0 of updateNewsList is
        // the list.
        List<OfficialNotice> categories = (List<OfficialNotice>) calls.await("updateNewsList")[0];
        assertEquals(2, categories.size());
        assertEquals(1, categories.get(0).getUnReadConts());
        assertEquals(1, categories.get(1).getUnReadConts());
        assertEquals("模考报名开始", categories.get(1).getTitle());

        // opening a category marks its messages read
        list.readSingle(categories.get(1).getId());
        // Waits for readSingle before listing again, so the next list reflects the read. Only the
        // second category's count drops, to 0.
        calls.await("readSingle");
        list.requestNewsList();
        categories = (List<OfficialNotice>) calls.await("updateNewsList")[0];
        assertEquals(1, categories.get(0).getUnReadConts());
        assertEquals(0, categories.get(1).getUnReadConts());

        list.readAll();
        // readAll clears what is left, so the first category also drops to 0.
        calls.await("readAll");
        list.requestNewsList();
        categories = (List<OfficialNotice>) calls.await("updateNewsList")[0];
        assertEquals(0, categories.get(0).getUnReadConts());

        // the category's messages; this one opens a web page on this server
        MessageDetailPresenter detail = new MessageDetailPresenter();
        detail.attachView(calls.view(MessageDetailContract.View.class));
        // The category id is turned into a String by appending "".
        detail.requestMessageDetial(true, categories.get(1).getId() + "");
        Object[] shown = calls.await("updateMessageDetailList");
        List<OfficialNoticeList> messages = (List<OfficialNoticeList>) shown[1];
        assertEquals(1, messages.size());
        // The seed's single message has action type 2 and an actionUrl on this server. page
        // fetches that URL and checks its text.
        assertEquals(2, messages.get(0).getActionType());
        assertTrue(page(messages.get(0).getActionUrl()).contains("模考规则"));
    }

    @Test
    public void linkIdGivesAPageWhoseLinksLeadIntoTheApp() throws Exception {
        WebViewPresenter presenter = new WebViewPresenter();
        presenter.attachView(calls.view(WebViewContract.View.class));
        // For link id 9 the view gets an AppContent whose content is the page URL, not page text.
        presenter.requestLinkUrl(9);
        String url = ((AppContent) calls.await("updateLinkUrl")[0]).getContent();
        assertTrue(url, url.endsWith("/page/link"));
        String html = page(url);
        // The page must hold a kdtkapp login link that carries its own URL.
        assertTrue(html, html.contains("kdtkapp://login?url=" + url));

        // Only checks that updateVipContent arrives; its argument is not inspected.
        presenter.requestVipInfo();
        calls.await("updateVipContent");
    }

    /**
     * Opens a plain connection and asserts status 200 before reading. It copies the body in
     * 4096-byte chunks until read stops returning bytes, then decodes it as UTF-8.
     */
    private static String page(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

package com.valrevio.kdtk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.body.personal.message.MessageDetailContract;
import com.valrevio.kdtk.main.body.personal.message.MessageDetailPresenter;
import com.valrevio.kdtk.main.body.personal.message.MessageListContract;
import com.valrevio.kdtk.main.body.personal.message.MessageListPresenter;
import com.valrevio.kdtk.main.body.webview.WebViewContract;
import com.valrevio.kdtk.main.body.webview.WebViewPresenter;
import com.valrevio.kdtk.main.component.UserLoginComponent;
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
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Search (J19), messages (J24) and the H5 page's server side (J31) through their presenters, the app's
 * *Api and the API server stand-in, signed in as the seed's user (who has read the first notice).
 * The screens themselves wait for the course, order and knowledge screens they import.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    /** view method name → its arguments, as the presenter delivered them */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> done = new AtomicReference<>();
        UserLoginComponent.login(app, "13800000001", "kaoyan2026", done::set, (msg, e) -> done.set("error:" + msg));
        idleUntil(() -> done.get() != null);
        assertTrue(String.valueOf(done.get()), UserLoginComponent.isLoggedIn(app));
    }

    /** A view of the given contract that records what the presenter hands it. */
    @SuppressWarnings("unchecked")
    private <V extends BaseContract.View> V view(Class<V> type) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) return m.invoke(this, args);
            calls.put(m.getName(), args == null ? new Object[0] : args);
            return null;
        });
    }

    private Object[] await(String viewMethod) throws InterruptedException {
        idleUntil(() -> calls.containsKey(viewMethod) || calls.containsKey("showErrorMessage") || calls.containsKey("showToast"));
        assertTrue("error: " + calls, calls.containsKey(viewMethod));
        return calls.remove(viewMethod);
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j19SearchFindsQuestionsAndCoursesByKeyword() throws Exception {
        SearchCoursePresenter entry = new SearchCoursePresenter();
        entry.attachView(view(SearchCourseContract.View.class));
        entry.selectKeyword("极限");
        assertEquals("极限", calls.remove("updateKeyword")[0]);
        assertEquals("极限", calls.remove("gotoSearchResult")[0]);

        SearchTabResultContract.Presenter questions = SearchQuestionResultFragment.newInstance().createPresenter();
        questions.attachView(view(SearchTabResultContract.View.class));
        questions.requestList(true, "极限");
        Object[] found = await("updateList");
        List<V2SearchQuestionModel> items = (List<V2SearchQuestionModel>) found[1];
        assertFalse(items.isEmpty());
        for (V2SearchQuestionModel q : items) {
            assertTrue(q.getDescription(), q.getDescription().contains("极限"));
            assertFalse(q.getAnswerTypeText().isEmpty());
        }
        assertEquals(items.size(), found[2]);

        SearchTabResultContract.Presenter courses = SearchCourseResultFragment.newInstance().createPresenter();
        courses.attachView(view(SearchTabResultContract.View.class));
        courses.requestList(true, "数学");
        List<Course> byName = (List<Course>) await("updateList")[1];
        assertFalse(byName.isEmpty());
        for (Course c : byName) {
            assertTrue(c.getName(), c.getName().contains("数学"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchWithoutKeywordOnlyAsksForOneAndAKeywordWithoutMatchFindsNothing() throws Exception {
        SearchCoursePresenter entry = new SearchCoursePresenter();
        entry.attachView(view(SearchCourseContract.View.class));
        entry.selectKeyword("  ");
        assertEquals("请输入搜索内容", calls.remove("showToast")[0]);
        assertFalse(calls.containsKey("gotoSearchResult"));

        SearchTabResultContract.Presenter courses = SearchCourseResultFragment.newInstance().createPresenter();
        courses.attachView(view(SearchTabResultContract.View.class));
        courses.requestList(true, "极限");
        Object[] none = await("updateList");
        assertTrue(((List<Course>) none[1]).isEmpty());
        assertEquals(0, none[2]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j24MessagesByCategoryReadOneReadAllAndOpenAMessage() throws Exception {
        MessageListPresenter list = new MessageListPresenter();
        list.attachView(view(MessageListContract.View.class));
        list.requestNewsList();
        List<OfficialNotice> categories = (List<OfficialNotice>) await("updateNewsList")[0];
        assertEquals(2, categories.size());
        assertEquals(1, categories.get(0).getUnReadConts());
        assertEquals(1, categories.get(1).getUnReadConts());
        assertEquals("模考报名开始", categories.get(1).getTitle());

        // opening a category marks its messages read
        list.readSingle(categories.get(1).getId());
        await("readSingle");
        list.requestNewsList();
        categories = (List<OfficialNotice>) await("updateNewsList")[0];
        assertEquals(1, categories.get(0).getUnReadConts());
        assertEquals(0, categories.get(1).getUnReadConts());

        list.readAll();
        await("readAll");
        list.requestNewsList();
        categories = (List<OfficialNotice>) await("updateNewsList")[0];
        assertEquals(0, categories.get(0).getUnReadConts());

        // the category's messages; this one opens a web page on this server
        MessageDetailPresenter detail = new MessageDetailPresenter();
        detail.attachView(view(MessageDetailContract.View.class));
        detail.requestMessageDetial(true, categories.get(1).getId() + "");
        Object[] shown = await("updateMessageDetailList");
        List<OfficialNoticeList> messages = (List<OfficialNoticeList>) shown[1];
        assertEquals(1, messages.size());
        assertEquals(2, messages.get(0).getActionType());
        assertTrue(page(messages.get(0).getActionUrl()).contains("模考规则"));
    }

    @Test
    public void j31LinkIdGivesAPageWhoseLinksLeadIntoTheApp() throws Exception {
        WebViewPresenter presenter = new WebViewPresenter();
        presenter.attachView(view(WebViewContract.View.class));
        presenter.requestLinkUrl(9);
        String url = ((AppContent) await("updateLinkUrl")[0]).getContent();
        assertTrue(url, url.endsWith("/page/link"));
        String html = page(url);
        assertTrue(html, html.contains("kdtkapp://login?url=" + url));

        presenter.requestVipInfo();
        await("updateVipContent");
    }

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

package com.valrevio.kdtk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.been.RecomBook;
import com.valrevio.kdtk.been.TiKUMainSubject;
import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.contract.MainPageNewContract;
import com.valrevio.kdtk.contract.TiKuMainContract;
import com.valrevio.kdtk.contract.TiShuaTiContract;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.QuestionBankTop;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.module.contract.PersonalContract;
import com.valrevio.kdtk.main.module.presenter.PersonalPresenter;
import com.valrevio.kdtk.presenter.MainPageNewPresenter;
import com.valrevio.kdtk.presenter.ShuaTiPresenter;
import com.valrevio.kdtk.presenter.TiKuMainPresenter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The home shell's jobs (J7 shell, J8 recommend feed, J9 practice tab, J10 question-bank home, J30 "me")
 * through their presenters, the app's *Api and the API server stand-in, signed in as the seed's user.
 * The screens themselves wait for the rest of the v3 screens (they import each other).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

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
    public void j7HomeShellChecksTheVersionShowsTheAdAndKeepsVipStatus() throws Exception {
        MainPageNewPresenter presenter = new MainPageNewPresenter();
        presenter.attachView(view(MainPageNewContract.View.class));

        // this build is the newest: no update dialog, the once-a-day ad comes next
        presenter.requestVersion();
        assertEquals(Boolean.TRUE, await("updateVersion")[0]);

        presenter.requestAdvertis(5);
        List<TiKuMainAdvertis> ads = (List<TiKuMainAdvertis>) await("showAdvertisData")[0];
        assertEquals(1, ads.size());
        assertEquals(1, ads.get(0).getType());

        presenter.requestVipInfp();
        VipInfo vip = (VipInfo) await("uodateVipInfo")[0];
        assertFalse(vip.isVip() || vip.isTiKuVip());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j8RecommendFeedShowsItsAdsAndTheExamCountdown() throws Exception {
        TiKuMainPresenter presenter = new TiKuMainPresenter();
        presenter.attachView(view(TiKuMainContract.View.class));

        presenter.requestAdvertis(50);
        Object[] ads = await("showAdvertisData");
        assertEquals(50, ads[0]);
        assertEquals(1, ((List<TiKuMainAdvertis>) ads[1]).size());

        presenter.requestMessage();
        QuestionBankTop top = (QuestionBankTop) await("updateMessageNum")[0];
        assertTrue(top.getNextDays() >= 0 && top.getNextDays() <= 366);
        // three notices, the first one read: the badge shows 2
        assertEquals(2, top.getUnReadCounts());
    }

    @Test
    public void j9PracticeTabGetsTheVipInfoOfItsCards() throws Exception {
        ShuaTiPresenter presenter = new ShuaTiPresenter();
        presenter.attachView(view(TiShuaTiContract.View.class));

        presenter.requestVipInfp();
        VipInfo vip = (VipInfo) await("uodateVipInfo")[0];
        assertFalse(vip.isVip());
        assertFalse(vip.isTiKuVip());
        assertEquals(29900 - 9900, vip.getBigVipPrice() - vip.getQuestionVipPrice());
    }

    @Test
    public void j10QuestionBankHomeListsMySubjectsAndTheRecommendedBooks() throws Exception {
        TiKuMainPresenter presenter = new TiKuMainPresenter();
        presenter.attachView(view(TiKuMainContract.View.class));

        presenter.requestSubject();
        TiKUMainSubject subjects = (TiKUMainSubject) await("showSubjectData")[0];
        assertTrue(subjects.getApply());
        assertEquals(3, subjects.getUnifiedSubjects().size());
        assertEquals(1, subjects.getCollegeSubjects().size());

        presenter.requestyear();
        @SuppressWarnings("unchecked")
        List<String> years = (List<String>) await("updateRecomYear")[0];
        assertFalse(years.isEmpty());

        presenter.requestCounselBook(years.get(0));
        RecomBook book = (RecomBook) await("updateRecomBook")[0];
        assertNotNull(book.getCounselBooks());
    }

    @Test
    public void j30MeShowsMyTargetAndOpensCustomerService() throws Exception {
        PersonalPresenter presenter = new PersonalPresenter();
        presenter.attachView(view(PersonalContract.View.class));

        presenter.requestInfo();
        ApplicationDetial target = (ApplicationDetial) await("applcationDetial")[0];
        assertEquals("青川大学", target.getApplyCollegeName());

        // row 11: customer service is a QQ number (digits), answered for type 14
        presenter.updateAppContent(14);
        Object[] content = await("updateAppContent");
        assertEquals(14, content[0]);
        assertTrue(((AppContent) content[1]).getContent().matches("[0-9]+"));
    }
}

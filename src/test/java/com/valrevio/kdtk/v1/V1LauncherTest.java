package com.valrevio.kdtk.v1;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.tool.SharedPreferenceUtil;
import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.AppstartActivity;
import com.valrevio.kdtk.activity.HomeTabActivity;
import com.valrevio.kdtk.guide.GuideActivity;
import com.valrevio.kdtk.manager.EncourageManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The v1 launcher (activity/AppstartActivity): the first start shows the v1 guide, whose button opens
 * the v1 home; later starts sign in through the legacy RPC (/userservice/login.do: a new visitor,
 * then that visitor's session again) and open HomeTabActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class V1LauncherTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A fresh install: AndroidBase initialises once per JVM (its static baseMain), so a test class
     * that runs after another would see that one's stored user and guide flag; the beans that hold
     * the install's stored data are pointed at this test's application.
     */
    @Before
    public void freshInstall() {
        BeanManager.setBean(new SharedPreferenceUtil(app));
        BeanManager.setBean(new UserInfo());
    }

    /** Starts the v1 splash and waits until it has moved on; the screen it started. */
    private Intent launch() {
        AppstartActivity a = Robolectric.buildActivity(AppstartActivity.class).setup().get();
        until("the v1 splash moves on", a::isFinishing);
        Intent next = next(a);
        assertNotNull("the v1 splash started nothing", next);
        return next;
    }

    @Test
    public void theV1SplashShowsTheGuideOnceThenSignsInAVisitorAndOpensTheHomeTabs() {
        Intent first = launch();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, first).setup().get();
        click(guide, R.id.button);
        Intent home = next(guide);
        assertTrue("the guide stays behind the home", guide.isFinishing());
        assertEquals(HomeTabActivity.class.getName(),
                app.getPackageManager().resolveActivity(home, 0).activityInfo.name);

        // the next start signs in: no stored session, so the server makes a visitor
        Intent second = launch();
        assertEquals(HomeTabActivity.class.getName(), second.getComponent().getClassName());
        Long visitorId = EncourageManager.getInstance().getUserId();
        assertNotNull("the login answer was not taken", visitorId);
        assertTrue(EncourageManager.getInstance().isVisitor());

        // the start after that resumes the visitor's stored session
        Intent third = launch();
        assertEquals(HomeTabActivity.class.getName(), third.getComponent().getClassName());
        assertEquals(visitorId, EncourageManager.getInstance().getUserId());

        HomeTabActivity tabs = Robolectric.buildActivity(HomeTabActivity.class, third).setup().get();
        assertEquals(4, ((ViewPager) tabs.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(((RadioButton) tabs.findViewById(R.id.home_tab)).isChecked());
        click(tabs, R.id.self_tab);
        assertEquals(3, ((ViewPager) tabs.findViewById(R.id.view_pager)).getCurrentItem());
    }
}

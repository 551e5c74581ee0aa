/*
 * Checks the two ways out of SelectLoginTypeActivity. The phone button starts LoginActivity, the
 * guest link starts MainPageNewActivity, and in both cases the chooser finishes. The guest case
 * then builds the home screen from the very intent the chooser sent and looks into its current
 * tab. A change to that intent's extras, or to what the home screen's first tab shows, is
 * therefore caught here.
 */
package com.valrevio.kdtk.main.body.login;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static com.valrevio.kdtk.main.body.ScreenFlow.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.model.VipAdvertisement;
import com.valrevio.kdtk.main.pref.VipAdvertisementPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Choose to sign in with a phone, or browse as a guest. */
@RunWith(RobolectricTestRunner.class)
public class SelectLoginTypeActivityTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private SelectLoginTypeActivity open() {
        // as SplashActivity starts it
        Intent intent = new Intent(app, SelectLoginTypeActivity.class).putExtras(new Bundle());
        // setup takes the activity to the resumed state, so its buttons can be clicked.
        return Robolectric.buildActivity(SelectLoginTypeActivity.class, intent).setup().get();
    }

    @Test
    public void thePhoneButtonOpensSignIn() {
        SelectLoginTypeActivity a = open();
        click(a, R.id.phone_login_but);
        // next returns the intent the activity started. The chooser also finishes, so it is no
        // longer on the back stack.
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aGuestGoesToTheHomeScreen() {
        SelectLoginTypeActivity a = open();
        click(a, R.id.youke_text);
        Intent home = next(a);
        assertEquals(MainPageNewActivity.class.getName(), home.getComponent().getClassName());
        // The guest is sent home with the same index extra as a signed-in user.
        assertEquals("0", home.getStringExtra("index"));
        assertTrue(a.isFinishing());

        // the home opens on the practice tab, whose 题库/课程/模考 pages come with the guest's VIP info
        VipAdvertisementPref.set(app, new VipAdvertisement("true")); // as the splash leaves it
        // The home screen is built from the guest's own intent, so it opens on the tab that the
        // intent names.
        ActivityController<MainPageNewActivity> main = Robolectric.buildActivity(MainPageNewActivity.class, home).setup();
        settle();
        ViewPager tabs = main.get().findViewById(R.id.vp_main);
        // The pager adapter's item at the current index is the page that opened first; its view
        // holds the tab strip.
        android.view.View practice = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getView();
        // Three tabs are expected, one for each page named in the comment above.
        assertEquals(3, ((TabLayout) practice.findViewById(R.id.collect_tab)).getTabCount());
        main.pause().stop().destroy(); // its tabs leave the app's EventBus
    }
}

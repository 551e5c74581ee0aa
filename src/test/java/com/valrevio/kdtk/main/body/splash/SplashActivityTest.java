/*
 * Drives SplashActivity through Robolectric as the launcher would start it, and checks which
 * screen it starts next. The answer depends on the first-launch flag kept through
 * PreferenceHelper, and on whether a stored signed-in user is still known to the ApiServerRule
 * server. Each test first arranges the preference or a sign-in, then calls launch(), which builds
 * the activity, waits until it finishes and returns the intent it started. Storage permissions are
 * granted before every test, so the splash's permission request after its hold already has an
 * answer.
 */
package com.valrevio.kdtk.main.body.splash;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.body.guide.GuideActivity;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.login.SelectLoginTypeActivity;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher screen routes to the guide (first run), the home screen (signed in) or the sign-in choice. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Runs the API server that sign-in and the splash's session check call. Calling
     * ApiServerRule.reset() drops the sessions made earlier in the test.
     */
    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storageAllowed() {
        // the user allowed storage before; SplashActivity asks for it after its one-second hold
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Stores IS_FIRST_LAUNCH as false so routing skips the guide. Tests that skip this call start
     * in the first-run state, whose default is read as true in the first test.
     */
    private void notFirstRun() {
        PreferenceHelper.write(app, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LAUNCH, false);
    }

    /** Starts the splash as the launcher does and waits until it has routed on; the screen it started. */
    private Intent launch() {
        // ACTION_MAIN with the launcher category gives the splash the same intent a tap on the
        // home-screen icon would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Routing happens only after the splash's hold and any server check. The test therefore
        // polls until the activity finishes instead of reading the started intent at once.
        until("the splash routes on", a::isFinishing);
        // next(a) yields the intent the splash started, or null if it started none; the assert
        // turns a null into a named failure.
        Intent next = next(a);
        assertNotNull("the splash started nothing", next);
        return next;
    }

    @Test
    public void theFirstRunShowsTheGuideOnceAndTheGuideLeadsToSignIn() {
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The first launch clears the flag itself: reading it with a default of true returns false
        // only if false was written.
        assertFalse(PreferenceHelper.readBoolean(app, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LAUNCH, true));

        // The guide is built from the exact intent the splash started, and its button leads on to
        // the sign-in choice.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        click(guide, R.id.button);
        assertEquals(SelectLoginTypeActivity.class.getName(), next(guide).getComponent().getClassName());

        // the next start skips the guide
        assertEquals(SelectLoginTypeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withoutAStoredUserItAsksHowToSignIn() {
        notFirstRun();
        assertEquals(SelectLoginTypeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aSignedInUserGoesStraightToTheHomeScreen() {
        notFirstRun();
        // Signing in stores a user and a server session; the returned id is compared after launch
        // to show the stored user survives routing.
        long id = loginOrFail(app, "13800000001", "kaoyan2026").getId();

        Intent next = launch();
        assertEquals(MainPageNewActivity.class.getName(), next.getComponent().getClassName());
        // The home screen gets its tab as the string extra "0", not as an int.
        assertEquals("0", next.getStringExtra("index"));
        assertEquals(id, UserInfoPref.get(app).getId());
    }

    @Test
    public void aStoredUserWhoseSessionIsGoneIsClearedAndAskedToSignIn() {
        notFirstRun();
        loginOrFail(app, "13800000001", "kaoyan2026");
        ApiServerRule.reset(); // the server no longer knows the session

        assertEquals(SelectLoginTypeActivity.class.getName(), launch().getComponent().getClassName());
        // The stale user is removed, so UserInfoPref.get returns null rather than the old record.
        assertNull(UserInfoPref.get(app));
    }
}

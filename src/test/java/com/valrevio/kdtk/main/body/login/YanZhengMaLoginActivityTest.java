/*
 * Opens YanZhengMaLoginActivity with a bare intent, types a phone number and a password, presses
 * sign in, and then checks the outcome against the ApiServerRule server. The right password
 * finishes the screen, starts MainPageNewActivity, stores the user, and remembers the phone number
 * while the stored password stays empty. A wrong password shows the server's message as a toast
 * and stores no user.
 */
package com.valrevio.kdtk.main.body.login;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static com.valrevio.kdtk.main.body.ScreenFlow.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign in with a phone number and a password (YanZhengMaLoginActivity, /login.htm). */
@RunWith(RobolectricTestRunner.class)
public class YanZhengMaLoginActivityTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns as soon as sign in is pressed, while the request is still running, so each test
     * waits for the outcome it expects.
     */
    private YanZhengMaLoginActivity signIn(String phone, String pwd) {
        // as LoginActivity's "密码登录" starts it (no extras)
        YanZhengMaLoginActivity a = Robolectric.buildActivity(YanZhengMaLoginActivity.class,
                new Intent(app, YanZhengMaLoginActivity.class)).setup().get();
        type(a, R.id.et_account, phone);
        type(a, R.id.et_password, pwd);
        click(a, R.id.btn_login);
        return a;
    }

    @Test
    public void theRightPasswordSignsInAndGoesHome() {
        YanZhengMaLoginActivity a = signIn("13800000001", "kaoyan2026");
        // A finished screen is the sign that the sign-in succeeded, so the checks below run only
        // after it.
        until("the screen closes", a::isFinishing);

        assertEquals(MainPageNewActivity.class.getName(), next(a).getComponent().getClassName());
        // The stored user is this number's account, id 1001.
        assertEquals(1001L, UserInfoPref.get(app).getId());
        assertEquals("13800000001", PreferenceHelper.readString(app, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.LGOIN_NAME, ""));
        // the password is not kept on the device
        assertEquals("", PreferenceHelper.readString(app, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.LGOIN_PWD, ""));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        YanZhengMaLoginActivity a = signIn("13800000001", "not-it");
        // The toast text comes from the server's reply, so the test waits until the reply has
        // arrived.
        untilToast("用户名或密码错误");
        assertFalse(a.isFinishing());
        // A refused password leaves no user stored.
        assertNull(UserInfoPref.get(app));
    }
}

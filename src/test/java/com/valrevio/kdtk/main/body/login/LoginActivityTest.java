/*
 * Runs LoginActivity in Robolectric against the ApiServerRule server and follows each sign-in path
 * to where it ends. askCodeAndSignIn performs the user's steps in order: type the phone number,
 * request a code, wait for the sent toast, type the code, press sign in. A success is judged by
 * the activity finishing, by the next activity it started, and by what UserInfoPref and the shared
 * preferences hold afterwards. A failure is judged by the toast shown, the activity staying open
 * and no user being stored.
 */
package com.valrevio.kdtk.main.body.login;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static com.valrevio.kdtk.main.body.ScreenFlow.settle;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static com.valrevio.kdtk.main.body.ScreenFlow.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.module.view.activity.SetPersonalInfoActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign in with a phone number and an SMS code (LoginActivity, /sendCode.htm, /loginBySmsCode.htm), or a third party. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity open() {
        // as SelectLoginTypeActivity starts it
        Intent intent = new Intent(app, LoginActivity.class).putExtras(new Bundle());
        // setup takes the activity through create, start and resume, so its views can be typed
        // into and clicked.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void askCodeAndSignIn(LoginActivity a, String phone, String code) {
        type(a, R.id.et_account, phone);
        click(a, R.id.tv_huoqu_code);
        // Waiting for the success toast makes sure the send request has finished before codeSentTo
        // is read.
        untilToast("发送成功");
        // A null code means the one the server sent to this phone is typed. A given code is typed
        // as is, which lets a test enter a wrong one.
        type(a, R.id.et_password, code != null ? code : ApiServerRule.codeSentTo(phone));
        click(a, R.id.btn_login);
    }

    @Test
    public void aKnownNumberSignsInWithItsCodeAndGoesHome() {
        LoginActivity a = open();
        askCodeAndSignIn(a, "13800000002", null);
        until("the screen closes", a::isFinishing);

        Intent home = next(a);
        assertEquals(MainPageNewActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("index"));
        // The stored user is this number's account, id 1002, and the number is remembered as the
        // last sign-in name.
        assertEquals(1002L, UserInfoPref.get(app).getId());
        assertEquals("13800000002", PreferenceHelper.readString(app, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.LGOIN_NAME, ""));
    }

    @Test
    public void aNewNumberGetsAnAccountAndIsAskedForItsProfile() {
        LoginActivity a = open();
        askCodeAndSignIn(a, "13912345678", null);
        until("the screen closes", a::isFinishing);

        // A number the server did not know gets an account at once. It is sent on to the profile
        // screen instead of the home screen.
        Intent profile = next(a);
        assertEquals(SetPersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("13912345678", UserInfoPref.get(app).getMobile());
    }

    @Test
    public void anEmptyPhoneOrAWrongCodeIsRefused() {
        LoginActivity a = open();
        click(a, R.id.btn_login);
        // The empty-phone check sends no request, so its toast is already there right after the
        // click.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        settle();

        askCodeAndSignIn(a, "13800000002", "135790");
        untilToast("验证码错误");
        assertFalse(a.isFinishing());
        // A refused code leaves no user stored.
        assertNull(UserInfoPref.get(app));
    }

    @Test
    public void aThirdPartySignInThatCannotHappenIsReported() {
        LoginActivity a = open();
        click(a, R.id.img_qq);
        // The third-party sign-in cannot complete in this test run. The activity reports that with
        // a toast and stays open.
        untilToast("授权登陆失败");
        assertFalse(a.isFinishing());
        assertNull(UserInfoPref.get(app));
    }
}

/*
 * Signs in, opens UpdatePasswordActivity and fills its three fields: the old password goes in
 * et_phone, the new one in et_pwd and its repeat in et_pwd_argain. The right old password with a
 * matching repeat finishes the screen and replaces the password on the server. Signing in with
 * both passwords afterwards checks that. A mismatched repeat is refused on the screen, a wrong old
 * password is refused by the server, and in both cases the old password keeps working.
 */
package com.valrevio.kdtk.main.body.login.pwd;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.login;
import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ScreenFlow.settle;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static com.valrevio.kdtk.main.body.ScreenFlow.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Change the password of the signed-in user (UpdatePasswordActivity, /member/passwd.htm). */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private UpdatePasswordActivity signedInAndOpen() {
        // The screen changes the signed-in user's password, so the sign-in has to happen before it
        // opens.
        loginOrFail(app, "13800000001", "kaoyan2026");
        // as SettingActivity starts it
        Intent intent = new Intent(app, UpdatePasswordActivity.class);
        return Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
    }

    @Test
    public void theNewPasswordReplacesTheOldOne() {
        UpdatePasswordActivity a = signedInAndOpen();
        type(a, R.id.et_phone, "kaoyan2026");
        type(a, R.id.et_pwd, "newpass66");
        type(a, R.id.et_pwd_argain, "newpass66");
        click(a, R.id.btn_next);
        until("the screen closes", a::isFinishing);
        untilToast("修改成功");

        // The old password is now refused, and the new one signs in.
        assertEquals("用户名或密码错误", login(app, "13800000001", "kaoyan2026"));
        loginOrFail(app, "13800000001", "newpass66");
    }

    @Test
    public void aWrongOldPasswordOrAMismatchedRepeatIsRefused() {
        UpdatePasswordActivity a = signedInAndOpen();
        type(a, R.id.et_phone, "kaoyan2026");
        type(a, R.id.et_pwd, "newpass66");
        type(a, R.id.et_pwd_argain, "newpass67");
        click(a, R.id.btn_next);
        // The mismatch is caught before any request, so the toast is read right after the click.
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
        settle();

        // Only the old password and the repeat change. et_pwd still holds the new password from
        // the first try, so now only the old password is wrong.
        type(a, R.id.et_phone, "wrong-old");
        type(a, R.id.et_pwd_argain, "newpass66");
        click(a, R.id.btn_next);
        // This refusal comes from the server, so the test waits for its toast.
        untilToast("原密码错误");
        assertFalse(a.isFinishing());
        // The original password still signs in.
        loginOrFail(app, "13800000001", "kaoyan2026");
    }
}

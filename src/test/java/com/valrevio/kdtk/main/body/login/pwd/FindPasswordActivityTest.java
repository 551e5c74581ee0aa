/*
 * Walks through FindPasswordActivity's reset in the order a user would: phone number, code
 * request, wait for the sent toast, the code the server sent, a new password, then next. A good
 * code finishes the screen and shows the reset toast. After that the old password fails and the
 * new one signs in as the same account. A wrong code keeps the screen open, and the old password
 * still works. login returns the server's error text on failure, and loginOrFail returns the
 * signed-in user.
 */
package com.valrevio.kdtk.main.body.login.pwd;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.login;
import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static com.valrevio.kdtk.main.body.ScreenFlow.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recover a forgotten password with an SMS code (FindPasswordActivity, /sendCode.htm, /findPwd.htm). */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private FindPasswordActivity open() {
        // as LoginActivity's "忘记密码" starts it
        Intent intent = new Intent(app, FindPasswordActivity.class).putExtra("type", "1");
        return Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void aCodeAndANewPasswordReplaceTheOldOne() {
        FindPasswordActivity a = open();
        // The title is checked first, before any input.
        assertEquals("忘记密码", ((TextView) a.findViewById(R.id.tv_first_title_one)).getText().toString());

        type(a, R.id.et_phone, "13800000002");
        click(a, R.id.btn_get_code);
        untilToast("发送成功");
        type(a, R.id.et_code, ApiServerRule.codeSentTo("13800000002"));
        type(a, R.id.et_pwd, "newpass66");
        click(a, R.id.btn_next);
        // The screen finishes first; untilToast then waits for the reset message.
        until("the screen closes", a::isFinishing);
        untilToast("密码重置成功，请重新登录");

        // The old password is now refused with the server's message, and the new one signs in as
        // the same account, id 1002.
        assertEquals("用户名或密码错误", login(app, "13800000002", "abc12345"));
        assertEquals(1002L, loginOrFail(app, "13800000002", "newpass66").getId());
    }

    @Test
    public void aWrongCodeIsRefusedAndThePasswordStays() {
        FindPasswordActivity a = open();
        type(a, R.id.et_phone, "13800000002");
        click(a, R.id.btn_get_code);
        untilToast("发送成功");
        // A code other than the one the server sent.
        type(a, R.id.et_code, "111111");
        type(a, R.id.et_pwd, "newpass66");
        click(a, R.id.btn_next);
        untilToast("验证码错误");
        assertFalse(a.isFinishing());

        // loginOrFail fails the test if the old password no longer works, which shows that no
        // reset happened.
        loginOrFail(app, "13800000002", "abc12345");
    }
}

/*
 * Registers a phone number through RegisterActivity, following its steps in order: number, code
 * request, wait for the sent toast, the server's code, a password, then next. A new number ends
 * with the screen finished, SetPersonalInfoActivity started, the number stored in UserInfoPref,
 * and the chosen password able to sign in. A number that already has an account is refused with a
 * toast, and the screen stays open.
 */
package com.valrevio.kdtk.main.body.login.register;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.login;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static com.valrevio.kdtk.main.body.ScreenFlow.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.module.view.activity.SetPersonalInfoActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Register a phone number with an SMS code and a password (RegisterActivity, /register.htm). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private RegisterActivity register(String phone, String pwd) {
        // as LoginActivity's "注册" starts it
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class)).setup().get();
        type(a, R.id.et_phone, phone);
        click(a, R.id.btn_get_code);
        // Waiting for the success toast makes sure the code has been sent before codeSentTo is
        // read.
        untilToast("发送成功");
        type(a, R.id.et_code, ApiServerRule.codeSentTo(phone));
        type(a, R.id.et_pwd, pwd);
        click(a, R.id.btn_next);
        // Returns right after next is pressed; each test then waits for the outcome it expects.
        return a;
    }

    @Test
    public void aNewNumberRegistersAndGoesOnToItsProfile() {
        RegisterActivity a = register("13912345678", "mypass88");
        until("the screen closes", a::isFinishing);

        Intent profile = next(a);
        assertEquals(SetPersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("13912345678", UserInfoPref.get(app).getMobile());
        // login returns a UserInfo on success and the server's message otherwise, so this type
        // check shows that the new password signs in.
        assertTrue(login(app, "13912345678", "mypass88") instanceof UserInfo);
    }

    @Test
    public void aRegisteredNumberCannotRegisterAgain() {
        // This number already belongs to an account that signs in elsewhere in these tests, so
        // registering it again is refused.
        RegisterActivity a = register("13800000002", "mypass88");
        untilToast("该手机号已注册");
        assertFalse(a.isFinishing());
    }
}

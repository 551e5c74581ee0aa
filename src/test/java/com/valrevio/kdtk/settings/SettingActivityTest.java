/*
 * Covers the settings screen, phone binding and logout under Robolectric, each test signed in
 * through ScreenFlow against the ApiServerRule server. Screens are built from the intents that
 * earlier screens started, taken in order with next() or watched with peekNextStartedActivity when
 * the start comes later. Effects on the server side are checked by signing in again or by calling
 * UserApi after the UI step. The question-count picker is driven by synthetic touch events whose
 * distance comes from the display density.
 */
package com.valrevio.kdtk.settings;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.login;
import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static com.valrevio.kdtk.main.body.ScreenFlow.settle;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static com.valrevio.kdtk.main.body.ScreenFlow.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.wheelview.WheelView;
import com.valrevio.kdtk.core.network.ApiException;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.body.login.pwd.UpdatePasswordActivity;
import com.valrevio.kdtk.main.body.personal.bind.BindPhoneActivity;
import com.valrevio.kdtk.main.body.question.pdf.PdfActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.module.view.activity.SettingActivity;
import com.valrevio.kdtk.main.network.UserApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Settings against the API server stand-in: the settings screen (SettingActivity: the signed-in phone,
 * questions per practice from the server and picked on the wheel, the rows that open BindPhoneActivity,
 * UpdatePasswordActivity and the FAQ page, About us downloaded and shown by PdfActivity, clearing the
 * cache, the WeChat mini program), binding a phone (BindPhoneActivity), and log out (session and stored
 * user cleared, LoginActivity with type "1").
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * JUnit makes a new rule for each test method. bindAPhoneWithItsCodeAndAPassword signs in with
     * a different seeded account from the other two tests.
     */
    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Unchecked cast: the id must be a TextView in the settings layout.
     */
    private static String text(SettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsScreen() {
        loginOrFail(app, "13800000001", "kaoyan2026");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("系统设置", text(s, R.id.tv_title));
        // The mobile row shows the number that was just used to sign in.
        assertEquals("13800000001", text(s, R.id.img_moblie));
        // The count arrives from the server after the screen opens, hence the wait.
        until("the question count", () -> "10".equals(text(s, R.id.img_timu_count)));

        // the picker: drag the wheel up by two rows, done -> 12 for all three kinds
        click(s, R.id.rl_chutiliang_ly);
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView wheel = picker.findViewById(R.id.year);
        // Items read as index plus one: index 9 shows 10, and index 11 shows 12 after the drag.
        assertEquals(9, wheel.getCurrentItem());
        // Gives the wheel a measured size before touch events reach it.
        wheel.measure(0, 0);
        // A row is taken as 40dp. At density 1.0 that is 40 px, so the drag below moves 80 px.
        float rowPx = 40 * app.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share downTime t and form one gesture. Moving up by two rows from
        // y=300 turns the wheel from index 9 to 11.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300 - 2 * rowPx, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 300 - 2 * rowPx, 0));
        assertEquals(11, wheel.getCurrentItem());
        // The done button writes the choice into the row at once; settle then lets the save
        // request run.
        picker.findViewById(R.id.tv_done_sex).performClick();
        assertEquals("12", text(s, R.id.img_timu_count));
        settle();

        click(s, R.id.update_mobile_ly);
        // next() consumes each started intent, so every check sees the activity started by the
        // click just before it.
        assertEquals(BindPhoneActivity.class.getName(), next(s).getComponent().getClassName());
        click(s, R.id.rl_update_psd_ly);
        assertEquals(UpdatePasswordActivity.class.getName(), next(s).getComponent().getClassName());
        click(s, R.id.rl_advice);
        Intent faq = next(s);
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());

        click(s, R.id.rl_about_us);
        // The PDF activity starts only after a later step, so the queue is peeked without
        // consuming it, and next() takes the intent once it is there.
        until("PdfActivity", () -> {
            Intent i = shadowOf(s).peekNextStartedActivity();
            return i != null && PdfActivity.class.getName().equals(i.getComponent().getClassName());
        });
        Intent pdf = next(s);
        assertEquals("关于我们", pdf.getStringExtra("title"));
        // PdfActivity is started with id -1 and a download URL that ends in /doc/about.pdf.
        assertEquals(-1, pdf.getIntExtra("id", 0));
        assertTrue(pdf.getStringExtra("url").endsWith("/doc/about.pdf"));
        // Storage permissions and a mounted external storage are set up before PdfActivity is
        // built, because it saves the file there.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // PdfActivity saves there
        PdfActivity about = Robolectric.buildActivity(PdfActivity.class, pdf).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        TextView pageNumber = (TextView) about.findViewById(R.id.text);
        // The counter shows page 1 of 2 only once the downloaded document has been opened.
        until("the PDF's first page", () -> "1/2".equals(pageNumber.getText().toString()));

        click(s, R.id.rl_clear_cache);
        untilToast("清空缓存成功");

        // No assertion follows: this only checks that tapping the row does not throw.
        click(s, R.id.rl_wx);
    }

    @Test
    public void bindAPhoneWithItsCodeAndAPassword() {
        loginOrFail(app, "13800000002", "abc12345");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.et_phone, "13900000003");
        // Asks the server for a code for the new phone; the toast confirms it was sent.
        click(bind, R.id.btn_get_code);
        untilToast("发送成功");
        // A code that was never issued is refused with a toast, and the screen stays open for
        // another try.
        type(bind, R.id.et_code, "000000");
        type(bind, R.id.et_password, "bound777");
        click(bind, R.id.btn_next);
        untilToast("验证码错误");

        click(bind, R.id.btn_get_code);
        untilToast("发送成功");
        // ApiServerRule.codeSentTo reads the code the server issued to that number, after a fresh
        // request.
        type(bind, R.id.et_code, ApiServerRule.codeSentTo("13900000003"));
        click(bind, R.id.btn_next);
        until("the bind screen closes", bind::isFinishing);

        // the account now signs in with the bound phone and the password set there
        assertEquals("用户名或密码错误", login(app, "13800000002", "abc12345"));
        // Just above, the old phone was refused with the server's error text. The bound phone with
        // the new password signs in, and the profile it returns carries that phone.
        assertEquals("13900000003", loginOrFail(app, "13900000003", "bound777").getMobile());
    }

    @Test
    public void logOut() {
        loginOrFail(app, "13800000001", "kaoyan2026");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Lets the screen's startup work finish before logout is tapped.
        settle();
        click(s, R.id.btn_login_out);
        // The login screen's start comes only after the logout step completes, so the intent is
        // peeked until it appears.
        until("LoginActivity", () -> {
            Intent i = shadowOf(s).peekNextStartedActivity();
            return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
        untilToast("已退出登录");
        // LoginActivity is opened with type "1".
        assertEquals("1", next(s).getStringExtra("type"));
        // The device side is checked: no session and no stored user remain, and the settings
        // screen closes.
        assertFalse(UserLoginComponent.isLoggedIn(app));
        assertNull(UserLoginComponent.getUserInfo(app));
        assertTrue(s.isFinishing());
        // the server ended the session too
        AtomicReference<Throwable> refused = new AtomicReference<>();
        // Calls with whatever session the app still holds. Only the error callback records
        // anything, because a refusal is what the test expects.
        UserApi.getPersonInfo().subscribe(info -> { }, refused::set);
        until("/member/info.htm", () -> refused.get() != null);
        // A 401 status shows the session was also ended on the server, not just cleared on the
        // device.
        assertEquals(401, ((ApiException) refused.get()).getStatus());
    }
}

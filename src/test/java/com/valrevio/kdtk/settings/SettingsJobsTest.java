package com.valrevio.kdtk.settings;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.login;
import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static com.valrevio.kdtk.main.body.ScreenFlow.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.core.network.ApiException;
import com.valrevio.kdtk.main.body.personal.bind.BindPhoneActivity;
import com.valrevio.kdtk.main.body.question.pdf.PdfActivity;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ExerciseNumModel;
import com.valrevio.kdtk.main.module.contract.SettingContract;
import com.valrevio.kdtk.main.module.presenter.SettingPresenter;
import com.valrevio.kdtk.main.network.UserApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J25 settings: questions per practice, About us as a PDF, binding a phone, and log out, against the
 * API server stand-in. SettingActivity itself waits for LoginActivity and WebViewActivity (the H5 screen
 * imports the course and order screens), so its presenter is driven here the way the screen drives it,
 * and the screens it opens (PdfActivity, BindPhoneActivity) run for real.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** view method name → its arguments, as the presenter delivered them */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();

    private SettingPresenter presenter() {
        SettingPresenter presenter = new SettingPresenter();
        presenter.attachView((BaseContract.View) Proxy.newProxyInstance(SettingContract.View.class.getClassLoader(),
                new Class<?>[]{SettingContract.View.class}, (proxy, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) return m.invoke(this, args);
                    calls.put(m.getName(), args == null ? new Object[0] : args);
                    return null;
                }));
        return presenter;
    }

    private Object[] await(String viewMethod) {
        until(viewMethod, () -> calls.containsKey(viewMethod) || calls.containsKey("showErrorMessage")
                || calls.containsKey("showToast") || calls.containsKey("saveFail"));
        assertTrue("the presenter answered " + calls, calls.containsKey(viewMethod));
        return calls.remove(viewMethod);
    }

    @Test
    public void j25QuestionsPerPracticeAndAboutUs() {
        loginOrFail(app, "13800000001", "kaoyan2026");
        SettingPresenter presenter = presenter();

        // questions per practice: the seed's 10, then the picker's choice for all three kinds
        presenter.reuestExerciseNum();
        assertEquals(10, ((ExerciseNumModel) await("getExerciseNum")[0]).getIntelligent());
        presenter.saveExerciseNum(30, 30, 30);
        await("saveSucc");
        presenter.reuestExerciseNum();
        assertEquals(30, ((ExerciseNumModel) await("getExerciseNum")[0]).getIntelligent());

        // About us: the app text of type 3 names a PDF, which PdfActivity downloads and shows
        presenter.updateAppContent(3);
        AppContent about = (AppContent) await("updateAppContent")[0];
        assertTrue(about.getContent(), about.getContent().endsWith("/doc/about.pdf"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // PdfActivity saves there
        Bundle bundle = new Bundle(); // as SettingActivity.updateAppContent fills it
        bundle.putString("url", about.getContent());
        bundle.putString("title", "关于我们");
        bundle.putInt("id", -1);
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, new Intent(app, PdfActivity.class).putExtras(bundle))
                .setup().get();
        assertEquals("关于我们", ((TextView) pdf.findViewById(R.id.tv_title)).getText().toString());
        TextView pageNumber = (TextView) pdf.findViewById(R.id.text);
        until("the PDF's first page", () -> "1/2".equals(pageNumber.getText().toString()));
    }

    @Test
    public void j25BindAPhoneWithItsCodeAndAPassword() {
        loginOrFail(app, "13800000002", "abc12345");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.et_phone, "13900000003");
        click(bind, R.id.btn_get_code);
        untilToast("发送成功");
        type(bind, R.id.et_code, "000000");
        type(bind, R.id.et_password, "bound777");
        click(bind, R.id.btn_next);
        untilToast("验证码错误");

        click(bind, R.id.btn_get_code);
        untilToast("发送成功");
        type(bind, R.id.et_code, ApiServerRule.codeSentTo("13900000003"));
        click(bind, R.id.btn_next);
        until("the bind screen closes", bind::isFinishing);

        // the account now signs in with the bound phone and the password set there
        assertEquals("用户名或密码错误", login(app, "13800000002", "abc12345"));
        assertEquals("13900000003", loginOrFail(app, "13900000003", "bound777").getMobile());
    }

    @Test
    public void logOutEndsTheSession() {
        loginOrFail(app, "13800000001", "kaoyan2026");
        presenter().loginOut();
        await("loginOutSucc");

        AtomicReference<Throwable> refused = new AtomicReference<>();
        UserApi.getPersonInfo().subscribe(info -> { }, refused::set);
        until("/member/info.htm", () -> refused.get() != null);
        assertEquals(401, ((ApiException) refused.get()).getStatus());
    }
}

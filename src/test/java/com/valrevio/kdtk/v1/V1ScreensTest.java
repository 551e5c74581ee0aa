package com.valrevio.kdtk.v1;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.activity.AddStudyCardActivity;
import com.valrevio.kdtk.activity.AppTextActivity;
import com.valrevio.kdtk.activity.BuyGoodsActivity;
import com.valrevio.kdtk.activity.CourseChoiceActivity;
import com.valrevio.kdtk.activity.ForgotPwdActivity;
import com.valrevio.kdtk.activity.HtmlViewActivity;
import com.valrevio.kdtk.activity.SysNoticeActivity;
import com.valrevio.kdtk.activity.list.SimpleActivity;
import com.valrevio.kdtk.activity.list.StudyCardActivity;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.sdk.service.UserService;
import com.yt.ytdeep.client.dto.LoginDTO;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A sample of the v1 (legacy) screens opens and shows what the legacy RPC services answer:
 * the system notices (/noticeservice/list.do, newest first, a row opens the notice), an app text by
 * its code (/apptextservice/querybycode.do) and an HTML text handed over in the intent; the study
 * card screens bind a card; the forgotten-password screen sets a new password.
 */
@RunWith(RobolectricTestRunner.class)
public class V1ScreensTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void olderScreensOpenWithTheirData() {
        SysNoticeActivity notices = Robolectric.buildActivity(SysNoticeActivity.class).setup().get();
        until("the notices arrive", () -> findList(notices.getWindow().getDecorView()) != null);
        ListView list = findList(notices.getWindow().getDecorView());
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("模考报名开始", ((TextView) first.findViewById(R.id.title)).getText().toString());
        list.performItemClick(first, 0, list.getAdapter().getItemId(0));
        assertEquals("模考报名开始", notices.getTitle().toString());

        Intent text = new Intent(RuntimeEnvironment.getApplication(), AppTextActivity.class)
                .putExtra("title", "关于我们").putExtra("code", "about");
        AppTextActivity appText = Robolectric.buildActivity(AppTextActivity.class, text).setup().get();
        assertEquals("关于我们", ((TextView) appText.findViewById(R.id.title)).getText().toString());
        WebView web = findWeb(appText);
        until("the app text arrives", () -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("关于我们"));

        Intent html = new Intent(RuntimeEnvironment.getApplication(), HtmlViewActivity.class)
                .putExtra("title", "说明").putExtra("content", "<p>内容</p>");
        HtmlViewActivity htmlView = Robolectric.buildActivity(HtmlViewActivity.class, html).setup().get();
        assertEquals("说明", ((TextView) htmlView.findViewById(R.id.title)).getText().toString());
    }

    /** A signed-in user binds an unused study card (/bookauthservice/querybyauthcode.do, then activecard.do); it is then among their cards. */
    @Test
    public void aSignedInUserBindsAStudyCard() {
        AtomicReference<LoginDTO> login = new AtomicReference<>();
        UserService users = BeanManager.getBean(UserService.class);
        users.login(null, "13800000001", "kaoyan2026", new BaseNetCallBack<LoginDTO>(new INetDataHandler<LoginDTO>() {
            @Override
            public void bizSuccess(LoginDTO t) {
                EncourageManager.getInstance().initUser(t);
                login.set(t);
            }

            @Override
            public boolean bizFail(RPCResult<LoginDTO> result, NetResponse<LoginDTO> response) {
                return false;
            }
        }, LoginDTO.class));
        until("the sign-in", () -> login.get() != null);

        AddStudyCardActivity add = Robolectric.buildActivity(AddStudyCardActivity.class).setup().get();
        type(add, R.id.et_input, "KY2026A001");
        click(add, R.id.submit_button);
        until("the card's confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until("the card is bound", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        StudyCardActivity cards = Robolectric.buildActivity(StudyCardActivity.class).setup().get();
        ListView list = (ListView) cards.findViewById(R.id.list_view);
        until("my cards arrive", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // the v1 course chooser lists the user's courses (/courseservice/pcids.do)
        CourseChoiceActivity courses = Robolectric.buildActivity(CourseChoiceActivity.class).setup().get();
        until("my courses arrive", () -> findText(courses.getWindow().getDecorView(), "政治"));
    }

    private static boolean findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (findText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * The v1 forgotten-password screen: an SMS code to the mobile (/systemsevice/smssend.do), then the
     * new password with that code (/userservice/resetpwd.do); the new password signs in, a wrong code
     * is refused.
     */
    @Test
    public void theForgottenPasswordScreenSetsANewPassword() {
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        type(forgot, 1, "13800000001");
        tap(forgot, 4);
        until("the code is sent", () -> "发送成功,请查看".equals(ShadowToast.getTextOfLatestToast()));
        type(forgot, 2, "111111");
        type(forgot, 3, "newpass1");
        click(forgot, R.id.submit_button);
        until("the wrong code is refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        tap(forgot, 4);
        until("the code is sent again", () -> "发送成功,请查看".equals(ShadowToast.getTextOfLatestToast()));
        type(forgot, 2, ApiServerRule.codeSentTo("13800000001"));
        click(forgot, R.id.submit_button);
        until("the password is reset", forgot::isFinishing);

        AtomicReference<Object> login = new AtomicReference<>();
        BeanManager.<UserService>getBean(UserService.class).login(null, "13800000001", "newpass1",
                new BaseNetCallBack<LoginDTO>(new INetDataHandler<LoginDTO>() {
                    @Override
                    public void bizSuccess(LoginDTO t) {
                        login.set(t);
                    }

                    @Override
                    public boolean bizFail(RPCResult<LoginDTO> result, NetResponse<LoginDTO> response) {
                        login.set(result.getMsg());
                        return false;
                    }
                }, LoginDTO.class));
        until("the sign-in with the new password", () -> login.get() != null);
        assertTrue("signed in: " + login.get(), login.get() instanceof LoginDTO);
    }

    /**
     * Buying content with study coins (BuyGoodsActivity: /userorderservice/goods.do, then buycr.do):
     * the button shows the balance, the purchase never completes (billing stays unpaid), the page
     * stays open, and the order is among the user's orders as unpaid (SimpleActivity type 8).
     */
    @Test
    public void buyingContentWithStudyCoinsStaysUnpaid() {
        AtomicReference<LoginDTO> login = new AtomicReference<>();
        BeanManager.<UserService>getBean(UserService.class).login(null, "13800000001", "kaoyan2026",
                new BaseNetCallBack<LoginDTO>(new INetDataHandler<LoginDTO>() {
                    @Override
                    public void bizSuccess(LoginDTO t) {
                        EncourageManager.getInstance().initUser(t);
                        login.set(t);
                    }

                    @Override
                    public boolean bizFail(RPCResult<LoginDTO> result, NetResponse<LoginDTO> response) {
                        return false;
                    }
                }, LoginDTO.class));
        until("the sign-in", () -> login.get() != null);

        Intent buy = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsActivity.class)
                .putExtra("type", 1).putExtra("id", 1L);
        BuyGoodsActivity page = Robolectric.buildActivity(BuyGoodsActivity.class, buy).setup().get();
        TextView button = (TextView) page.findViewById(R.id.tv_buy);
        until("the content arrives", () -> button.getVisibility() == View.VISIBLE);
        assertEquals("立即购买（余额5000学习币）", button.getText().toString());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until("the purchase is answered", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("抱歉，购买【考研政治冲刺串讲课堂】失败~", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());

        SimpleActivity orders = Robolectric.buildActivity(SimpleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class).putExtra("type", 8)).setup().get();
        until("my orders arrive", () -> findText(orders.getWindow().getDecorView(), "考研政治冲刺串讲课堂 x1  ¥12.00  待付款"));
    }

    /** Taps a view that has an id set in code (ScreenFlow.click names resource ids). */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static WebView findWeb(Activity a) {
        return findWeb(a.getWindow().getDecorView());
    }

    private static WebView findWeb(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * The v1 settings page: a signed-in user leaves the account; the page signs in as a new visitor
     * (/userservice/login.do without credentials), the user becomes a visitor and the page closes.
     */
    @Test
    public void settingsExitToVisitorMode() {
        AtomicReference<LoginDTO> login = new AtomicReference<>();
        BeanManager.<UserService>getBean(UserService.class).login(null, "13800000001", "kaoyan2026",
                new BaseNetCallBack<LoginDTO>(new INetDataHandler<LoginDTO>() {
                    @Override
                    public void bizSuccess(LoginDTO t) {
                        EncourageManager.getInstance().initUser(t);
                        login.set(t);
                    }

                    @Override
                    public boolean bizFail(RPCResult<LoginDTO> result, NetResponse<LoginDTO> response) {
                        return false;
                    }
                }, LoginDTO.class));
        until("the sign-in", () -> login.get() != null);

        com.valrevio.kdtk.activity.setting.SettingActivity settings =
                Robolectric.buildActivity(com.valrevio.kdtk.activity.setting.SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_exit).getVisibility());
        click(settings, R.id.tv_exit);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until("the visitor sign-in", settings::isFinishing);
        assertEquals("退出到游客模式", ShadowToast.getTextOfLatestToast());
        assertTrue(EncourageManager.getInstance().isAnyMouse());
        assertTrue(EncourageManager.getInstance().getUserId() != null
                && !EncourageManager.getInstance().getUserId().equals(login.get().getUserId()));
    }
}

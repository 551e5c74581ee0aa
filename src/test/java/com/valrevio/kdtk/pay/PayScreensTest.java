/*
 * Drives the payment screens under Robolectric after signing in before each test. Three tests
 * share followVipBuyLink. It opens the VIP page, waits for it to load, and feeds the page's buy
 * link to its web view client. It then returns the order screen's intent, and keeps the page in
 * the vip field so one test can hand it a result. The Alipay test pays from the order screen,
 * waits for the failure dialog and reads the stored order back with answer. The WeChat test must
 * set the static Constants before it calls the callback entry's onResp directly.
 */
package com.valrevio.kdtk.pay;

import static com.valrevio.kdtk.main.body.ScreenFlow.answer;
import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static com.valrevio.kdtk.main.body.ScreenFlow.settle;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.socialize.utils.DeviceConfig;
import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.course.order.succ.OrderSuccessActivity;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.body.personal.coupon.SelectCouponActivity;
import com.valrevio.kdtk.main.body.question.vip.VipProductActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.model.Order;
import com.valrevio.kdtk.main.model.OrderDetail;
import com.valrevio.kdtk.main.network.OrderApi;
import com.valrevio.kdtk.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


/**
 * Buy a question-bank VIP and pay (the Alipay stand-in cancels: the order stays unpaid), the coupon
 * list of an order, and the WeChat pay callback; signed in as the seed's user (balance 50 yuan, a
 * VIP coupon of 20 yuan, a course coupon).
 */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    /**
     * JUnit builds a new instance per test, so each test gets the application current at that
     * time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Fails the test right away if these seed credentials are refused, so each test starts
        // with a signed-in user.
        loginOrFail(app, "13800000001", "kaoyan2026");
    }

    /** The shown dialog that says the payment failed, or null. */
    private static Dialog payFailed() {
        // The shown-dialog list also keeps dialogs that have since been dismissed; isShowing skips
        // them before their views are searched.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View title = d.isShowing() ? d.findViewById(R.id.tv_title) : null;
            // Matches only on the tv_title text, so the first showing dialog with that title is
            // returned.
            if (title instanceof TextView && "支付失败".equals(((TextView) title).getText().toString())) return d;
        }
        return null;
    }

    /** The server address the app uses (the manifest's _base_host). */
    private String baseHost() {
        try {
            // GET_META_DATA is needed or metaData would not be filled in.
            return app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData.getString("_base_host");
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // Querying the app's own package name should not throw; if it does, the test fails as
            // an assertion error.
            throw new AssertionError(e);
        }
    }

    private static String text(android.app.Activity a, int id) {
        // Unchecked cast: the id must name a TextView in that activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The VIP page that followVipBuyLink opened. */
    private VipProductActivity vip;

    /** The VIP page's buy link, as its web page would follow it: the order screen it opens. */
    private Intent followVipBuyLink() {
        Bundle args = new Bundle();
        // These are the extras the VIP page reads; the url points at the page under the manifest's
        // base host.
        args.putString("type", "1");
        args.putString("url", baseHost() + "/vip/page.htm");
        // setup runs create, start and resume; the page is kept so
        // aPaidVipOrderClosesTheVipPageWithItsResult can deliver a result to it.
        vip = Robolectric.buildActivity(VipProductActivity.class,
                new Intent(app, VipProductActivity.class).putExtras(args)).setup().get();
        // The title switching to 大会员 shows that the page has finished loading.
        until("the VIP prices", () -> "大会员".equals(text(vip, R.id.tv_topbar_title)));
        WebView page = vip.findViewById(R.id.ac_web_view_wv);
        // Calls the client's URL hook directly with the app-scheme link, as if the page had
        // navigated there; handling it starts the order screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "kdtkapp://qBank/bigVip199");
        Intent confirm = next(vip);
        assertNotNull(confirm);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        return confirm;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyTheQuestionBankVipWithACouponAndTheCancelledAlipayLeavesItUnpaid() {
        Intent confirm = followVipBuyLink();

        // 99 yuan less the 20 yuan coupon the server picks; 50 yuan of balance, 29 yuan left to pay
        OrderConfirmActivity order = Robolectric.buildActivity(OrderConfirmActivity.class, confirm).setup().get();
        // Polls until the coupon name appears, which means both the account and the coupon answers
        // have been applied.
        until("the account and coupon", () -> "新人立减券".equals(text(order, R.id.tv_coupon_name)));
        assertEquals("¥99.0", text(order, R.id.ac_order_confirm_price_tv_original));
        assertEquals("[余额抵扣¥50.0]", text(order, R.id.ac_order_confirm_final_price_tv_balance));
        // 99 less the 20 coupon is 79; 79 less the 50 balance leaves 29 to pay.
        assertEquals("待支付：¥29.0", text(order, R.id.ac_order_confirm_final_price_tv_total));

        click(order, R.id.ac_order_confirm_fl_pay);   // Alipay is the pay way chosen at first
        until("the pay result", () -> payFailed() != null);
        // A failed payment leaves the order screen open.
        assertFalse(order.isFinishing());
        settle();

        // answer runs the API call and returns its payload; the cast is unchecked, hence the
        // suppression.
        List<Order> orders = (List<Order>) answer(OrderApi.getOrderList());
        assertEquals(1, orders.size());
        OrderDetail placed = (OrderDetail) answer(OrderApi.getOrderDetail((int) orders.get(0).getId()));
        // Amounts are stored in hundredths: 7900 is the 79 yuan after the coupon, and 2000 is the
        // 20 yuan coupon.
        assertEquals(7900, placed.getFee());
        assertEquals(2000, placed.getCouponBill());
        assertEquals("2", placed.getPayType());
        assertEquals("0", placed.getPayStatus());
    }

    @Test
    public void aPaidVipOrderClosesTheVipPageWithItsResult() {
        Intent confirm = followVipBuyLink();
        // Delivers OK as the order screen's result, the way onActivityResult would receive it.
        shadowOf(vip).receiveResult(confirm, Activity.RESULT_OK, new Intent());   // the order screen paid
        assertTrue(vip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
    }

    @Test
    public void aGuestsVipBuyLinkOpensTheLoginScreen() {
        // Logging out first means the order screen finds no user.
        UserLoginComponent.logout(app);   // 游客登录 keeps no user
        DeviceConfig.context = null;      // as on a start where nothing was shared yet
        // The login screen's start is read from the application's queue of started activities.
        Robolectric.buildActivity(OrderConfirmActivity.class, followVipBuyLink()).setup();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aCouponThatDoesNotSuitTheOrderCannotBeChosen() {
        Bundle args = new Bundle();
        // The extras the coupon picker reads to decide which coupons suit the order.
        args.putInt("bizType", 30);
        args.putInt("bizId", 0);
        SelectCouponActivity a = Robolectric.buildActivity(SelectCouponActivity.class,
                new Intent(app, SelectCouponActivity.class).putExtras(args)).setup().get();
        RecyclerView list = a.findViewById(R.id.fr_my_course_rv);
        // Both items must exist and position 1 must be bound, or findViewHolderForAdapterPosition
        // would return null.
        until("the coupons", () -> list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);
        // the usable VIP coupon first, then the course coupon marked unusable
        View courseCoupon = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("课程立减券", ((TextView) courseCoupon.findViewById(R.id.tv_first_title)).getText().toString());
        assertEquals(View.VISIBLE, courseCoupon.findViewById(R.id.tv_use_not).getVisibility());
        // Tapping the unusable coupon must not pick it, so the picker stays open.
        courseCoupon.performClick();
        assertFalse(a.isFinishing());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the usable coupon closes the picker.
        assertTrue(a.isFinishing());
    }

    @Test
    public void weChatPayResultWithErrCode0OpensOrderSuccess() {
        // what OrderConfirmActivity keeps for the callback before it hands the order to WeChat
        Constants.BIZBUY_TYPE = "2";
        Constants.WXPay_orderId = 4321;
        Constants.WXPay_courseId = 32;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(app, WXPayEntryActivity.class)).setup().get();

        PayResp resp = new PayResp();   // the WeChat SDK's callback: a pay response (type 5), paid
        // errCode 0 is the paid outcome that leads to the success screen.
        resp.errCode = 0;
        entry.onResp(resp);

        Intent success = next(entry);
        assertNotNull(success);
        assertEquals(OrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        // BIZBUY_TYPE "2" comes through as the int extra 2, while the numeric ids come through as
        // strings.
        assertEquals(2, success.getIntExtra("bizTypePay", 0));
        assertEquals("4321", success.getStringExtra("orderId"));
        assertEquals("32", success.getStringExtra("courseId"));
        assertTrue(entry.isFinishing());
    }
}

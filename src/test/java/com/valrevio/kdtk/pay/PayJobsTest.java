/*
 * Covers the wallet, my orders, coupons, payment and addresses as the seeded user: 50 yuan
 * balance, one address, a 20-yuan VIP coupon and a course coupon. Orders are placed through
 * OrderApi directly with ScreenFlow.answer, which returns either the response object or an
 * "error:" message string. The screens are built from plain Intents and read once ScreenFlow.until
 * sees the server's data. Several asserts check numbers with their derivation, such as fees held
 * in fen and shown in yuan. findText walks the window's view tree to press a button that has no id
 * in the layout.
 */
package com.valrevio.kdtk.pay;

import static com.valrevio.kdtk.main.body.ScreenFlow.answer;
import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static com.valrevio.kdtk.main.body.ScreenFlow.settle;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static com.valrevio.kdtk.main.body.ScreenFlow.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.course.order.newaddress.NewAddressActivity;
import com.valrevio.kdtk.main.body.personal.order.OrderDetailActivity;
import com.valrevio.kdtk.main.body.personal.order.PersonalOrderActivity;
import com.valrevio.kdtk.main.body.personal.recharge.MyQiaBaoActivity;
import com.valrevio.kdtk.main.model.Address;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.network.OrderApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


/**
 * Wallet, my orders and the order and address rules the purchase rests on, signed in
 * as the seed's user (balance 50 yuan, one address, a VIP coupon of 20 yuan and a course coupon).
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    /**
     * A field initialiser is enough here, because the Robolectric runner has set up the
     * application before the test instance is created.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        loginOrFail(app, "13800000001", "kaoyan2026");
    }

    /** A question-bank VIP order (bizType 30, 99 yuan) as OrderConfirmActivity submits it. */
    private static Object orderVip(Integer memberCouponId) {
        // memberCouponId null places the order without a coupon; the result is the order or an
        // "error:" string, hence the Object return type.
        return answer(OrderApi.getOrderInfo(30, 0, 0, "", "", "", null, memberCouponId, "", ""));
    }

    @Test
    public void walletShowsTheBalance() {
        MyQiaBaoActivity a = Robolectric.buildActivity(MyQiaBaoActivity.class, new Intent(app, MyQiaBaoActivity.class)).setup().get();
        TextView balance = a.findViewById(R.id.textView7);
        // The balance is shown as a decimal, so 50 yuan reads "50.0".
        until("the balance", () -> "50.0".equals(balance.getText().toString()));
        assertEquals("我的钱包", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void myOrdersListTheUnpaidOrderAndItsDetail() {
        OrderInfo placed = (OrderInfo) orderVip(null);
        // Fees are held in fen: 99 yuan is 9900.
        assertEquals(9900, placed.getFee());

        PersonalOrderActivity list = Robolectric.buildActivity(PersonalOrderActivity.class,
                new Intent(app, PersonalOrderActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.lv_list);
        // Exactly one row: the order placed just above is the user's only one.
        until("the order list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Asking the adapter for the row view directly avoids laying the ListView out.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("刷题会员", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The 9900-fen fee is shown in yuan as ¥99.0.
        assertEquals("¥99.0", ((TextView) row.findViewById(R.id.tv_per_price)).getText().toString());
        row.findViewById(R.id.ll_item).performClick();

        Intent opened = next(list);
        assertNotNull(opened);
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The row hands the order id on as an int extra, matching the placed order's id.
        assertEquals(placed.getId(), opened.getIntExtra("orderId", 0));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, opened).setup().get();
        TextView status = detail.findViewById(R.id.tv_pay_status);
        until("the order detail", () -> "未支付".equals(status.getText().toString()));
        // The order number shown is "KD" followed by the order id.
        assertEquals("KD" + placed.getId(), ((TextView) detail.findViewById(R.id.tv_order_num)).getText().toString());
        assertEquals("99.0", ((TextView) detail.findViewById(R.id.tv_order_price)).getText().toString());
        // "-" is shown when no coupon was used.
        assertEquals("-", ((TextView) detail.findViewById(R.id.tv_coupon_price)).getText().toString());
    }

    @Test
    public void aCouponLowersTheOrderOnlyForTheGoodsItSuits() {
        // 81: 20 yuan off VIP kinds; 82: a course coupon
        assertEquals(7900, ((OrderInfo) orderVip(81)).getFee());
        // The course coupon does not suit a VIP order, so the server refuses the order.
        assertEquals("error:优惠券不可用", orderVip(82));
    }

    @Test
    public void payingFromAShortBalanceIsRefusedAndTheOrderStaysUnpaid() {
        OrderInfo placed = (OrderInfo) orderVip(null);
        // The 50-yuan balance is below the 99-yuan fee, so the payment is refused.
        assertEquals("error:余额不足", answer(OrderApi.getPayInfo((int) placed.getId(), 0)));
        // The order detail still reports pay status "0", which the detail screen shows as 未支付.
        assertEquals("0", ((com.valrevio.kdtk.main.model.OrderDetail) answer(OrderApi.getOrderDetail((int) placed.getId()))).getPayStatus());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNewAddressNeedsItsAreaAndIsSavedOnceComplete() {
        NewAddressActivity a = Robolectric.buildActivity(NewAddressActivity.class, new Intent(app, NewAddressActivity.class)).setup().get();
        type(a, R.id.ac_new_address_et_name, "王同学");
        type(a, R.id.ac_new_address_et_phone, "13900000009");
        type(a, R.id.ac_new_address_et_address, "学院路100号3栋");
        // Saving before an area is chosen is refused with a toast; the screen stays open and the
        // server keeps only the seed address.
        click(a, R.id.topbar_tv_right);
        untilToast("请选择所在地区");
        settle();
        assertFalse(a.isFinishing());
        assertEquals(1, ((List<Address>) answer(OrderApi.getAddresses())).size());

        // the area picker: provinces, cities and districts from assets/province.json
        until("the area data", () -> {
            // The picker's data is loaded from assets, so the area is clicked again on each poll
            // until a visible 确定 appears.
            a.findViewById(R.id.tv_area).performClick();
            return findText(a.getWindow().getDecorView(), "确定") != null;
        });
        // Confirming without scrolling takes the picker's current selection; province, city and
        // district are joined without separators.
        findText(a.getWindow().getDecorView(), "确定").performClick();
        String area = ((TextView) a.findViewById(R.id.tv_area)).getText().toString();
        assertEquals("上海市上海市黄浦区", area);

        click(a, R.id.topbar_tv_right);
        // A saved address finishes the screen with RESULT_OK.
        until("the address is saved", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<Address> saved = (List<Address>) answer(OrderApi.getAddresses());
        assertEquals(2, saved.size());
        // The composed address is name, two spaces and phone, then a newline, the area and the
        // street; the new address comes after the seed one.
        assertEquals("王同学  13900000009\n上海市上海市黄浦区学院路100号3栋", saved.get(1).getComposedAddress());
    }

    private static View findText(View v, String text) {
        // Searches depth first and returns the first shown TextView whose text matches exactly;
        // isShown skips views hidden on their own or through a parent.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

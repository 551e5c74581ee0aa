/*
 * Drives the course screens against ApiServerRule's server, signing in before each test. A course
 * screen is opened from a course_id extra, and views are checked by walking the visible view tree
 * for exact text. The free-course test builds a home activity first so its course list can be
 * checked after the sign-up, and destroys it at the end. The paid-course test takes the intent the
 * buy button starts, reads the Parcelable order, and builds OrderConfirmActivity from that intent
 * to check its prices. ScreenFlow.settle and until sit between steps so the server's answers reach
 * the views.
 */
package com.valrevio.kdtk.course;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.body.ScreenFlow;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.model.VipAdvertisement;
import com.valrevio.kdtk.main.module.model.OrderConfirm;
import com.valrevio.kdtk.main.pref.VipAdvertisementPref;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * Courses on the screen: the recorded-course player opened from a course id shows the server's
 * chapters and plays the free lesson; a free course is signed up for from the bottom bar (the home's
 * 刷题 → 课程 lists it then); a paid one goes to the order screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    /**
     * The rule runs around every test, so each test has the server the screens call.
     */
    @Rule
    public final ApiServerRule server = new ApiServerRule();

    @Before
    public void signIn() {
        // Each test starts signed in with this phone number and password.
        loginOrFail(RuntimeEnvironment.getApplication(), "13800000001", "kaoyan2026");
    }

    private static CourseDetailActivity open(long courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("course_id", courseId);
        // setup() takes the activity through create, start and resume, and settle then lets its
        // requests finish before any view is read.
        ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        ScreenFlow.settle();
        return c.get();
    }

    /**
     * True if v or a visible descendant is a TextView with exactly this text; a view that is not
     * VISIBLE hides its whole subtree, so a matching TextView inside a GONE parent gives false.
     */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(CourseDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aFreeCoursesChaptersPlayAndItIsSignedUpForFromTheScreen() {
        // Set before the home is built, so the home starts with the value the splash would have
        // left.
        VipAdvertisementPref.set(RuntimeEnvironment.getApplication(), new VipAdvertisement("true")); // as the splash leaves it
        // The home is built before the sign-up, so it is already showing when the course is added,
        // and its list has to update on its own.
        ActivityController<MainPageNewActivity> home = Robolectric.buildActivity(MainPageNewActivity.class).setup();
        CourseDetailActivity a = open(202);
        // the intro's 有效期 is the sale end the lists show (exam day 2026-12-26, GMT+8)
        assertTrue(text(a, R.id.tv_term_validity).startsWith("有效期:  2026.12.2"));
        ((ViewPager) a.findViewById(R.id.ac_course_detail_vp)).setCurrentItem(1);
        // Switching to page 1 shows the catalog, and settle lets it load its chapters.
        ScreenFlow.settle();
        View catalog = a.findViewById(R.id.fr_course_catalog_rv);
        assertTrue(shows(catalog, "第一章 阅读方法"));
        assertTrue(shows(catalog, "长难句拆分"));
        assertTrue("trial tag", shows(catalog, "试看"));
        // the free lesson is in the player
        assertTrue(shows(a.findViewById(R.id.ac_course_detail_video), "长难句拆分"));

        assertEquals("添加至我的课程", text(a, R.id.ac_course_detail_tv_add_to_my_courses));
        ScreenFlow.click(a, R.id.ac_course_detail_tv_add_to_my_courses);
        // The button text is read only after the toast and a settle, once the sign-up answer has
        // been handled.
        ScreenFlow.untilToast("添加成功");
        ScreenFlow.settle();
        assertEquals("已加入我的课程", text(a, R.id.ac_course_detail_tv_add_to_my_courses));
        // back on the home opened before, 刷题 → 课程 lists it
        View mine = home.get().findViewById(R.id.fr_my_course_rv);
        // The list fills in asynchronously, so until polls the home's list rather than checking it
        // once.
        ScreenFlow.until("the course in 刷题 → 课程", () -> shows(mine, "英语一 阅读入门"));
        home.pause().stop().destroy();
    }

    @Test
    public void aPaidCourseIsBoughtUpToTheOrderScreensPrice() {
        CourseDetailActivity a = open(201);
        // A paid course's button shows the price in place of the sign-up text.
        assertEquals("立即购买 (¥199.0)", text(a, R.id.ac_course_detail_tv_add_to_my_courses));
        ScreenFlow.click(a, R.id.ac_course_detail_tv_add_to_my_courses);
        // The click's intent is taken without launching it; the order screen is then built from
        // that intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        OrderConfirm order = next.getExtras().getParcelable("orderConfirm");
        assertEquals(201, order.getBizId());
        assertEquals(2011, order.getEditionId());

        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, next).setup().get();
        // less the course coupon the server picks and the 50 yuan of balance
        ScreenFlow.until("the account and coupon", () -> "课程立减券".contentEquals(((TextView) confirm.findViewById(R.id.tv_coupon_name)).getText()));
        assertEquals("数学一 基础班", ((TextView) confirm.findViewById(R.id.it_tv_title)).getText().toString());
        assertEquals("¥199.0", ((TextView) confirm.findViewById(R.id.ac_order_confirm_price_tv_original)).getText().toString());
        // 199.0 less 50 of balance and a 50 coupon gives 99.0, so the coupon the server picks is
        // worth 50 here.
        assertEquals("待支付：¥99.0", ((TextView) confirm.findViewById(R.id.ac_order_confirm_final_price_tv_total)).getText().toString());
    }
}

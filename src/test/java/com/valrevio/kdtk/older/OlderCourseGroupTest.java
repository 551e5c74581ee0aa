/*
 * Checks the older course home, the study-group search and a group's services page against the
 * test API server, each hosted by Robolectric and waited on with ScreenFlow.until until server
 * data arrives. The course home splits the seeded courses into a sale list and a hot list. The
 * search joins a free group, and a paid one leads to the order page; both go through a confirm
 * dialog. The services page reads its group from a preference the test writes itself, quits the
 * group, then asks the server for the members again. row and clickInDialog are the shared steps:
 * one lays a list out so a row exists, the other presses a button in the latest dialog.
 */
package com.valrevio.kdtk.older;

import static com.valrevio.kdtk.main.body.ScreenFlow.loginOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.main.body.ScreenFlow;
import com.valrevio.kdtk.main.body.course.coursedetail.CourseDetailActivity;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.AllCourseFragment;
import com.valrevio.kdtk.main.body.course.order.OrderConfirmActivity;
import com.valrevio.kdtk.main.body.group.MoreServiceActivity;
import com.valrevio.kdtk.main.body.group.SearchGroupActivity;
import com.valrevio.kdtk.main.pref.GroupInfoPref;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * The older course home page shows the server's sale and hot courses, and the study-group
 * search finds groups by name and joins a free one; a paid one goes to the order page. A group's
 * services page keeps the group's members and quits the group.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderCourseGroupTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    @Before
    public void signIn() {
        loginOrFail(RuntimeEnvironment.getApplication(), "13800000001", "kaoyan2026");
    }

    private static View row(RecyclerView list, int position) {
        // An exact 1080 width and at most 4000 height lets the list bind every row that fits, so a
        // lower position such as 2 has a view holder; a position outside that height gives null
        // and then a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void olderCourseHomeShowsSaleAndHotCourses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllCourseFragment page = AllCourseFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView sales = page.getView().findViewById(R.id.fr_all_course_rv_coupon);
        RecyclerView hot = page.getView().findViewById(R.id.fr_all_course_rv_courses);
        // Both lists come from the server's answer and both are asserted, so the wait ends only
        // when each has rows.
        ScreenFlow.until("the course lists", () -> sales.getAdapter().getItemCount() > 0 && hot.getAdapter().getItemCount() > 0);
        // only the course whose price is below its original price is on sale
        assertEquals(1, sales.getAdapter().getItemCount());
        assertEquals("数学一 基础班", ((TextView) row(sales, 0).findViewById(R.id.it_tv_title)).getText().toString());
        // the hot groups (one a subject) come flattened into one list: every seeded course
        assertEquals(4, hot.getAdapter().getItemCount());
        row(sales, 0).performClick();
        // Clicking the sale row starts the course detail, recorded rather than launched.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // getLongExtra with default -1 fails the check if course_id is missing or was put as an
        // int rather than a long.
        assertEquals(201L, detail.getLongExtra("course_id", -1));
    }

    @Test
    public void searchFindsGroupsJoinsAFreeOneAndAPaidOneGoesToTheOrder() {
        SearchGroupActivity a = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();
        EditText box = a.findViewById(R.id.et_search_question);
        box.setText("群");
        // Fires the editor action the keyboard's search key would send, which starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = a.findViewById(R.id.id_recyclerview_horizontal);
        ScreenFlow.until("the groups found", () -> list.getAdapter().getItemCount() > 0);
        // At least three rows, because rows 0 and 2 are used below.
        assertTrue(list.getAdapter().getItemCount() >= 3);

        TextView join = row(list, 0).findViewById(R.id.tv_state);
        assertEquals("免费加入", join.getText().toString());
        join.performClick();
        // The state label only opens a confirm dialog; its join button sends the request.
        clickInDialog(R.id.tv_jion_group);
        ScreenFlow.untilToast("加入成功");
        // row re-lays the list out, so reading row 0 again sees it rebound after the join.
        assertEquals("已加入", ((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString());

        // the paid group is not joined here: its button opens the order page
        row(list, 2).findViewById(R.id.tv_state).performClick();
        clickInDialog(R.id.tv_jion_group);
        // For a paid group no join is sent; the only effect is the started order Intent.
        Intent order = shadowOf(a).getNextStartedActivity();
        assertNotNull(order);
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
    }

    private static void clickInDialog(int id) {
        // Fails with a NullPointerException if no dialog has been shown; idling afterwards runs
        // the work the click posted.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void groupServicesKeepTheMembersAndQuitTheGroup() {
        Context ctx = RuntimeEnvironment.getApplication();
        // the page reads its group from the stored current group (nothing in the code stores one)
        PrefHelper.getEditor(ctx).putString("kdtk_group_info",
                "{\"id\":2,\"name\":\"英语阅读打卡群\",\"slogen\":\"精读一篇外刊\",\"functionId\":\"03\"}").commit();
        Bundle extras = new Bundle();
        extras.putString("title", "英语阅读打卡群");
        MoreServiceActivity a = Robolectric.buildActivity(MoreServiceActivity.class,
                new Intent(ctx, MoreServiceActivity.class).putExtras(extras)).setup().get();
        // The page stores the members it fetched under a preference, so the wait polls that value
        // for both seeded members.
        ScreenFlow.until("the members", () -> members(ctx).contains("小林") && members(ctx).contains("阿杰"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_group_people).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_chat_history).getVisibility());

        a.findViewById(R.id.tv_login_out).performClick();
        clickInDialog(R.id.sure);
        // Quitting clears the stored current group, so GroupInfoPref.get returns null once the
        // server has accepted.
        ScreenFlow.until("the group quit", () -> GroupInfoPref.get(ctx) == null);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainPageNewActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is asked, through a string "index" extra, to open on tab "2".
        assertEquals("2", main.getStringExtra("index"));
        // the server no longer has the user among the group's members
        a.getPresenter().requestGroupMember(2);
        ScreenFlow.until("the members again", () -> !members(ctx).contains("小林"));
        assertTrue(members(ctx).contains("阿杰"));
    }

    private static String members(Context ctx) {
        // Gives "" before any members are stored, so the contains checks are simply false until
        // data lands.
        return PrefHelper.getPref(ctx).getString("kdtk_group_members", "");
    }
}

/*
 * Walks a new phone number through sign-in by SMS code, the personal-info step and the target
 * screen with its college, major and subject pickers. It then checks that the home screen opens
 * and that the saved target reads back from the server. The college and major pickers are not run:
 * their result intents are built by hand and delivered with receiveResult. The subject screen is
 * built from the intent the target screen started, and its own result intent is passed back. Each
 * screen is created from the intent the previous one started, taken with next().
 */
package com.valrevio.kdtk.main.module.view.activity;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static com.valrevio.kdtk.main.body.ScreenFlow.settle;
import static com.valrevio.kdtk.main.body.ScreenFlow.type;
import static com.valrevio.kdtk.main.body.ScreenFlow.until;
import static com.valrevio.kdtk.main.body.ScreenFlow.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.MajorsBean;
import com.valrevio.kdtk.main.network.QuestionsApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** After sign-in or registering: a new user sets the exam target on SetPersonalInfoActivity's step, then lands on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SetPersonalInfoActivityTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Measures and lays out the list at a fixed 1080 by 4000 so its child views exist before they
     * are read. position indexes the laid-out children, which equals the adapter position while no
     * row has scrolled off the top.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }

    @Test
    public void aNewUserPicksATargetAndLandsOnTheHomeScreen() {
        // a new number signs in with its code and is sent to this step with its phone
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtras(new Bundle())).setup().get();
        type(login, R.id.et_account, "13912345678");
        click(login, R.id.tv_huoqu_code);
        // The code exists on the server only once the send request has completed, so the success
        // toast is awaited before the code is read.
        untilToast("发送成功");
        // codeSentTo reads back the code the server issued for this number; it is typed into the
        // password field, which this login form uses for the code.
        type(login, R.id.et_password, ApiServerRule.codeSentTo("13912345678"));
        click(login, R.id.btn_login);
        // Sign-in finishes the login screen once it has routed on; next(login) is then the
        // personal-info step.
        until("sign-in", login::isFinishing);
        SetPersonalInfoActivity info = Robolectric.buildActivity(SetPersonalInfoActivity.class, next(login)).setup().get();

        click(info, R.id.btn_set_target);
        // The intent is kept because the target screen's result must later be delivered back
        // against it.
        Intent toTarget = next(info);
        SetTargetActivity target = Robolectric.buildActivity(SetTargetActivity.class, toTarget).setup().get();
        // settle() runs pending work so loading started in the target screen's creation is done
        // before the pickers are clicked.
        settle();

        // college and major as their pickers hand them back
        click(target, R.id.rl_apply_college);
        // next(target) is the college picker intent just started. The reply carries the
        // collegeName and collegeCode extras, and collegeCode 10001 is what the saved target is
        // checked for at the end.
        shadowOf(target).receiveResult(next(target), Activity.RESULT_OK,
                new Intent().putExtra("collegeName", "青川大学").putExtra("collegeCode", "10001"));
        click(target, R.id.rl_apply_major);
        // The major is parsed from JSON into MajorsBean. Its code 081200 is checked on the saved
        // target at the end, and it travels as the ApplyCollegeMajor extra with the academy
        // extras.
        MajorsBean major = new Gson().fromJson("{\"name\":\"计算机科学与技术\",\"code\":\"081200\",\"direction\":\"全日制\",\"directionCode\":\"01\"}", MajorsBean.class);
        shadowOf(target).receiveResult(next(target), Activity.RESULT_OK,
                new Intent().putExtra("ApplyCollegeMajor", major).putExtra("AcademyName", "计算机学院").putExtra("AcademyCode", "001"));

        // the subject screen itself: 思想政治理论 and 851 with its books
        click(target, R.id.rl_apply_subject);
        Intent toSubjects = next(target);
        SetSubjectActivity subjects = Robolectric.buildActivity(SetSubjectActivity.class, toSubjects).setup().get();
        RecyclerView list = subjects.findViewById(R.id.subject_rcy);
        // The subject list fills asynchronously, so six rows must be present before any row is
        // clicked by its position.
        until("the major's subjects", () -> list.getAdapter().getItemCount() == 6);
        row(list, 0).performClick();
        row(list, 3).performClick();
        // Idles the main looper so the work queued by the two row clicks runs before finish reads
        // the selection.
        shadowOf(Looper.getMainLooper()).idle();
        click(subjects, R.id.finish);
        // The subject screen's own result intent is delivered to the target screen under the
        // intent that started it, as the system would do on return.
        shadowOf(target).receiveResult(toSubjects, Activity.RESULT_OK, shadowOf(subjects).getResultIntent());

        click(target, R.id.btn_save);
        // Saving posts the target to the server; the toast marks success, and the screen has
        // finished itself by then.
        untilToast("考研目标设置成功");
        assertTrue(target.isFinishing());

        // back on this step: the target is on the server, so the home screen opens
        shadowOf(info).receiveResult(toTarget, Activity.RESULT_CANCELED, null);
        until("the step closes", info::isFinishing);
        Intent home = next(info);
        assertEquals(MainPageNewActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("index"));

        AtomicReference<Object> saved = new AtomicReference<>();
        // Reads the saved target straight from the API. Success and error both go into the same
        // reference, so a failed call ends the wait and fails the cast below instead of hanging.
        QuestionsApi.applicationDetial().subscribe(saved::set, saved::set);
        until("/application/detail.htm", () -> saved.get() != null);
        assertEquals("10001", ((ApplicationDetial) saved.get()).getApplyCollegeCode());
        assertEquals("081200", ((ApplicationDetial) saved.get()).getApplyMajorCode());
    }
}

package com.valrevio.kdtk.older;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.ScreenFlow;
import com.valrevio.kdtk.main.body.course.allcourse.AllCourseActivity;
import com.valrevio.kdtk.main.body.course.vip.VipCourseActivity;
import com.valrevio.kdtk.main.body.personal.classes.PersonalClassesActivity;
import com.valrevio.kdtk.main.body.personal.setproblem.SetProblemActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Issue 15: a sample of the superseded v2 screens (nothing in the program opens them) opens when
 * started, asks the server for its data and stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    @Before
    public void signIn() {
        AtomicReference<Object> done = new AtomicReference<>();
        UserLoginComponent.login(RuntimeEnvironment.getApplication(), "13800000001", "kaoyan2026", done::set, (m, e) -> done.set(m));
        ScreenFlow.until("sign-in", () -> done.get() != null);
    }

    private static <A extends Activity> A open(Class<A> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        A a = Robolectric.buildActivity(screen, intent).setup().get();
        ScreenFlow.settle();
        assertFalse(screen.getSimpleName() + " closed itself", a.isFinishing());
        return a;
    }

    @Test
    public void olderScreensOpen() {
        assertNotNull(open(SetProblemActivity.class).findViewById(R.id.tv_zhineng_num));
        assertNotNull(open(PersonalClassesActivity.class).findViewById(R.id.fr_my_course_rv));
        assertNotNull(open(AllCourseActivity.class).findViewById(R.id.ac_all_course_rv));
        assertNotNull(open(VipCourseActivity.class).findViewById(R.id.gridview));
    }
}

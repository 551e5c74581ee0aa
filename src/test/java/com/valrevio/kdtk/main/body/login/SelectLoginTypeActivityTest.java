package com.valrevio.kdtk.main.body.login;

import static com.valrevio.kdtk.main.body.ScreenFlow.click;
import static com.valrevio.kdtk.main.body.ScreenFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: choose to sign in with a phone, or browse as a guest. */
@RunWith(RobolectricTestRunner.class)
public class SelectLoginTypeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SelectLoginTypeActivity open() {
        // as SplashActivity starts it
        Intent intent = new Intent(app, SelectLoginTypeActivity.class).putExtras(new Bundle());
        return Robolectric.buildActivity(SelectLoginTypeActivity.class, intent).setup().get();
    }

    @Test
    public void thePhoneButtonOpensSignIn() {
        SelectLoginTypeActivity a = open();
        click(a, R.id.phone_login_but);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aGuestGoesToTheHomeScreen() {
        SelectLoginTypeActivity a = open();
        click(a, R.id.youke_text);
        Intent home = next(a);
        assertEquals(MainPageNewActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("index"));
        assertTrue(a.isFinishing());
    }
}

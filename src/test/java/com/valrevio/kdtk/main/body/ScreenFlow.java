package com.valrevio.kdtk.main.body;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.UserInfo;

import org.robolectric.shadows.ShadowToast;

import rx.Observable;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Test helper for the start, guide and sign-in screens: the user's taps and typing, and waiting for the server's answers. */
public final class ScreenFlow {

    private ScreenFlow() {
    }

    /** Runs the main looper (its clock too) while the server answers, until cond holds (10 s at most). */
    public static void until(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the server has answered everything asked and nothing more comes. */
    public static void settle() {
        int calm = 0;
        long end = System.currentTimeMillis() + 10_000;
        while (calm < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            calm = ApiServerRule.isQuiet(100) ? calm + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast showing this text (the latest one). */
    public static void untilToast(String text) {
        until("toast \"" + text + "\" (latest: " + ShadowToast.getTextOfLatestToast() + ")",
                () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity the screen started, or null. */
    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Signs in through the app's own UserLoginComponent (phone + password); the answer's message on failure. */
    public static Object login(Context ctx, String phone, String pwd) {
        AtomicReference<Object> r = new AtomicReference<>();
        UserLoginComponent.login(ctx, phone, pwd, r::set, (msg, e) -> r.set(msg));
        until("the answer to /login.htm", () -> r.get() != null);
        return r.get();
    }

    public static UserInfo loginOrFail(Context ctx, String phone, String pwd) {
        Object r = login(ctx, phone, pwd);
        if (!(r instanceof UserInfo)) throw new AssertionError("log in as " + phone + " refused: " + r);
        return (UserInfo) r;
    }

    /** The answer of one app request through the app's own subscriber: its value, or "error:" and the message the app would show. */
    public static Object answer(Observable<?> request) {
        AtomicReference<Object> r = new AtomicReference<>();
        request.subscribe(new ApiSubscriber<Object>() {
            @Override
            protected void error(String msg, Throwable e) {
                r.set("error:" + msg);
            }

            @Override
            protected void success(Object data) {
                r.set(data);
            }
        });
        until("the server's answer", () -> r.get() != null);
        return r.get();
    }
}

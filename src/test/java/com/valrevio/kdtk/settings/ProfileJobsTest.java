/*
 * Drives the profile-editing screens under Robolectric against the server that ApiServerRule runs,
 * and checks that each edit reaches both the stored user in UserInfoPref and the server's profile.
 * Each test builds every screen by hand from the intent the previous screen started, which next()
 * takes in order. until and untilToast wait for answers that arrive later. serverProfile reads the
 * profile back through UserApi, so the final checks compare against what the server holds and not
 * only the UI. The push test runs one intent service, takes the intent it forwards, and runs the
 * second service to check that exactly one notification is posted.
 */
package com.valrevio.kdtk.settings;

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

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.youmeng.MyNotificationService;
import com.valrevio.kdtk._backbone.youmeng.UmengNotificationService;
import com.valrevio.kdtk.activity.UpdatePersonalInfoActivity;
import com.valrevio.kdtk.main.body.personal.CutActivity;
import com.valrevio.kdtk.main.body.personal.update.NextAndNickActivity;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.module.view.activity.PersonalDetailActivity;
import com.valrevio.kdtk.main.network.UserApi;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Edit my profile (UpdatePersonalInfoActivity.start opens PersonalDetailActivity; NextAndNickActivity,
 * CutActivity) and a push message shown as a notification, against the API server stand-in, signed in as the seed's user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * JUnit makes a new test instance, and so a new rule, for each test method.
     * anEmptyNicknameIsNotSent still expects the seed nickname on the server, even though
     * nicknameGenderAndAvatarReachTheServer changes it.
     */
    @Rule
    public final ApiServerRule server = new ApiServerRule();

    /**
     * The Robolectric application that the sign-in, permission grants, file paths and notification
     * manager below all go through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The profile as the server has it now (/member/info.htm through the app's UserApi). */
    private static UserInfo serverProfile() {
        // Both the success and the error callback store into this one reference. A non-null value
        // therefore means the call has finished either way, and the type check below tells which
        // way.
        AtomicReference<Object> r = new AtomicReference<>();
        UserApi.getPersonInfo().subscribe(r::set, r::set);
        // The endpoint path is only the wait's label; the condition is that one of the callbacks
        // has stored something.
        until("/member/info.htm", () -> r.get() != null);
        // An error lands in the same reference, so anything that is not a UserInfo fails the test
        // with that value in the message.
        if (!(r.get() instanceof UserInfo)) throw new AssertionError("profile refused: " + r.get());
        return (UserInfo) r.get();
    }

    /**
     * The cast is unchecked, so the id must name a TextView in that activity's layout; an id
     * missing from the layout ends in a NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A picture in the gallery: a file the gallery hands back as a file:// address. */
    private File galleryPicture() throws Exception {
        // The picture is 300 by 200 and all blue. The crop step later asserts a 200 by 200 result,
        // which is the length of the shorter side.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Always the same file name in the app's files directory, so a second call overwrites the
        // first picture.
        File file = new File(app.getFilesDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and Android ignores the quality value for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void nicknameGenderAndAvatarReachTheServer() throws Exception {
        loginOrFail(app, "13800000001", "kaoyan2026");
        // Granted before the gallery step, which hands the profile screen a file in storage to
        // read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A bare host activity: start() is given it as its context, and next(me) can then read the
        // intent it fired.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        UpdatePersonalInfoActivity.start(me); // what the "我的" page calls
        Intent open = next(me);
        assertEquals(PersonalDetailActivity.class.getName(), open.getComponent().getClassName());
        // The controller is kept, not just the activity, so that the screen can be paused and
        // resumed after the nickname edit.
        ActivityController<PersonalDetailActivity> controller =
                Robolectric.buildActivity(PersonalDetailActivity.class, open).setup();
        PersonalDetailActivity profile = controller.get();
        until("the profile", () -> "小林".equals(text(profile, R.id.tv_nick_name)));
        assertEquals("女", text(profile, R.id.tv_gender));
        assertEquals("每天进步一点", text(profile, R.id.tv_phone));

        // nickname
        click(profile, R.id.rl_nick_name);
        // The tapped row starts NextAndNickActivity. Building it from that very intent gives it
        // whatever extras the profile screen put there.
        Intent nickIntent = next(profile);
        assertEquals(NextAndNickActivity.class.getName(), nickIntent.getComponent().getClassName());
        NextAndNickActivity nick = Robolectric.buildActivity(NextAndNickActivity.class, nickIntent).setup().get();
        // The nickname goes into the field with id et_pwd, and topbar_tv_right submits it.
        type(nick, R.id.et_pwd, "林同学");
        click(nick, R.id.topbar_tv_right);
        // Waiting for the screen to finish means the save has completed, so the stored user is
        // read only after that.
        until("the nickname screen closes", nick::isFinishing);
        assertEquals("林同学", UserInfoPref.get(app).getNickName());
        // The profile screen is cycled through pause and resume, and the new nickname is only
        // expected on screen after that cycle.
        controller.pause().resume();
        until("the new nickname", () -> "林同学".equals(text(profile, R.id.tv_nick_name)));

        // gender, from the bottom sheet
        ShadowToast.reset();
        click(profile, R.id.rl_sex);
        // getLatestDialog returns the sheet that the row click opened, so no other dialog may
        // appear between these two steps.
        Dialog genderSheet = ShadowDialog.getLatestDialog();
        genderSheet.findViewById(R.id.tv_select_man).performClick();
        // Toasts were reset just before the tap, so only a toast raised by this change can end the
        // wait. The row text and the closed sheet are checked after it.
        untilToast("修改成功");
        assertEquals("男", text(profile, R.id.tv_gender));
        assertFalse(genderSheet.isShowing());

        // avatar: gallery -> crop -> upload -> the server's profile names the uploaded picture
        click(profile, R.id.fr_course_intro_iv_teacher_avatar);
        // The avatar dialog's gallery choice makes the profile screen start an ACTION_PICK intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_gallery).performClick();
        Intent pick = next(profile);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(galleryPicture())));
        Intent cutIntent = next(profile);
        assertEquals(CutActivity.class.getName(), cutIntent.getComponent().getClassName());
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, cutIntent).setup().get();
        // The use button finishes the crop with result code 11 and leaves the cropped image in the
        // static field CutActivity.bitmap.
        click(cut, R.id.tv_cut_use);
        assertEquals(11, shadowOf(cut).getResultCode());
        // A 300 by 200 source gives a 200 by 200 result: a square with the side of the shorter
        // edge.
        assertEquals(200, CutActivity.bitmap.getWidth());
        assertEquals(200, CutActivity.bitmap.getHeight());
        // Cleared again because the gender step's toast has the same text. Without the reset, the
        // next untilToast would pass at once on the old toast.
        ShadowToast.reset();
        // Returns code 11 with no data intent, so the picture reaches the profile screen only
        // through CutActivity's static bitmap.
        shadowOf(profile).receiveResult(cutIntent, 11, null);
        untilToast("修改成功");
        settle();

        UserInfo onServer = serverProfile();
        assertEquals("林同学", onServer.getNickName());
        assertEquals(UserInfo.Gender.MALE, onServer.getGender());
        // The avatar must be an upload URL on the local server, ending in a numeric file name with
        // .png. The value itself serves as the failure message.
        assertTrue(onServer.getAvatar(), onServer.getAvatar().matches("http://127\\.0\\.0\\.1:\\d+/upload/\\d+\\.png"));
        // The stored user holds the same URL the server returned, not a local file path.
        assertEquals(onServer.getAvatar(), UserInfoPref.get(app).getAvatar());
    }

    @Test
    public void anEmptyNicknameIsNotSent() {
        loginOrFail(app, "13800000001", "kaoyan2026");
        NextAndNickActivity nick = Robolectric.buildActivity(NextAndNickActivity.class).setup().get();
        // An empty nickname must be stopped on the device with a toast.
        type(nick, R.id.et_pwd, "");
        click(nick, R.id.topbar_tv_right);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Gives any request that might have been sent time to land, so the server check below
        // would catch it.
        settle();
        assertFalse(nick.isFinishing());
        // The server still has the seed nickname, so no update went out.
        assertEquals("小林", serverProfile().getNickName());
    }

    @Test
    public void aPushMessageBecomesANotification() {
        // The pushed text is placed under the extra key body, which is where the receiving service
        // reads it.
        Intent push = new Intent();
        push.putExtra("body", "今晚八点直播答疑");
        // Services that the application started at startup would otherwise be returned first by
        // getNextStartedService.
        shadowOf(app).clearStartedServices(); // the Application's own services
        // handleIntent runs onHandleIntent on this thread, so the forwarded intent has been
        // started by the time it returns.
        Robolectric.buildIntentService(UmengNotificationService.class, push).create().handleIntent();

        Intent forwarded = shadowOf(app).getNextStartedService();
        assertNotNull(forwarded);
        assertEquals(MyNotificationService.class.getName(), forwarded.getComponent().getClassName());
        // The text is forwarded unchanged, under a different extra key.
        assertEquals("今晚八点直播答疑", forwarded.getStringExtra("UmengMsg"));

        // The second service runs on the forwarded intent itself, so the whole chain from push to
        // notification is covered.
        Robolectric.buildIntentService(MyNotificationService.class, forwarded).create().handleIntent();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, and its EXTRA_TEXT is the pushed body.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("今晚八点直播答疑", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}

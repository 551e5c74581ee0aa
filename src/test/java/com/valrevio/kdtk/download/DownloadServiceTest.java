/*
 * Tests DownloadService under Robolectric by binding it directly, taking its DownloadControl from
 * the binder's local interface and registering a listener that records finished tasks. Each test
 * builds one DownloadTask against the configured host and starts it. It then blocks in
 * ScreenFlow.until until the listener has fired. Finally it checks the task's state, the files in
 * the app's files directory and the notification posted under the task's id plus 1000.
 */
package com.valrevio.kdtk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.example.androidbase.application.AndroidBase;
import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.main.body.ScreenFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * download/DownloadService, bound through its binder (DownloadControl), downloads a task's file
 * from the API server stand-in, reports it to the callback and shows it in a notification; a file
 * the server does not have ends as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * The tasks' URLs are built from the app config's host, so these downloads rely on that host
     * pointing at this rule's server.
     */
    @Rule
    public final ApiServerRule server = new ApiServerRule();

    /**
     * The completion callback adds to this list while until polls it; a copy-on-write list lets
     * the two touch it from different threads without locking.
     */
    private final CopyOnWriteArrayList<DownloadTask> completed = new CopyOnWriteArrayList<>();

    private DownloadControl bind(Application app) {
        // create() runs the service's onCreate before onBind is called by hand; there is no
        // ServiceConnection, so the binder comes straight back from onBind.
        IBinder binder = Robolectric.buildService(DownloadService.class).create().get()
                .onBind(new Intent(app, DownloadService.class));
        // The cast relies on the binder registering DownloadControl under its class name;
        // otherwise queryLocalInterface yields null and setCallback throws.
        DownloadControl control = (DownloadControl) binder.queryLocalInterface(DownloadControl.class.getName());
        control.setCallback(new DownloadListener() {
            @Override public void onStarted(DownloadTask task) { }
            @Override public void onProgress(DownloadTask task) { }
            // Only completion is recorded, and both tests wait on it, so it must fire for a failed
            // download as well as a finished one.
            @Override public void onCompelete(DownloadTask task) { completed.add(task); }
        });
        return control;
    }

    /**
     * For path "/download/app.apk" and name "app.apk" this gives the host plus that path,
     * files/app.apk to save to and files/app.apk.tmp to write into.
     */
    private static DownloadTask task(Application app, String path, String name) {
        File dir = app.getFilesDir();
        return new DownloadTask(AndroidBase.getAppConfig().getHost() + path, new File(dir, name).getPath(),
                new File(dir, name + ".tmp").getPath(), name, "application/vnd.android.package-archive");
    }

    @Test
    public void aTaskIsDownloadedAndShownInANotification() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadControl control = bind(app);
        DownloadTask task = task(app, "/download/app.apk", "app.apk");
        control.start(task);
        // Returns once the listener has recorded a task; the label names what was awaited if the
        // wait gives up.
        ScreenFlow.until("the download", () -> !completed.isEmpty());

        // 4 is the state this test expects of a task that downloaded fully.
        assertEquals(4, task.getState());
        File saved = new File(task.getSavePath());
        assertEquals(8192, saved.length()); // seed version apkSize
        // After success nothing may remain at the temporary path.
        assertFalse(new File(task.getTempPath()).exists());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification is looked up under the task id plus 1000.
        Notification n = shadowOf(nm).getNotification(task.getTaskId() + 1000);
        assertNotNull(n);
        // Its content intent must carry the ACTION_VIEW action.
        assertEquals(Intent.ACTION_VIEW, shadowOf(n.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void aFileTheServerLacksEndsAsFailed() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadControl control = bind(app);
        DownloadTask task = task(app, "/download/none.apk", "none.apk");
        control.start(task);
        ScreenFlow.until("the download", () -> !completed.isEmpty());

        // A file the server does not have must leave the task in state 3, not 4.
        assertEquals(3, task.getState());
        // No file may appear at the save path.
        assertFalse(new File(task.getSavePath()).exists());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is still posted under the same id when the download fails.
        assertTrue(shadowOf(nm).getNotification(task.getTaskId() + 1000) != null);
    }
}

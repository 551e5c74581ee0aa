/*
 * Chains the splash's version check to the download service. SplashPresenter reports an
 * UpdateVersion to a recording view, and its download address is passed to DownLoadApkService in
 * the downloadurl extra. The test then polls for the next started activity. It expects a view
 * intent for an Android package pointing at update.apk in the app's external downloads directory,
 * with the byte size the server seeds.
 */
package com.valrevio.kdtk.main.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.main.body.ScreenFlow;
import com.valrevio.kdtk.main.body.course.coursedetail.RecordingView;
import com.valrevio.kdtk.main.body.splash.SplashContract;
import com.valrevio.kdtk.main.body.splash.SplashPresenter;
import com.valrevio.kdtk.main.model.UpdateVersion;
import com.valrevio.kdtk.main.model.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The splash's version check names the new version's file; DownLoadApkService, started with that
 * address as the update dialog starts it, downloads the file from the API server stand-in and opens
 * the installer on it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadApkServiceTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    /**
     * Records each splash contract callback under its method name with its arguments, so the test
     * can await the one it needs; only updateUpdate is awaited here.
     */
    static final class SplashView extends RecordingView implements SplashContract.View {
        SplashView(Application app) {
            super(app);
        }

        @Override public void updateUpdate(UpdateVersion updateVersion) { record("updateUpdate", updateVersion); }
        @Override public void getInfoSuccess(UserInfo info) { record("getInfoSuccess", info); }
        @Override public void getInfoFailed(String error) { record("getInfoFailed", error); }
    }

    @Test
    public void theNewVersionsFileIsDownloadedAndOfferedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashView view = new SplashView(app);
        SplashPresenter presenter = new SplashPresenter();
        presenter.attachView(view);
        // updateVersion asks the server for the latest version and answers through updateUpdate on
        // the attached view.
        presenter.updateVersion();
        UpdateVersion version = (UpdateVersion) view.await("updateUpdate")[0];
        // The address itself is the failure message, so a wrong address shows in the report.
        assertTrue(version.getDownloadUrl(), version.getDownloadUrl().endsWith("/download/app.apk"));

        Intent intent = new Intent(app, DownLoadApkService.class);
        intent.putExtra("downloadurl", version.getDownloadUrl());
        // create followed by startCommand with flags 0 and startId 1 runs the service as a start
        // request would.
        Robolectric.buildService(DownLoadApkService.class, intent).create().startCommand(0, 1);

        Intent[] install = new Intent[1];
        // The download finishes off the test thread, so the next started activity is polled until
        // one appears; the one-slot array lets the lambda keep it.
        ScreenFlow.until("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        // The file is saved as update.apk in the app's external Downloads directory, not under the
        // address's own name app.apk.
        assertEquals(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk"), apk);
        assertEquals(8192, apk.length()); // seed version apkSize
    }
}

package com.valrevio.kdtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bugreport.sdk.BugReportSdk;
import com.example.androidbase.AppConfig;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.sdk.RPCEngine;
import com.example.androidbase.sqlite.LocalDbManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrevio.kdtk.component.download.DownloadService;
import com.valrevio.kdtk.download.DownloadSetup;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.net.handler.NetAttachHandler;
import com.valrevio.kdtk.util.StoragePaths;
import com.valrevio.stats.StatsReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** TkMrApplication.onCreate runs all of its 13 steps under the host. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void onCreateRunsAllStepsAndStartsBothServices() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TkMrApplication);

        // step 1: the config bean holds the manifest host and the app's handlers
        AppConfig config = BeanManager.getBean(AppConfig.class);
        assertEquals("http://127.0.0.1:8090", config.getHost());
        assertEquals(4, config.getErrorHandlers().size());
        assertTrue(config.getAttachHandler() instanceof NetAttachHandler);
        // step 2: the framework found the app's tables and built the RPC engine on the same host
        assertTrue(config.getTableEntitys().size() > 0);
        assertNotNull(LocalDbManager.getInstance().getDbHelper());
        RPCEngine engine = BeanManager.getBean(RPCEngine.class);
        assertEquals("http://127.0.0.1:8090", engine.getConfig().getHost());
        // steps 3, 4: bug server and crash handler
        assertTrue(BugReportSdk.getBugServer() instanceof BugServer);
        assertNotNull(Thread.getDefaultUncaughtExceptionHandler());
        // steps 8, 9, 11
        assertEquals(StoragePaths.downloadDir, DownloadSetup.getDownloadDir());
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("http://127.0.0.1:8090/event/up.do", StatsReporter.getUploadUrl().getUrl());

        // step 7: the native library stand-in (target/jni/libJniEntry.so) is mapped into this process
        assertTrue(readProcessMaps().contains("libJniEntry.so"));
        // step 13: both services were started (the last steps of the one try block)
        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), first.getComponent().getClassName());
        assertEquals(DownloadService.class.getName(), second.getComponent().getClassName());

        // step 2.1: a guest's 401 leads to the login screen
        UserLoginComponent.gotoLoginView(app);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static String readProcessMaps() {
        try {
            return new String(Files.readAllBytes(Paths.get("/proc/self/maps")), "UTF-8");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

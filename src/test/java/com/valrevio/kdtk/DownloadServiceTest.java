/*
 * Exercises the download service and its confirm screen. In the first test, a local HTTP server on
 * the download address's port holds every request until the test ends, so a queued download stays
 * in progress. The test then sends a duplicate download command and switches between mobile data
 * and Wi-Fi, reading toasts, the manager's pause state and started activities after each step. The
 * second test builds ConfirmActivity and checks that its confirm button sends two service commands
 * in a fixed order and finishes the screen. The @After method removes the queued download,
 * releases the waiting server threads and stops the server.
 */
package com.valrevio.kdtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valrevio.kdtk.activity.ConfirmActivity;
import com.valrevio.kdtk.component.download.DownloadManager;
import com.valrevio.kdtk.component.download.DownloadService;
import com.valrevio.kdtk.sqlite.entity.OfflineVideoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/**
 * component/download/DownloadService: on a switch to mobile data it pauses the running downloads and
 * asks once through ConfirmActivity; a repeated download command only toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private static final String URL = "http://127.0.0.1:8090/video/lesson1.mp4";

    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;

    @Before
    public void startStalledServer() throws IOException {
        // the download stays in progress: the server answers only when the test ends
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        // The context "/" catches every path, so the video request lands here.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    // Blocks this server thread until release is counted down at the end of the
                    // test.
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // The response length -1 means no body; the request gets this 404 only after the
                // test is over.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // The download manager is process-wide, so the queued handler for this URL is removed to
        // keep it out of later tests.
        DownloadManager.getDownloadManager().deleteHandler(URL);
        // Unblocks the handler threads, which would otherwise wait forever on the latch.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void mobileDataPausesDownloadsAndAsksOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity =
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The service is only created here; each command below is delivered through startCommand
        // with its own start id, 1 and then 2.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();

        OfflineVideoEntity video = new OfflineVideoEntity();
        video.setUrl(URL);
        service.withIntent(new Intent(app, DownloadService.class)
                .putExtra(DownloadService.COMMAND_KEY, DownloadService.DOWNLOAD_COMMAND)
                .putExtra(DownloadService.DATA_KEY, video)).startCommand(0, 1);
        // A handler for the URL shows the download was queued; the stalled server keeps it
        // running.
        assertTrue(DownloadManager.getDownloadManager().hasHandler(URL));

        // the same url again: already queued
        service.withIntent(new Intent(app, DownloadService.class)
                .putExtra(DownloadService.COMMAND_KEY, DownloadService.DOWNLOAD_COMMAND)
                .putExtra(DownloadService.DATA_KEY, video)).startCommand(0, 2);
        // The second command with the same URL adds no handler and only shows this toast.
        assertEquals("已在缓存队列中", ShadowToast.getTextOfLatestToast());

        // Empties the queue of started activities, so the next read returns the activity that this
        // network change starts.
        clearStartedActivities(app);
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        broadcastConnectivityChange(app);
        // Switching to mobile data moves the running download into the paused set.
        assertTrue(DownloadManager.getDownloadManager().isInPauseHandler(URL));
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertNotNull(confirm);
        assertEquals(ConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The from extra tells ConfirmActivity which question to show; -1 would mean the extra is
        // missing.
        assertEquals(ConfirmActivity.FROM_DOWNLOAD, confirm.getIntExtra("from", -1));

        // resumed on Wi-Fi, then mobile again while the confirm screen is still up: no second screen
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        broadcastConnectivityChange(app);
        // Back on Wi-Fi the download is resumed without asking.
        assertTrue(!DownloadManager.getDownloadManager().isInPauseHandler(URL));
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        broadcastConnectivityChange(app);
        // Empty queue: the second switch to mobile data started no further ConfirmActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
        service.destroy();
    }

    @Test
    public void confirmScreenResumesAllDownloadsThenDismisses() {
        Application app = RuntimeEnvironment.getApplication();
        // The same from value the service sends, so the screen shows the download question.
        Intent intent = new Intent(app, ConfirmActivity.class).putExtra("from", ConfirmActivity.FROM_DOWNLOAD);
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
        assertEquals("您现在使用的是运营商网络，是否继续下载",
                ((android.widget.TextView) confirm.findViewById(R.id.tvDesc)).getText().toString());
        // getNextStartedService removes each intent it returns, so this empty loop drains the
        // services started at boot and leaves only those the click starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the boot's service starts
        }

        // The confirm button; the asserts below read its effects from the shadow's queue of
        // started services.
        confirm.findViewById(R.id.tvSure).performClick();

        // two commands, in this order: resume everything, then the confirm screen is gone
        assertEquals(DownloadService.RESUME_ALL_COMMAND,
                shadowOf(app).getNextStartedService().getStringExtra(DownloadService.COMMAND_KEY));
        assertEquals(DownloadService.DISMISS_COMMAND,
                shadowOf(app).getNextStartedService().getStringExtra(DownloadService.COMMAND_KEY));
        // finish() was called; the activity is finishing but not yet destroyed, since the
        // controller never destroys it.
        assertTrue(confirm.isFinishing());
    }

    private static void clearStartedActivities(Application app) {
        // Same draining idea as for services: each read removes one started-activity intent until
        // none is left.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
    }

    /**
     * A connected network of the given type (subtype 0, available), enough for the service to see
     * which kind of connection is active.
     */
    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    private static void broadcastConnectivityChange(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast to receivers registered on the main looper before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

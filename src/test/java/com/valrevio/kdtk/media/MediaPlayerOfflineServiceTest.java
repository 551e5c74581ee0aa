package com.valrevio.kdtk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.example.androidbase.application.AndroidBase;
import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.main.body.ScreenFlow;
import com.valrevio.kdtk.manager.LocalFileManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * media/MediaPlayerOfflineService, bound and asked to play an address it has no file for, plays
 * it from the network, downloads it meanwhile from the API server stand-in and switches to the local
 * file once it is complete; asked again, it plays the local file at once. (The host's MediaPlayer is
 * Robolectric's, told the sources' length.)
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerOfflineServiceTest {

    @Rule
    public final ApiServerRule server = new ApiServerRule();

    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void playsFromTheNetworkCachesTheFileAndThenPlaysItOffline() {
        Application app = RuntimeEnvironment.getApplication();
        String url = AndroidBase.getAppConfig().getHost() + "/ccvideo/CC0000002201.mp4";
        File local = LocalFileManager.getInstance().getCompleteFile(url);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));

        MediaPlayerOfflineService service = bind(app);
        service.prepared(url);
        ScreenFlow.until("the file cached", () -> events.contains("buffer 100"));
        assertEquals(12288, local.length()); // seed ccVideos
        ScreenFlow.until("playing the local file", () -> service.isPlaying()
                && events.lastIndexOf("prepared 60000") > events.indexOf("buffer 100"));
        assertTrue(service.isPrepared(url));

        // asked again, it plays the complete local file, buffered in full from the start
        events.clear();
        service.prepared(url);
        ScreenFlow.until("playing again", () -> service.isPlaying() && events.contains("prepared 60000"));
        assertEquals("preparing", events.get(0));
        assertTrue(events.contains("buffer 100"));
    }

    /** An address that cannot be set as the player's source is told to the listener as an error. */
    @Test
    public void anAddressThatCannotBeOpenedIsReportedAsAnError() {
        String url = AndroidBase.getAppConfig().getHost() + "/ccvideo/none.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("no such video"));
        MediaPlayerOfflineService service = bind(RuntimeEnvironment.getApplication());
        service.prepared(url);
        assertEquals(Arrays.asList("preparing", "error"), events);
        assertFalse(service.isHandling(url));
    }

    private MediaPlayerOfflineService bind(Application app) {
        MediaPlayerOfflineService service = ((MediaPlayerOfflineService.LocalBinder) Robolectric
                .buildService(MediaPlayerOfflineService.class).create().get()
                .onBind(new Intent(app, MediaPlayerOfflineService.class))).getService();
        service.setOnMediaPlayerStateChange(new MediaPlayerOnlineService.OnMediaPlayerStateChangeListener() {
            @Override public void onPreparing() { events.add("preparing"); }
            @Override public void onPrepared(int duration) { events.add("prepared " + duration); }
            @Override public void updateProgress(int position, int duration) { }
            @Override public void onBufferUpdate(int percent) { events.add("buffer " + percent); }
            @Override public void onComplete() { events.add("complete"); }
            @Override public void onError() { events.add("error"); }
        });
        return service;
    }
}

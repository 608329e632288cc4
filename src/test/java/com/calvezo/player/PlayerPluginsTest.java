/*
 * Hosts a VideoPlayerFragment in a bare AppCompatActivity under Robolectric, with
 * ShadowMediaPlayer playing any source, and checks what the registered player plugins do. play()
 * opens a stream with a content id and title, then waits for the monitoring plugin's play event.
 * The plugins' effects are read from four places: the service intents started on the application,
 * the StereoRendererView children of the player view, a StubServer's event log and the
 * last-watched table. setUp connects the output device manager and attaches the fragment before
 * any test plays.
 */
package com.calvezo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.app.api.API;
import com.calvezo.app.eventlog.PlayerMonitoringPluginFactory;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.customvars.MetaKey;
import com.calvezo.player.cardboard.CardboardPlayerPluginFactory;
import com.calvezo.player.cardboard.vr.StereoRendererView;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.view.PlayerSurfaceView;
import com.calvezo.player.mediaplayer.output.MediaPlayerOutputDeviceManagerPlugin;
import com.calvezo.mediainfo.dictionary.MediaInfoDictionary.LastWatchedMediaTable;
import com.calvezo.player.output.OutputDeviceManager;
import com.calvezo.player.source.DataSource;
import com.calvezo.player.source.DataSourceBuilder;
import com.calvezo.player.source.Stream;
import com.calvezo.stub.server.EventLogRoutes;
import com.calvezo.start.AppStart;
import com.calvezo.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The player plugins as BaseActivity registers them (on every activity's create, so twice here),
 * through a hosted VideoPlayerFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPluginsTest {

    /**
     * The URL is never fetched, since the media info provider set in setUp answers for every
     * source.
     */
    private static final String URL = "http://localhost/news.mp4";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ActivityController<AppCompatActivity> mHost;
    private VideoPlayerFragment mPlayer;

    @Before
    public void setUp() {
        // Every source reports a 60000 ms duration and no preparation delay, so opening reaches
        // playing without a real stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The MediaPlayer output plugin is connected here, and tearDown disconnects it, so each
        // test connects its own.
        OutputDeviceManager.getInstance().addPlugin(new MediaPlayerOutputDeviceManagerPlugin());
        OutputDeviceManager.getInstance().connect(mApp);
        // Each factory is registered twice; the tests then expect one open/play pair and at most
        // one renderer view, showing each kind attached once.
        for (int activities = 0; activities < 2; activities++) {
            PlayerPluginManager.getInstance().registerFactory(new PlayerMonitoringPluginFactory());
            PlayerPluginManager.getInstance().registerFactory(new CardboardPlayerPluginFactory(mApp));
        }
        mHost = Robolectric.buildActivity(AppCompatActivity.class).setup();
        mPlayer = new VideoPlayerFragment();
        // commitNow attaches the fragment at once, so its view exists for the lookups and clicks
        // in the tests.
        mHost.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mPlayer).commitNow();
    }

    @After
    public void tearDown() {
        OutputDeviceManager.getInstance().disconnect();
    }

    /** Opens the title and waits until the monitoring plugin has seen it play. */
    private void play(String contentId, String title) throws InterruptedException {
        // The content id and title travel in the custom vars, and the event and last-watched
        // checks read them back.
        CustomVars vars = new CustomVars.Builder().put(MetaKey.CONTENT_ID, contentId).put(MetaKey.TITLE, title).build();
        DataSource source = new DataSourceBuilder(Collections.singletonList(new Stream(URL, Stream.StreamQuality.LOW)))
                .setCustomVars(vars).build();
        // Counting earlier play events lets the wait work on a second call too, as in the
        // last-watched test.
        int plays = Collections.frequency(startedEvents(), "play");
        mPlayer.open(source);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s. Each pass calls surfaceCreated by hand on the first child when it is a
        // PlayerSurfaceView, then idles the main looper so posted work runs.
        while (Collections.frequency(startedEvents(), "play") == plays && System.currentTimeMillis() < end) {
            View video = ((ViewGroup) mPlayer.getView()).getChildAt(0);
            if (video instanceof PlayerSurfaceView) {
                ((PlayerSurfaceView) video).surfaceCreated(((PlayerSurfaceView) video).getHolder());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(PlaybackState.PLAYING, mPlayer.getPlaybackState());
    }

    /**
     * Collects the event extra of every service intent started on the application, in start order;
     * reading them does not consume them.
     */
    private List<String> startedEvents() {
        List<String> events = new ArrayList<>();
        for (Intent intent : shadowOf(mApp).getAllStartedServices()) {
            events.add(intent.getStringExtra("event"));
        }
        return events;
    }

    /**
     * Counts the direct children of the player view that are StereoRendererView instances.
     */
    private int rendererViews() {
        ViewGroup view = (ViewGroup) mPlayer.getView();
        int count = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            count += view.getChildAt(i) instanceof StereoRendererView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void pluginsAreAttachedOncePerKind() throws Exception {
        play("7", "News");
        // Despite the double registration, exactly one open and one play were sent.
        assertEquals(List.of("open", "play"), startedEvents());

        mPlayer.getView().findViewById(R.id.cardboard_button).performClick();
        assertEquals(1, rendererViews());
    }

    @Test
    public void cardboardButtonSwitchesModeAndBack() throws Exception {
        // The button is looked up before play, and the same view is clicked both times.
        View button = mPlayer.getView().findViewById(R.id.cardboard_button);
        play("7", "News");

        button.performClick();
        assertEquals(1, rendererViews());
        assertTrue(button.isSelected());

        // A second click removes the renderer view and clears the selection.
        button.performClick();
        assertEquals(0, rendererViews());
        assertFalse(button.isSelected());
    }

    @Test
    public void playbackEventsReachTheServerWithTheAppsFields() throws Exception {
        // The server listens at API.androidApiUrl so the event log requests reach it, and the
        // finally block stops it.
        StubServer server = StubServer.start(new File(StubServer.DEFAULT_DATA_DIR), API.androidApiUrl);
        try {
            play("7", "News");
            // Closing the player adds the stop event after open and play.
            mPlayer.close();
            List<Map<String, String>> events = EventLogRoutes.events(server);
            long end = System.currentTimeMillis() + 5000;
            // The events list is read again on each pass, so it must fill in place.
            // AppStart.runStartedServices runs the queued services that send the events.
            while (events.size() < 3 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                AppStart.runStartedServices(mApp);
                Thread.sleep(5);
            }
            assertEquals(3, events.size());
            String[] names = {"open", "play", "stop"};
            for (int i = 0; i < names.length; i++) {
                assertEquals(names[i], events.get(i).get("event"));
                assertEquals("News", events.get(i).get("title"));
                assertEquals("7", events.get(i).get("content_id"));
                // Besides the title and content id, each event carries the app id, app version and
                // device model.
                assertEquals("calvezo-android-atari", events.get(i).get("app_id"));
                assertEquals("2.4.3", events.get(i).get("app_version"));
                assertEquals(API.androidDeviceModel, events.get(i).get("device_model"));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void lastWatchedRowIsTheTitleWatchedAndTheNextReplacesIt() throws Exception {
        play("7", "News");
        play("8", "Sports");
        // While the second title plays, the stored row is still the first title.
        assertEquals(List.of("7 News"), lastWatched());

        // Closing the player saves the second title, which replaces the first title's row.
        mPlayer.close();
        long end = System.currentTimeMillis() + 5000;
        while (!lastWatched().equals(List.of("8 Sports")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(List.of("8 Sports"), lastWatched());
    }

    /**
     * Gives each last-watched row as its id and title joined by a space, in cursor order.
     */
    private List<String> lastWatched() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = mApp.getContentResolver().query(LastWatchedMediaTable.CONTENT_URI,
                new String[]{LastWatchedMediaTable.ID, LastWatchedMediaTable.TITLE}, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getLong(0) + " " + cursor.getString(1));
            }
        }
        return rows;
    }
}

/*
 * Each test serves a data directory over HTTP, hosts a video player fragment in an activity, opens
 * a guest session and plays channels by id. The shadow media player answers the ad URL with the
 * test's media info and any other URL with an hour-long clip. waitForPlaying drives the main
 * looper until the wanted URL plays, and ads are checked through the type of data source the
 * player holds, the skip button and dialogs.
 */
package com.calvezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Stream;
import com.calvezo.app.api.model.channel.Channel;
import com.calvezo.app.source.factory.ChannelResolvableDataSourceFactory;
import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.view.PlayerSurfaceView;
import com.calvezo.player.mediaplayer.output.MediaPlayerOutputDeviceManagerPlugin;
import com.calvezo.player.output.OutputDeviceManager;
import com.calvezo.player.source.AdDataSource;
import com.calvezo.player.source.DataSource;
import com.calvezo.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Video and interstitial ads before channels, with the ad settings of the server stand-in's session.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerAdsTest {

    /**
     * Low-quality channel playlists, matching the quality set in start.
     */
    private static final String NEWS = "http://127.0.0.1:18089/media/news/low.m3u8";
    private static final String SPORT = "http://127.0.0.1:18089/media/sport/low.m3u8";
    /** The sample session's VAST template, filled and encoded for channel 2 on a 320x470 screen. */
    private static final String AD = "http://ads.calvezo.test/vast?channel=2&group=News+%26+Sport&w=470&h=320"
            + "&app=CalveZo+TV&cust_params=ch%3Dsport%26guest%3Dtrue%26lang%3Den";

    private StubServer mServer;
    private ActivityController<AppCompatActivity> mHost;
    private VideoPlayerFragment mPlayer;
    /**
     * Filled by the player listener with the source held at each event, so one source can appear
     * more than once.
     */
    private final List<DataSource> mOpened = new ArrayList<>();

    /** Serves the data, hosts a player and opens a session, whose ad settings register the plugins. */
    private void start(File data, ShadowMediaPlayer.MediaInfo ad) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Serves the data at the API URL taken from resources, so API calls reach it.
        mServer = StubServer.start(data, app.getString(R.string.api_url));
        // MediaInfo takes a duration and a preparation delay in ms, so content prepares at once;
        // only the test that expects no ad passes a null ad info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(org.robolectric.shadows.util.DataSource.toDataSource(AD))
                ? ad : new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // The local playback plugin is added before the manager connects, and tearDown disconnects
        // it.
        OutputDeviceManager.getInstance().addPlugin(new MediaPlayerOutputDeviceManagerPlugin());
        OutputDeviceManager.getInstance().connect(app);
        mHost = Robolectric.buildActivity(AppCompatActivity.class).setup();
        mPlayer = new VideoPlayerFragment();
        // commitNow attaches the fragment at once, so its view exists for the listener and for the
        // view lookups the tests make later.
        mHost.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mPlayer).commitNow();
        mPlayer.addListener(event -> mOpened.add(mPlayer.getDataSource()));
        Stream.setCurrentStreamQuality(Stream.StreamQuality.LOW);
        API.getInstance().setUser(null, false);
        API.getInstance().initSession();
    }

    @After
    public void tearDown() {
        mHost.pause().stop().destroy();
        OutputDeviceManager.getInstance().disconnect();
        mServer.stop();
    }

    private void play(int channelId) {
        // Keys the session's channels by id, both for the app and for the lookup below; a
        // duplicate id keeps the last channel.
        Hashtable<Integer, Channel> channels = new Hashtable<>();
        for (Channel channel : API.getInstance().getChannels().getChannels()) {
            channels.put(channel.getId(), channel);
        }
        CalveZoTV.getInstance().setChannels(channels);
        mPlayer.open(new ChannelResolvableDataSourceFactory(mHost.get(), true).create(channels.get(channelId)));
    }

    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s of wall time, running the main looper's due tasks and sleeping 10
        // ms between checks; the final assert gives the failure message.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** Waits, creating the player's surface as the system would, until the url plays. */
    private void waitForPlaying(String url) throws Exception {
        idleUntil(() -> {
            ViewGroup view = (ViewGroup) mPlayer.getView();
            // This check runs on every poll, so the surface callback may fire more than once.
            if (view.getChildAt(0) instanceof PlayerSurfaceView) {
                PlayerSurfaceView surface = (PlayerSurfaceView) view.getChildAt(0);
                surface.surfaceCreated(surface.getHolder());
            }
            DataSource source = mPlayer.getDataSource();
            // State and URL must both match, so the ad playing does not satisfy a wait for the
            // channel.
            return mPlayer.getPlaybackState() == PlaybackState.PLAYING && source != null
                    && url.equals(source.getStream().getUrl());
        });
    }

    @Test
    public void adChannelPlaysTheAdFirstAndSkipResumesIt() throws Exception {
        start(new File(StubServer.DEFAULT_DATA_DIR), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        play(2);
        waitForPlaying(AD);
        assertTrue(mPlayer.getDataSource() instanceof AdDataSource);
        View skip = mPlayer.getView().findViewById(R.id.skip_button);
        TextView timeLeft = mPlayer.getView().findViewById(R.id.message);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The skip button is shown but stays disabled while its countdown runs.
        assertFalse(skip.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds into a 30 s ad, accepts 0:28 or 0:27 left, to allow for rounding of the
        // elapsed time.
        assertTrue(timeLeft.getText().toString(), timeLeft.getText().toString().matches("Ad: 0:2[78] left"));
        assertFalse(skip.isEnabled());
        // Six seconds in, skipping is allowed, so the test expects the skip countdown to end after
        // the 2 s mark and by the 6 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(skip.isEnabled());

        skip.performClick();
        waitForPlaying(SPORT);
    }

    @Test
    public void channelWithoutAdsOrSubscriberPlaysAtOnce() throws Exception {
        // A null ad info, because no source opened in this test may be an ad.
        start(new File(StubServer.DEFAULT_DATA_DIR), null);
        play(1);
        waitForPlaying(NEWS);
        // After logging in with the subscriber account, the same ad channel is expected to play
        // with no ad first.
        API.getInstance().login("premium", "premium1");
        play(2);
        waitForPlaying(SPORT);
        // Checks every source the listener recorded, so an ad opened even briefly fails the test.
        for (DataSource source : mOpened) {
            assertFalse(source instanceof AdDataSource);
        }
    }

    /** IMA, DFP off, MoPub: after the video ad's error the channel plays, and MoPub's interstitial is next. */
    @Test
    public void failedAdMovesToTheNextEnabledPluginAndTheChannelPlays() throws Exception {
        File data = Files.createTempDirectory("data").toFile();
        // Copies the four JSON files into a temporary directory with one ad flag switched on; the
        // replace matches only that exact spacing and otherwise leaves a file unchanged.
        for (String name : new String[] {"groups.json", "channels.json", "users.json", "session.json"}) {
            String json = Files.readString(new File(StubServer.DEFAULT_DATA_DIR, name).toPath());
            Files.writeString(new File(data, name).toPath(), json.replace("\"mopubEnabled\": false", "\"mopubEnabled\": true"));
        }
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(30_000, 0);
        // The ad fails 500 ms in with an unknown error whose extra is an I/O error.
        broken.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        start(data, broken);
        play(2);
        waitForPlaying(AD);
        // One second takes the ad past the error's offset, after which the channel is expected to
        // play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForPlaying(SPORT);

        play(2);
        // Playing the channel again uses the next enabled plugin, whose ad shows as a dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The player stays not ready while the dialog shows; dismissing the dialog lets the
        // channel play.
        assertFalse(mPlayer.isReady());
        ShadowDialog.getLatestDialog().dismiss();
        waitForPlaying(SPORT);
    }
}

/*
 * Exercises VideoPlayerFragment under Robolectric against a ShadowMediaPlayer that knows one
 * 60-second movie at URL. setUp registers that media, connects the shared OutputDeviceManager with
 * the MediaPlayer plugin and attaches a new fragment to a started activity. tearDown disconnects
 * the manager again, since it is reached through getInstance and outlives each test. Most tests
 * open a source built by source(), then drive the main looper through waitFor until an expected
 * playback state, and assert on the timeline, the loading overlay, state listeners, activity pause
 * and resume, or the error toast. The last test drives ThreadPlayer directly with a proxy Player
 * whose release never returns.
 */
package com.calvezo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.player.controller.overlay.layer.loading.LoadingLayerView;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.Player;
import com.calvezo.player.core.ThreadPlayer;
import com.calvezo.player.core.event.PlayerEventListener;
import com.calvezo.player.core.view.PlayerSurfaceView;
import com.calvezo.player.mediaplayer.output.MediaPlayerOutputDeviceManagerPlugin;
import com.calvezo.player.output.OutputDeviceManager;
import com.calvezo.player.source.DataSourceBuilder;
import com.calvezo.player.source.ResolvableDataSource;
import com.calvezo.player.source.Stream;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {

    /**
     * The shadow player matches this URL against the media info registered in setUp instead of
     * fetching it.
     */
    private static final String URL = "http://localhost/movie.mp4";

    private ActivityController<AppCompatActivity> mHost;
    private VideoPlayerFragment mPlayer;

    @Before
    public void setUp() {
        // MediaInfo(60000, 0) is a duration of 60000 ms with no preparation delay, which is the
        // duration asserted in playsSourceWithMovingTimeline.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(URL),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        OutputDeviceManager.getInstance().addPlugin(new MediaPlayerOutputDeviceManagerPlugin());
        OutputDeviceManager.getInstance().connect(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, and commitNow adds the
        // fragment synchronously, so its view exists as soon as setUp returns.
        mHost = Robolectric.buildActivity(AppCompatActivity.class).setup();
        mPlayer = new VideoPlayerFragment();
        mHost.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mPlayer).commitNow();
    }

    @After
    public void tearDown() {
        OutputDeviceManager.getInstance().disconnect();
    }

    /**
     * Wraps the URL in a single LOW-quality Stream; both DataSource types are written out in full
     * because neither is imported.
     */
    private static com.calvezo.player.source.DataSource source(String url) {
        return new DataSourceBuilder(Collections.singletonList(new Stream(url, Stream.StreamQuality.LOW))).build();
    }

    /**
     * Runs the main looper, creating the player's surface as the system would, until the player
     * is in the state.
     */
    private void waitFor(PlaybackState state) throws InterruptedException {
        // The limit is 5 seconds of wall-clock time; on timeout the loop just ends and the final
        // assertEquals reports the state that was reached.
        long end = System.currentTimeMillis() + 5000;
        while (mPlayer.getPlaybackState() != state && System.currentTimeMillis() < end) {
            ViewGroup view = (ViewGroup) mPlayer.getView();
            // Only the first child is checked, and surfaceCreated is called again on every round
            // until the state is reached.
            if (view.getChildAt(0) instanceof PlayerSurfaceView) {
                PlayerSurfaceView surface = (PlayerSurfaceView) view.getChildAt(0);
                surface.surfaceCreated(surface.getHolder());
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the player's own thread time to post its results before the next
            // idle.
            Thread.sleep(5);
        }
        // One more idle runs callbacks posted after the last check, so views and listeners have
        // caught up before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(state, mPlayer.getPlaybackState());
    }

    @Test
    public void playsSourceWithMovingTimeline() throws Exception {
        mPlayer.open(source(URL));
        waitFor(PlaybackState.PLAYING);

        // idleFor advances the looper clock by 2 s, which moves the shadow player's position; at
        // least 1000 ms leaves slack for the start of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(mPlayer.getPlaybackTimeline().getPosition() >= 1000);
        assertEquals(60000, mPlayer.getPlaybackTimeline().getDuration());
    }

    @Test
    public void resolvableSourceIsLookedUpAndPlayed() throws Exception {
        // The resolvable source wraps an Observable that emits the plain source; the two flags and
        // the null are passed as they are.
        mPlayer.open(new ResolvableDataSource(Observable.just(source(URL)), false, false, null));
        waitFor(PlaybackState.PLAYING);
        assertTrue(mPlayer.hasResolvableDataSource());
        // After resolving, the fragment's data source is the emitted one, carrying URL.
        assertEquals(URL, mPlayer.getDataSource().getStream().getUrl());
    }

    @Test
    public void loadingOverlayShowsUntilPlaying() throws Exception {
        View loading = null;
        ViewGroup view = (ViewGroup) mPlayer.getView();
        // Only direct children are scanned, and the last LoadingLayerView found is the one
        // checked.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof LoadingLayerView) {
                loading = view.getChildAt(i);
            }
        }
        assertEquals(View.GONE, loading.getVisibility());

        mPlayer.open(source(URL));
        // Checked right after open with no looper idling, so open shows the overlay synchronously.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(PlaybackState.PLAYING);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void mediaErrorShowsItsText() throws Exception {
        String url = "http://localhost/broken.mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // The error fires 500 ms into playback with what MEDIA_ERROR_UNKNOWN and extra
        // MEDIA_ERROR_IO; the expected IO text shows the extra picks the message when what is
        // unknown.
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url), info);

        mPlayer.open(source(url));
        waitFor(PlaybackState.PLAYING);
        // One second of looper time passes the 500 ms error offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(PlaybackState.ERROR, mPlayer.getPlaybackState());
        assertEquals(mPlayer.getString(R.string.media_error_io), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseAndPlayReportTheirStates() throws Exception {
        List<PlaybackState> previous = new ArrayList<>();
        // Records each state change's previous state; the list is cleared once PLAYING is reached
        // so only the pause and play transitions count.
        mPlayer.addListener((PlayerEventListener.StateChanged) event -> previous.add(event.getPreviousState()));
        mPlayer.open(source(URL));
        waitFor(PlaybackState.PLAYING);
        previous.clear();

        assertTrue(mPlayer.canPause());
        mPlayer.pause();
        waitFor(PlaybackState.PAUSED);
        assertTrue(mPlayer.canPlay());
        mPlayer.play();
        waitFor(PlaybackState.PLAYING);
        // Exactly two changes, PLAYING to PAUSED and PAUSED to PLAYING, with no states in between.
        assertEquals(List.of(PlaybackState.PLAYING, PlaybackState.PAUSED), previous);
    }

    @Test
    public void backgroundStopsAndForegroundReopens() throws Exception {
        mPlayer.open(source(URL));
        waitFor(PlaybackState.PLAYING);

        // Pausing the host activity pauses the fragment; after 50 ms of looper time the player is
        // no longer ready, and resume must bring it back to PLAYING.
        mHost.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(mPlayer.isReady());

        mHost.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        waitFor(PlaybackState.PLAYING);
    }

    @Test
    public void pausedSourceIsRestoredPaused() throws Exception {
        mPlayer.open(source(URL));
        waitFor(PlaybackState.PLAYING);
        mPlayer.pause();
        waitFor(PlaybackState.PAUSED);

        // A pause and resume of the host must bring the player back ready but still PAUSED, not
        // playing.
        mHost.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        mHost.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        waitFor(PlaybackState.PAUSED);
        assertTrue(mPlayer.isReady());
    }

    @Test
    public void releaseThatHangsIsStoppedAfterTenSeconds() throws Exception {
        CountDownLatch releasing = new CountDownLatch(1);
        // Every proxied method returns null; release signals the latch and then waits forever on a
        // latch that nobody counts down.
        Player hanging = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("release")) {
                        releasing.countDown();
                        new CountDownLatch(1).await();
                    }
                    return null;
                });
        // ThreadPlayer is a thread, as join and isAlive show, that runs the proxy Player with its
        // own EventBus.
        ThreadPlayer player = new ThreadPlayer(hanging, new EventBus());
        player.release();
        // Waits up to 5 s of real time for release to reach the proxy.
        assertTrue(releasing.await(5, TimeUnit.SECONDS));
        // Ten seconds of looper time must be enough for ThreadPlayer to give up on the blocked
        // release and end, checked by the join of up to 5 s below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        player.join(5000);
        assertFalse(player.isAlive());
    }
}

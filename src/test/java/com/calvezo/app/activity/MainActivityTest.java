/*
 * Drives MainActivity against a StubServer: loading and ordering the channel list, playing
 * channels through the player fragment, the guard and error dialogs, retries and reloads. One
 * static server is shared with LoginSubscriptionsTest through serve. serve stops the running
 * server before starting another on a data directory, or leaves none when given null; data writes
 * such a directory from JSON text. idleUntil is the common wait: it runs pending main-looper work
 * in 20 ms steps until a condition holds, failing after 20 s. Dialogs are found by their title
 * text through showing and dialog.
 */
package com.calvezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.adapter.ChannelsAdapter;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Stream;
import com.calvezo.app.util.AsyncTaskManager.Command.Command;
import com.calvezo.app.util.AsyncTaskManager.Task;
import com.calvezo.app.util.PrefUtils;
import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.view.PlayerSurfaceView;
import com.calvezo.player.source.DataSource;
import com.calvezo.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The main screen on the server stand-in: the channel list, playing channels, the dialogs, keeping
 * the list current.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Static so that serve can swap it from either test class in the package; it is null while
     * nothing serves.
     */
    private static StubServer sServer;
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() throws Exception {
        serve(new File(StubServer.DEFAULT_DATA_DIR));
        // Every media source reports a length of 3,600,000 ms and a preparation delay of 0, so
        // shadowed players can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @After
    public void tearDown() {
        // mController is only set once a test builds the screen.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    static void serve(File data) throws Exception {
        if (sServer != null) {
            sServer.stop();
        }
        // With null data no server answers at api_url, so the app's calls fail.
        sServer = data == null ? null
                : StubServer.start(data, RuntimeEnvironment.getApplication().getString(R.string.api_url));
    }

    static File data(String groups, String channels) throws Exception {
        File dir = Files.createTempDirectory("data").toFile();
        // A data directory holds session.json, with empty settings, plus groups.json and
        // channels.json.
        Files.writeString(new File(dir, "session.json").toPath(), "{\"settings\": {}}");
        Files.writeString(new File(dir, "groups.json").toPath(), groups);
        Files.writeString(new File(dir, "channels.json").toPath(), channels);
        return dir;
    }

    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        // Each round idles the looper, then sleeps 20 ms of real time so work on other threads can
        // post its results back.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the deadline, so a success in the last round
        // still passes.
        assertTrue("condition not met in time", condition.call());
    }

    private MainActivity launch() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        return mController.get();
    }

    private static ChannelsAdapter loaded(MainActivity activity) throws Exception {
        ExpandableListView list = activity.findViewById(R.id.channels_list);
        // The list counts as loaded once its adapter is set and the loading screen is gone.
        idleUntil(() -> list.getExpandableListAdapter() != null && !activity.isLoadingScreen());
        return (ChannelsAdapter) list.getExpandableListAdapter();
    }

    /** The showing dialog of that title, once it shows. */
    static AlertDialog dialog(int title) throws Exception {
        // showing is called again after the wait, so the dialog returned is one that is showing
        // now.
        idleUntil(() -> showing(title) != null);
        return showing(title);
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling after the click lets the button's handler finish before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForPlaying(VideoPlayerFragment player) throws Exception {
        idleUntil(() -> {
            ViewGroup view = (ViewGroup) player.getView();
            if (view.getChildAt(0) instanceof PlayerSurfaceView) {
                PlayerSurfaceView surface = (PlayerSurfaceView) view.getChildAt(0);
                // Calling surfaceCreated by hand in each round lets the player go on until
                // playback reaches PLAYING.
                surface.surfaceCreated(surface.getHolder());
            }
            return player.getPlaybackState() == PlaybackState.PLAYING;
        });
    }

    private static String playing(MainActivity activity) {
        DataSource source = activity.getPlayerFragment().getDataSource();
        // null while the player has no data source.
        return source == null ? null : source.getStream().getUrl();
    }

    @Test
    public void loadsChannelListFeaturedFirst() throws Exception {
        MainActivity activity = launch();
        ChannelsAdapter adapter = loaded(activity);
        // The default data gives three groups, with Featured first.
        assertEquals(3, adapter.getGroupCount());
        assertEquals("Featured", adapter.getGroup(0).getTitle());
        assertEquals("News & Sport", adapter.getGroup(1).getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_screen).getVisibility());
        assertTrue(API.isAvailable());
    }

    @Test
    public void featuredGroupFirstAndEmptyGroupsDropped() throws Exception {
        // Group 2 lists only channel 9, which is absent from channels.json, so it is empty and
        // dropped. The featured group Top is placed first, giving Top then A.
        serve(data("[{\"id\": 1, \"title\": \"A\", \"channels\": [1]},"
                        + " {\"id\": 2, \"title\": \"Empty\", \"channels\": [9]},"
                        + " {\"id\": 3, \"title\": \"Top\", \"featured\": true, \"channels\": [1]}]",
                "[{\"id\": 1, \"title\": \"One\", \"alias\": \"one\", \"free\": true}]"));
        ChannelsAdapter adapter = loaded(launch());
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Top", adapter.getGroup(0).getTitle());
        assertEquals("A", adapter.getGroup(1).getTitle());
    }

    @Test
    public void emptyListShowsPlaceholder() throws Exception {
        serve(data("[]", "[]"));
        MainActivity activity = launch();
        assertEquals(0, loaded(activity).getGroupCount());
        // With no groups, the placeholder shows the empty-list message.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_list_placeholder).getVisibility());
        assertEquals(activity.getString(R.string.channel_list_empty),
                ((TextView) activity.findViewById(R.id.placeholder_message)).getText().toString());
    }

    @Test
    public void selectedChannelPlaysItsStream() throws Exception {
        // At LOW quality, channel 4's stream URL ends in low.m3u8.
        Stream.setCurrentStreamQuality(Stream.StreamQuality.LOW);
        MainActivity activity = launch();
        loaded(activity).selectChannelAndPlay(4);
        waitForPlaying(activity.getPlayerFragment());
        assertTrue(playing(activity).endsWith("/media/kids/low.m3u8"));
    }

    @Test
    public void adultAndFreeSdDialogsGuardPlayback() throws Exception {
        MainActivity activity = launch();
        ChannelsAdapter adapter = loaded(activity);
        adapter.selectChannelAndPlay(5);
        // Channel 5 asks for adult confirmation first, and plays only after the positive button.
        click(dialog(R.string.dialog_adult_title), DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> playing(activity) != null);
        assertTrue(playing(activity).endsWith("/media/latenight/low.m3u8"));

        Stream.setCurrentStreamQuality(Stream.StreamQuality.HIGH);
        // At HIGH quality channel 1 shows the free-SD dialog. Accepting plays the low stream and
        // switches the current quality to LOW. String.valueOf keeps the wait from failing while
        // nothing plays yet.
        adapter.selectChannelAndPlay(1);
        click(dialog(R.string.dialog_free_sd_title), DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> String.valueOf(playing(activity)).endsWith("/media/news/low.m3u8"));
        assertEquals(Stream.StreamQuality.LOW, Stream.getCurrentStreamQuality());
    }

    @Test
    public void closedSessionOrRefusedStreamEndInPlayerError() throws Exception {
        MainActivity activity = launch();
        loaded(activity).selectChannelAndPlay(3);
        // Channel 3's stream is refused, which shows the load-failed toast. Closing the session
        // then makes channel 1 end in the session-closed toast.
        idleUntil(() -> activity.getString(R.string.api_error_failed_to_load_stream).equals(ShadowToast.getTextOfLatestToast()));
        API.getInstance().closeSession();
        activity.playChannel(1, false);
        idleUntil(() -> activity.getString(R.string.api_error_session_closed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A guest plays a free channel, then a refused one: the first stops, and the error names the second. */
    @Test
    public void refusedStreamStopsThePlayingChannelAndLogsItsOwnError() throws Exception {
        Stream.setCurrentStreamQuality(Stream.StreamQuality.LOW);
        MainActivity activity = launch();
        ChannelsAdapter adapter = loaded(activity);
        adapter.selectChannelAndPlay(4);
        waitForPlaying(activity.getPlayerFragment());
        adapter.selectChannelAndPlay(3);
        idleUntil(() -> activity.getString(R.string.api_error_failed_to_load_stream).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.getPlayerFragment().isReady());
        List<String> logged = new ArrayList<>();
        // Each started service intent carries an "event" and a "content_id". The expected order
        // puts channel 4's stop before channel 3's error.
        for (Intent intent : shadowOf(activity.getApplication()).getAllStartedServices()) {
            logged.add(intent.getStringExtra("event") + " " + intent.getStringExtra("content_id"));
        }
        assertEquals(List.of("open 4", "play 4", "stop 4", "error 3"), logged);
    }

    @Test
    public void localChannelWaitsItsStartTimeout() throws Exception {
        Stream.setCurrentStreamQuality(Stream.StreamQuality.LOW);
        MainActivity activity = launch();
        loaded(activity).selectChannelAndPlay(6);
        AlertDialog dialog = dialog(R.string.dialog_local_channel_title);
        long start = System.currentTimeMillis();
        idleUntil(() -> playing(activity) != null);
        // Measured on the wall clock, because idleUntil sleeps real time: the local channel plays
        // no sooner than 2500 ms after its dialog shows. Three more seconds of looper time then
        // close the dialog.
        assertTrue(System.currentTimeMillis() - start >= 2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void channelKeysWrapRoundTheList() throws Exception {
        Stream.setCurrentStreamQuality(Stream.StreamQuality.LOW);
        MainActivity activity = launch();
        // selectChannel only selects channel 5. CHANNEL_DOWN then plays the news stream, and
        // CHANNEL_UP comes back to channel 5, which asks for confirmation first.
        loaded(activity).selectChannel(5);
        activity.onKeyDown(KeyEvent.KEYCODE_CHANNEL_DOWN, null);
        idleUntil(() -> playing(activity) != null);
        assertTrue(playing(activity).endsWith("/media/news/low.m3u8"));
        activity.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, null);
        dialog(R.string.dialog_adult_title);
    }

    @Test
    public void wifiOffAsksFirstAndContinueLoads() throws Exception {
        // With Wi-Fi off a dialog asks first, and its negative button lets the load go on.
        RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(false);
        MainActivity activity = launch();
        click(dialog(R.string.dialog_wifi_title), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, loaded(activity).getGroupCount());
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() throws Exception {
        // With no server the first load fails into the error dialog. The server is back before
        // retry is pressed, so the retry loads three groups.
        serve(null);
        MainActivity activity = launch();
        AlertDialog error = dialog(R.string.error);
        serve(new File(StubServer.DEFAULT_DATA_DIR));
        click(error, DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, loaded(activity).getGroupCount());
    }

    @Test
    public void backWhileLoadingAsksToExit() throws Exception {
        MainActivity activity = launch();
        loaded(activity);
        // After the placeholder click, back shows the exit dialog, and confirming it starts
        // ExitActivity.
        activity.findViewById(R.id.content_list_placeholder).performClick();
        activity.onBackPressed();
        click(dialog(R.string.dialog_exit_title), DialogInterface.BUTTON_POSITIVE);
        assertEquals(ExitActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A load that cannot start (another task runs) is tried three more times, 5 s apart, then fails. */
    @Test
    public void initThatCannotStartIsRetriedThreeTimes() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Only create is run, so a blocking task can occupy the manager before the later lifecycle
        // steps start the load.
        mController = Robolectric.buildActivity(MainActivity.class).create();
        mController.get().getAsyncTaskManager().setupTask(new Task(new Command() {
            @Override
            public Object execute() throws Exception {
                return release.await(1, TimeUnit.MINUTES);
            }
        }));
        mController.start().postCreate(null).resume().visible();
        try {
            // Three retries 5 s apart take 15 s. That is past 12 s, when there is still no error,
            // and before 20 s, when the error shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
            assertNull(showing(R.string.error));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            assertNotNull(showing(R.string.error));
        } finally {
            // The latch is released in finally, so the blocked command ends even if an assertion
            // fails.
            release.countDown();
        }
    }

    @Test
    public void refreshAndLoginChangeReloadTheList() throws Exception {
        MainActivity activity = launch();
        loaded(activity);
        serve(data("[{\"id\": 1, \"title\": \"New\", \"channels\": [1]}]",
                "[{\"id\": 1, \"title\": \"One\", \"alias\": \"one\"}]"));
        // Advancing 600 s of looper time makes the screen refresh and pick up the group "New".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        idleUntil(() -> loaded(activity).getGroup(0).getTitle().equals("New"));

        serve(new File(StubServer.DEFAULT_DATA_DIR));
        // Credentials are stored and the login is run to completion on a worker thread. Pausing
        // and resuming the screen then reloads the default three groups.
        PrefUtils.setCredentials(activity, "viewer", "viewer1");
        Thread login = new Thread(() -> {
            API.getInstance().initSession();
            API.getInstance().login("viewer", "viewer1");
        });
        login.start();
        login.join();
        mController.pause().resume();
        idleUntil(() -> loaded(activity).getGroupCount() == 3);
        assertEquals("viewer", API.getInstance().getUser().getLogin());
    }

    static AlertDialog showing(int title) {
        String text = RuntimeEnvironment.getApplication().getString(title);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            // A dialog matches only while it is showing and its appcompat alertTitle text equals
            // the resource string; null is returned if none does.
            if (dialog.isShowing() && view != null && text.contentEquals(view.getText())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}

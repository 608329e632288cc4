/*
 * Robolectric tests of TvGuideActivity, opened the way the main screen opens it: openGuide starts
 * MainActivity, selects a channel in its channels adapter, clicks the guide's menu item and starts
 * the intent that the click produced. start and closeAll share a static list of controllers,
 * newest first, which closeAll takes down and clears after each test; RecordingsTest uses these
 * helpers and viewerOnServer as well. loadedList waits for the guide's rows and lets delayed work
 * run, while onNow and row map a programme's position to its shown row. A channel id that the
 * sample data does not know gives the error text instead of rows.
 */
package com.calvezo.app.activity;

import static com.calvezo.app.activity.MainActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.adapter.ChannelsAdapter;
import com.calvezo.app.adapter.tvguide.TvGuideAdapter;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.Stream;
import com.calvezo.app.api.model.tvguide.Programme;
import com.calvezo.app.util.PrefUtils;
import com.calvezo.start.AppStart;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The TV guide, opened from the main screen's channel list for the selected channel, on the server
 * stand-in: the viewer's guide of today and tomorrow, Play and Record.
 */
@RunWith(RobolectricTestRunner.class)
public class TvGuideActivityTest {

    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        viewerOnServer();
        // The Play test expects the channel's low-quality URL, ending with /media/news/low.m3u8.
        Stream.setCurrentStreamQuality(Stream.StreamQuality.LOW);
        // No channel starts by itself: Play is what plays, and a playing player's frames would move
        // the clock while the guide loads, so that the guide's jump to what is on now could run
        // before the recordings arrive, whose refresh then puts the list back at its top.
        Session.playDefaultChannelOnLoad(false);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * Static so that the static helpers, which other test classes also call, share it; closeAll
     * must run after each test or the next test would end activities that are already gone.
     */
    private static final List<ActivityController<?>> sStarted = new ArrayList<>();

    /** Starts the activity as Android would; closeAll ends it. */
    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        // Added at the front, so iterating the list ends the most recently started activity first.
        sStarted.add(0, controller);
        return controller.get();
    }

    /** Ends the started activities, the last first. */
    static void closeAll() {
        for (ActivityController<?> controller : sStarted) {
            controller.pause().stop().destroy();
        }
        sStarted.clear();
    }

    /** The server stand-in on the sample data, the app's RoboSpice service, and the viewer's login for the next start. */
    static void viewerOnServer() throws Exception {
        MainActivityTest.serve(new File(StubServer.DEFAULT_DATA_DIR));
        // Every media source reports one hour and no preparation delay, so players prepare without
        // real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        PrefUtils.setCredentials(RuntimeEnvironment.getApplication(), "viewer", "viewer1");
        AppStart.connectSpiceService(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        MainActivityTest.serve(null);
    }

    /** The guide of the channel, as the main screen's TV guide item opens it once the channel is selected. */
    private TvGuideActivity openGuide(int channelId) throws Exception {
        // Kept in the field so that the Play test can check this activity's player after the guide
        // has finished.
        mMain = start(MainActivity.class, null);
        ExpandableListView channels = mMain.findViewById(R.id.channels_list);
        // The adapter is set only once the channels have loaded, and the channel cannot be
        // selected before that.
        idleUntil(() -> channels.getExpandableListAdapter() != null);
        ((ChannelsAdapter) channels.getExpandableListAdapter()).selectChannel(channelId);
        shadowOf(mMain).clickMenuItem(R.id.menu_tv_guide);
        // Robolectric records the intent without starting anything, so the test starts the guide
        // with it.
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        return start(TvGuideActivity.class, intent);
    }

    private static StickyListHeadersListView loadedList(TvGuideActivity guide) throws Exception {
        StickyListHeadersListView list = guide.findViewById(R.id.tv_guide_list);
        // Rows appear only once the guide has loaded.
        idleUntil(() -> list.getAdapter().getCount() > 0);
        // Then the main looper's clock moves 300 ms on, so that work the guide posts with a delay
        // runs before the tests read expansion and visible positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return list;
    }

    private static int onNow(TvGuideAdapter adapter) {
        // Returns the first programme that is on now, and throws so that a guide without such a
        // programme fails with a clear message.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Programme) adapter.getItem(i)).isOnNow()) {
                return i;
            }
        }
        throw new AssertionError("nothing on now");
    }

    /** The shown row of the programme at the position. */
    private static View row(StickyListHeadersListView list, int position) {
        ListView rows = list.getWrappedList();
        // Only the shown rows are children of the list, so the child index is the position minus
        // the first visible one: with position 7 and first visible 5, this gives child 2; a row
        // that is not shown gives null.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    private static String placeholder(TvGuideActivity guide) {
        return ((TextView) guide.findViewById(R.id.placeholder_message)).getText().toString();
    }

    @Test
    public void guideShowsTwoDaysWithOnNowExpandedAndTapExpandsAnother() throws Exception {
        StickyListHeadersListView list = loadedList(openGuide(1));
        TvGuideAdapter adapter = (TvGuideAdapter) list.getAdapter();
        Set<Long> days = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Header ids group the rows by day, so two distinct ids mean the guide holds today and
            // tomorrow.
            days.add(adapter.getHeaderId(i));
        }
        assertEquals(2, days.size());
        int onNow = onNow(adapter);
        assertTrue(((Programme) adapter.getItem(onNow)).isExpanded());
        // The guide has scrolled so that the on-now row is shown.
        assertTrue(list.getFirstVisiblePosition() <= onNow && onNow <= list.getLastVisiblePosition());
        assertEquals(View.VISIBLE, row(list, onNow).findViewById(R.id.tv_guide_onnow_text).getVisibility());

        // A null view is enough for the item click; tapping the next programme expands it and
        // collapses the one that was expanded, so only one stays open.
        list.getWrappedList().performItemClick(null, onNow + 1, onNow + 1);
        assertTrue(((Programme) adapter.getItem(onNow + 1)).isExpanded());
        assertFalse(((Programme) adapter.getItem(onNow)).isExpanded());
    }

    @Test
    public void recordMarksAFutureProgramme() throws Exception {
        StickyListHeadersListView list = loadedList(openGuide(1));
        TvGuideAdapter adapter = (TvGuideAdapter) list.getAdapter();
        // The programme after the one on now is in the future, so it can be recorded.
        int next = onNow(adapter) + 1;
        Programme programme = (Programme) adapter.getItem(next);
        assertFalse(row(list, next).findViewById(R.id.tv_guide_record_button).isActivated());
        row(list, next).findViewById(R.id.tv_guide_record_button).performClick();
        idleUntil(() -> adapter.getRecording(programme) != null);
        // The recording is known before the row is bound again, so the looper is run once more
        // before the button's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(list, next).findViewById(R.id.tv_guide_record_button).isActivated());
    }

    @Test
    public void playOnNowPlaysTheChannel() throws Exception {
        TvGuideActivity guide = openGuide(1);
        StickyListHeadersListView list = loadedList(guide);
        row(list, onNow((TvGuideAdapter) list.getAdapter())).findViewById(R.id.tv_guide_play_button).performClick();
        // Play finishes the guide at once, and the main screen then plays channel 1.
        assertTrue(guide.isFinishing());
        idleUntil(() -> mMain.getPlayerFragment().getDataSource() != null);
        assertTrue(mMain.getPlayerFragment().getDataSource().getStream().getUrl().endsWith("/media/news/low.m3u8"));
    }

    @Test
    public void noProgrammesAndServerErrorShowTheirTexts() throws Exception {
        TvGuideActivity guide = openGuide(4);
        // Channel 4 has no programmes in the sample data, which gives the empty-guide text.
        idleUntil(() -> placeholder(guide).equals(guide.getString(R.string.api_error_tvguideempty_message)));
        // Started directly with an id that the server does not know, without going through the
        // main screen, which gives the no-guide error text instead.
        TvGuideActivity unknown = start(TvGuideActivity.class, new Intent().putExtra(TvGuideActivity.EXTRA_CHANNEL_ID, 99));
        idleUntil(() -> placeholder(unknown).equals(unknown.getString(R.string.api_error_notvguide_message)));
    }
}

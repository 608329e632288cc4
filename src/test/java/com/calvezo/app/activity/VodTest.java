/*
 * Drives the video-on-demand section of MainActivity under Robolectric, using data served through
 * MainActivityTest.serve, and reads each list by binding every adapter position rather than
 * relying on the rows laid out on screen. Most tests call openVod, which waits for startup to
 * settle and then selects the section. A test builds the activity itself when what is served has
 * to change between those two steps. page and titles poll through idleUntil until the wanted
 * fragment and rows exist; row reads only rows already laid out, so it is called after titles.
 * mController holds the activity so that tearDown can shut it down and recreate can restart it.
 */
package com.calvezo.app.activity;

import static com.calvezo.app.activity.MainActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Stream;
import com.calvezo.app.api.model.vod.Movie;
import com.calvezo.app.fragment.vod.GenreListFragment;
import com.calvezo.app.fragment.vod.VideoBrowserMobileFragment;
import com.calvezo.app.fragment.vod.VideoListFragment;
import com.calvezo.app.fragment.vod.adapter.GenreAdapter;
import com.calvezo.app.source.factory.VodDataSourceFactory;
import com.calvezo.player.source.DataSource;
import com.calvezo.start.AppStart;
import com.calvezo.stub.server.StubServer;
import com.google.gson.Gson;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Video on demand from the main screen's navigation, on the server stand-in: the genre grid, a genre's
 * videos, playing one, a heading's whole list.
 */
@RunWith(RobolectricTestRunner.class)
public class VodTest {

    /**
     * Set by openVod, or by a test that builds MainActivity itself; it stays null in the test that
     * needs no activity, which is why tearDown checks it.
     */
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with the default data directory served,
        // whatever the previous test served.
        MainActivityTest.serve(new File(StubServer.DEFAULT_DATA_DIR));
        // Every media source reports a duration of 3,600,000 ms (one hour) and no preparation
        // delay, so the shadow player has media info for whatever URL playback asks for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // Done before any test builds its activity.
        AppStart.connectSpiceService(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (mController != null) {
            // Pause, stop and destroy, in that order, take the activity through the end of its
            // lifecycle so that the next test does not inherit it.
            mController.pause().stop().destroy();
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // serve(null) ends serving once the class is done; the network error test makes the same
        // call to make loading fail.
        MainActivityTest.serve(null);
    }

    private MainActivity openVod() throws Exception {
        // setup() takes the activity through create, start and resume.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = mController.get();
        // The section is chosen only once the loading screen is gone and no async task is running.
        idleUntil(() -> !activity.isLoadingScreen() && !activity.getAsyncTaskManager().isWorking());
        activity.onSectionSelected(R.id.section_vod);
        // Runs whatever the selection queued on the main looper, so the section's fragment is in
        // place before callers look for it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Polls until exactly one child fragment of the given type, with a view, sits inside the
     * fragment in section_container, and returns it.
     */
    private static <T extends Fragment> T page(MainActivity activity, Class<T> type) throws Exception {
        List<T> pages = new ArrayList<>();
        idleUntil(() -> {
            // The list is cleared on each pass so that earlier polls are not counted again; with
            // no match, or with more than one, the poll goes on.
            pages.clear();
            Fragment browser = activity.getSupportFragmentManager().findFragmentById(R.id.section_container);
            for (Fragment page : browser.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page) && page.getView() != null) {
                    pages.add(type.cast(page));
                }
            }
            return pages.size() == 1;
        });
        return pages.get(0);
    }

    /** The list's rows, once loaded: each row's title_text as the adapter binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(Fragment fragment) throws Exception {
        // Both the genre page and the video page keep their list under robo_content.
        RecyclerView list = fragment.getView().findViewById(R.id.robo_content);
        // At least one laid-out child means the adapter has data and the list is showing.
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is bound for each position, so rows that are off screen are read too.
            // Headings count as rows: the first test's eight titles include New and Popular.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.title_text)).getText().toString());
        }
        return titles;
    }

    /**
     * Precondition: the position must be laid out, since findViewHolderForAdapterPosition returns
     * null otherwise; callers run titles first so that the list has loaded.
     */
    private static View row(Fragment fragment, int position) {
        return ((RecyclerView) fragment.getView().findViewById(R.id.robo_content)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void browserOpensOnTheVideosAndAChosenGenreShowsItsOwn() throws Exception {
        MainActivity activity = openVod();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.section_container) instanceof VideoBrowserMobileFragment);
        ViewPager pager = activity.findViewById(R.id.pager);
        // The section opens on the pager's second page, index 1, which is titled Videos; Genres is
        // at index 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Genres", pager.getAdapter().getPageTitle(0));
        assertEquals("Videos", pager.getAdapter().getPageTitle(1));
        // Headings and videos share one list: New and Popular each come before their videos, and a
        // video can appear under both.
        assertEquals(List.of("New", "Night Chase", "Harbour Heist", "Laugh Lines", "Popular", "Harbour Heist", "Last Stand", "Night Chase"),
                titles(page(activity, VideoListFragment.class)));

        pager.setCurrentItem(0);
        GenreListFragment genres = page(activity, GenreListFragment.class);
        assertEquals(List.of("All", "Action", "Comedy", "Documentary"), titles(genres));
        // Position 2 is Comedy, after All and Action. Choosing it switches the pager back to
        // Videos, with each heading narrowed to that genre's two titles.
        row(genres, 2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of("New", "Harbour Heist", "Laugh Lines", "Popular", "Harbour Heist", "Laugh Lines"),
                titles(page(activity, VideoListFragment.class)));
    }

    @Test
    public void genreGridShowsAllFirstAndTheFallbackLogoWhereThereIsNone() throws Exception {
        MainActivity activity = openVod();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        GenreListFragment genres = page(activity, GenreListFragment.class);
        // Called only to wait until the genres have loaded.
        titles(genres);
        GenreAdapter adapter = (GenreAdapter) ((RecyclerView) genres.getView().findViewById(R.id.robo_content)).getAdapter();
        // The first genre has id 0, and it is the one selected before any choice is made.
        assertEquals(0, adapter.getGenres().get(0).getId());
        assertEquals(adapter.getGenres().get(0), adapter.getSelectedGenre());
        ImageView[] logos = new ImageView[4];
        for (int i = 0; i < 4; i++) {
            logos[i] = row(genres, i).findViewById(R.id.logo_image);
        }
        // Logos arrive asynchronously, so rows 0 and 3 are polled; once both have drawables, rows
        // 1 and 2 are checked to have none.
        idleUntil(() -> logos[0].getDrawable() != null && logos[3].getDrawable() != null);
        assertNull(logos[1].getDrawable());
        assertNull(logos[2].getDrawable());
    }

    @Test
    public void chosenGenreIsKeptAcrossARestart() throws Exception {
        MainActivity activity = openVod();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        titles(page(activity, GenreListFragment.class));
        // Looks the genre page up again for the click; position 3 is Documentary, the fourth
        // genre.
        row(page(activity, GenreListFragment.class), 3).performClick();
        // recreate destroys the activity and rebuilds it from saved state; mController.get() then
        // returns the new instance.
        mController.recreate();
        MainActivity restarted = mController.get();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.section_container).getVisibility());
        // Only Deep Reef is listed under each heading, so the Documentary filter survived the
        // restart.
        assertEquals(List.of("New", "Deep Reef", "Popular", "Deep Reef"), titles(page(restarted, VideoListFragment.class)));
        GenreListFragment genres = page(restarted, GenreListFragment.class);
        titles(genres);
        // The restored grid still marks genre id 3 as selected.
        assertEquals(3, ((GenreAdapter) ((RecyclerView) genres.getView().findViewById(R.id.robo_content)).getAdapter())
                .getSelectedGenre().getId());
    }

    /** A subscriber, who gets no ad before the video. */
    @Test
    public void tappingAVideoPlaysItAndMoreOpensTheWholeHeading() throws Exception {
        MainActivity activity = openVod();
        VideoListFragment videos = page(activity, VideoListFragment.class);
        titles(videos);
        // Logs in after the list is shown but before the tap, so the play request is made as that
        // account.
        API.getInstance().login("premium", "premium1");
        // Row 0 is the New heading, so row 1 is Night Chase, its first video.
        row(videos, 1).performClick();
        // Polls until the player has a data source whose URL is the low-quality stream of video
        // 101.
        idleUntil(() -> activity.getPlayerFragment().getDataSource() != null
                && activity.getPlayerFragment().getDataSource().getStream().getUrl().endsWith("/media/vod/101/low.m3u8"));
        assertEquals("SD (free)", ((Stream) activity.getPlayerFragment().getDataSource().getStream()).getName());

        // The more_text of heading row 0 (New) replaces the browser in section_container with a
        // single VideoListFragment for that heading.
        row(videos, 0).findViewById(R.id.more_text).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.section_container) instanceof VideoListFragment);
        Fragment all = activity.getSupportFragmentManager().findFragmentById(R.id.section_container);
        // The whole heading also lists Deep Reef and Last Stand, which were not under New on the
        // browser's page.
        assertEquals(List.of("New", "Night Chase", "Harbour Heist", "Laugh Lines", "Deep Reef", "Last Stand"), titles(all));
        // Inside that list, the heading row offers no further more link.
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.more_text).getVisibility());
    }

    @Test
    public void noGenresShowsTheEmptyText() throws Exception {
        // MainActivityTest.data gives a directory; Files.writeString then creates or truncates
        // vod.json in it, leaving empty genres, headers and videos.
        File data = MainActivityTest.data("[]", "[]");
        Files.writeString(new File(data, "vod.json").toPath(), "{\"genres\": [], \"headers\": [], \"videos\": []}");
        // Served before openVod, so the activity loads this data from the start.
        MainActivityTest.serve(data);
        MainActivity activity = openVod();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        // robo_empty_text is the page's text for an empty list or a failed load.
        TextView empty = page(activity, GenreListFragment.class).getView().findViewById(R.id.robo_empty_text);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.vod_genre_list_error_empty), empty.getText().toString());
    }

    /** The network error's text fits the genres as well as the channel list it is also shown for. */
    @Test
    public void genresThatCannotBeLoadedSaySoWithoutNamingTheChannelList() throws Exception {
        // Builds the activity here instead of through openVod, because serving has to stop after
        // startup has loaded and before the section asks for its genres.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = mController.get();
        idleUntil(() -> !activity.isLoadingScreen() && !activity.getAsyncTaskManager().isWorking());
        // With serving stopped, the genre request fails and the page shows its error text.
        MainActivityTest.serve(null);
        activity.onSectionSelected(R.id.section_vod);
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = page(activity, GenreListFragment.class).getView().findViewById(R.id.robo_empty_text);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("The list could not be loaded. Check your connection and try again.", error.getText().toString());
    }

    /** Each stream is named by its quality and whether it is free; the user's quality plays. */
    @Test
    public void streamsAreNamedByQualityAndFreeFlag() {
        // HIGH makes the created source pick a HIGH stream.
        Stream.setCurrentStreamQuality(Stream.StreamQuality.HIGH);
        // Gson fills the model from these JSON names; the second and fourth streams carry no free
        // key.
        Movie movie = new Gson().fromJson("{\"id\": 1, \"streams\": [{\"mUrl\": \"a\", \"mQuality\": \"LOW\", \"free\": true},"
                + " {\"mUrl\": \"b\", \"mQuality\": \"LOW\"}, {\"mUrl\": \"c\", \"mQuality\": \"HIGH\", \"free\": true},"
                + " {\"mUrl\": \"d\", \"mQuality\": \"HIGH\"}]}", Movie.class);
        DataSource source = new VodDataSourceFactory(RuntimeEnvironment.getApplication(), false).create(movie);
        List<String> names = new ArrayList<>();
        for (Stream stream : movie.getStreams()) {
            names.add(stream.getName());
        }
        // LOW is named SD and HIGH is named HQ, with " (free)" appended for streams marked free.
        assertEquals(List.of("SD (free)", "SD", "HQ (free)", "HQ"), names);
        // Of the two HIGH streams, the source gets c, the free one, which comes first.
        assertEquals("c", source.getStream().getUrl());
        // A Movie with no streams yields no data source at all.
        assertNull(new VodDataSourceFactory(RuntimeEnvironment.getApplication(), false).create(new Movie()));
    }
}

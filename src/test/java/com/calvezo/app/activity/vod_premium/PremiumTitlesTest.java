/*
 * Checks the premium title screens (movie, show pager, bundle and purchased-season player) and
 * what their players play, against the PremiumServer rule's catalog. Most tests place screens in a
 * bare AppCompatActivity through open. open builds that activity once and then replaces its
 * fragment, so opening another screen, or a blank Fragment, is how a test leaves the current one.
 * The first test goes through MainActivity instead and keeps its controller in mMain. Playback is
 * read from the VideoPlayerFragment in each screen's player_container, and the stops the server
 * recorded are read from its state map.
 */
package com.calvezo.app.activity.vod_premium;

import static com.calvezo.app.activity.vod_premium.PremiumScreensTest.waitFor;
import static com.calvezo.app.api.contoller.premium.PremiumServer.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;
import com.calvezo.app.activity.MainActivity;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.bundle.BundleContentFragment;
import com.calvezo.app.activity.vod_premium.event.BrowseItemEvent;
import com.calvezo.app.activity.vod_premium.movie.MovieFragment;
import com.calvezo.app.activity.vod_premium.person.VodPremiumBrowsePersonFragment;
import com.calvezo.app.activity.vod_premium.tv_show.TvShowFragmentPager;
import com.calvezo.app.activity.vod_premium.tv_show.purchased.BundleContentPurchasedFragment;
import com.calvezo.app.api.API;
import com.calvezo.app.api.contoller.premium.PremiumServer;
import com.calvezo.app.api.model.premium.cast.CastMemberExt;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.util.PrefUtils;
import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.view.PlayerSurfaceView;
import com.calvezo.player.mediaplayer.output.MediaPlayerOutputDeviceManagerPlugin;
import com.calvezo.player.output.OutputDeviceManager;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The premium title screens and their players on the server stand-in's sample catalog.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTitlesTest {

    @Rule
    public final PremiumServer mServer = new PremiumServer();

    /**
     * Either the MainActivity from mMain or the bare activity that open creates on first use;
     * shown and the waits read it.
     */
    private FragmentActivity mActivity;
    /**
     * Set only by the test that starts MainActivity, so tearDown destroys an activity only then.
     */
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() {
        // Every media source lasts 60,000 ms (a minute) with no preparation delay, so a movie
        // keeps playing through the few seconds of looper time the tests spend.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The plugin is added before connect. The manager comes from getInstance, so tearDown
        // disconnects it to keep one test's connection from reaching the next.
        OutputDeviceManager.getInstance().addPlugin(new MediaPlayerOutputDeviceManagerPlugin());
        OutputDeviceManager.getInstance().connect(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (mMain != null) {
            mMain.pause().stop().destroy();
        }
        OutputDeviceManager.getInstance().disconnect();
    }

    @Test
    public void anOwnedMovieCardOpensItsInfoAndAlsoWatchedAndTheMoviePlays() throws Exception {
        // Stored credentials let MainActivity sign in by itself on startup, which the wait below
        // confirms.
        PrefUtils.setCredentials(RuntimeEnvironment.getApplication(), "premium", "premium1");
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mMain.get();
        waitFor(() -> API.getInstance().isLoggedIn());
        ((NavigationView) mActivity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.section_vod_premium, 0);
        // Posting the browse event directly opens the movie, with no card tapped; the premium
        // section's subscriber shows MovieFragment in premium_container.
        EventBus.getDefault().post(new BrowseItemEvent.Movie(item(1001, "MOVIE")));
        MovieFragment movie = waitFor(() -> shown() instanceof MovieFragment ? (MovieFragment) shown() : null);
        // Polled because the title's details arrive after the screen is shown.
        waitFor(() -> "Harbor Lights".equals(text(movie.getView(), R.id.item_name)));
        assertTrue(text(movie.getView(), R.id.cast_and_description).startsWith("A harbor pilot"));
        RecyclerView alsoWatched = waitFor(() -> (RecyclerView) movie.getView().findViewById(R.id.horizontal_list));
        waitFor(() -> names(alsoWatched).contains("The Long Orbit"));
        // Signed in, this movie plays its own hd stream rather than a trailer.
        waitFor(() -> playing(movie).endsWith("/media/premium/1001/hd.m3u8"));

        // a cast member's name opens their biography above the titles they play in
        TextView cast = (TextView) movie.getView().findViewById(R.id.cast_and_description);
        ((Spanned) cast.getText()).getSpans(0, cast.length(), ClickableSpan.class)[0].onClick(cast);
        // Calling the first clickable span's onClick does what a tap on that name would, and the
        // person screen replaces the movie.
        Fragment person = waitFor(() -> shown() instanceof VodPremiumBrowsePersonFragment ? shown() : null);
        // Waits for more than two rows so that index 2 exists. Row 0 is the member's details with
        // the biography, and row 2 is a title they appear in.
        List<?> rows = waitFor(() -> {
            List<?> data = ((UniversalRecyclerViewAdapter) list(person.getView(), R.id.recycler_view).getAdapter())
                    .getDataSource().getData();
            return data.size() > 2 ? data : null;
        });
        assertTrue(((CastMemberExt) rows.get(0)).getBio().startsWith("Mara Quill grew up"));
        assertEquals("The Long Orbit", ((BaseBrowseItem) rows.get(2)).getName());
    }

    @Test
    public void anUnownedMoviePlaysItsTrailerInTheBestQualityThereIs() throws Exception {
        // Not signed in, an unowned movie plays its trailer; 1001 has a high-quality one.
        MovieFragment movie = (MovieFragment) open(MovieFragment.create(item(1001, "MOVIE")));
        waitFor(() -> playing(movie).endsWith("harbor_lights/trailer_high.m3u8"));
        // 1003 has only a low-quality trailer, so that one plays.
        MovieFragment onlyLow = (MovieFragment) open(MovieFragment.create(item(1003, "MOVIE")));
        waitFor(() -> playing(onlyLow).endsWith("laugh_track/trailer_low.m3u8"));

        // 1002 has no trailer: a toast is shown instead of playback.
        open(MovieFragment.create(item(1002, "MOVIE")));
        waitFor(() -> mActivity.getString(R.string.trailer_not_available).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aShowOpensATabPerSeasonOnTheCurrentOneWithItsEpisodes() throws Exception {
        // An EPISODE item opens its show's pager on the season that holds the episode.
        Fragment show = open(TvShowFragmentPager.create(item(4122, "EPISODE")));
        ViewPager pager = waitFor(() -> {
            ViewPager seasons = (ViewPager) show.getView().findViewById(R.id.tv_show_view_pager);
            // Null until the adapter has both seasons, so the poll continues.
            return seasons.getAdapter().getCount() == 2 ? seasons : null;
        });
        assertEquals("Coastline", mActivity.getTitle());
        // Page 1, the second season, is current.
        assertEquals(1, pager.getCurrentItem());
        TabLayout tabs = (TabLayout) show.getView().findViewById(R.id.tv_show_view_pager_header);
        waitFor(() -> tabs.getTabCount() == 2 && tabs.getSelectedTabPosition() == 1);
        assertEquals("Season 1", tabs.getTabAt(0).getText().toString());
        // Takes page 1's fragment from the pager's adapter to reach that season's list.
        RecyclerView episodes = list(((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView(), R.id.recycler_view);
        // The season's list starts with an entry named Season 2, followed by its two episodes.
        waitFor(() -> names(episodes).equals(Arrays.asList("Season 2", "Return", "Tides")));
    }

    @Test
    public void anOwnedSeasonsPlayOpensThePurchasedPlayerWhichGoesOnToTheNextEpisodeUntilTheLast() throws Exception {
        mServer.login("premium");
        // Each episode lasts 1000 ms, so playback reaches the end of each one within the waits.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Fragment show = open(TvShowFragmentPager.create(item(4001, "SHOW")));
        // A season page is the pager's first child fragment; while there is none, null keeps the
        // poll going.
        RecyclerView season = waitFor(() -> show.getChildFragmentManager().getFragments().isEmpty() ? null
                : list(show.getChildFragmentManager().getFragments().get(0).getView(), R.id.recycler_view));
        View play = waitFor(() -> season.findViewHolderForAdapterPosition(0) == null ? null
                : season.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play));
        waitFor(() -> play.getVisibility() == View.VISIBLE);
        play.performClick();

        // Play replaces the show with the purchased player, which lists the season's three
        // episodes.
        BundleContentPurchasedFragment player = waitFor(() -> shown() instanceof BundleContentPurchasedFragment
                ? (BundleContentPurchasedFragment) shown() : null);
        RecyclerView items = list(player.getView(), R.id.items_list);
        waitFor(() -> names(items).equals(Arrays.asList("Arrival", "Storm", "Lighthouse")));
        // Done when playback has completed on episode 4113, the last of the three.
        waitFor(() -> play(player) == PlaybackState.COMPLETED && playing(player).contains("/4113/"));
        // Two more seconds of looper time leave playback there: nothing follows the last episode,
        // and its row at position 2 stays selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(playing(player).contains("/4113/"));
        assertTrue(items.findViewHolderForAdapterPosition(2).itemView.isSelected());
        // By then the server holds two recorded stops.
        assertEquals(2, stops().size());
    }

    @Test
    public void aBundleListsItsMovies() throws Exception {
        // The list starts with the bundle's own name, followed by its two movies.
        Fragment bundle = open(BundleContentFragment.create(item(3001, "MOVIE_BUNDLE")));
        RecyclerView movies = list(bundle.getView(), R.id.recycler_view);
        waitFor(() -> names(movies).equals(Arrays.asList("Orbit Collection", "The Long Orbit", "Orbit Returns")));
    }

    @Test
    public void leavingAnOwnedMovieSendsWhereItStoppedAndOfflineSendsItLater() throws Exception {
        // Signed in, the movie is owned, so leaving it sends its position to the server.
        mServer.login("premium");
        MovieFragment movie = (MovieFragment) open(MovieFragment.create(item(1001, "MOVIE")));
        // play() also hands the player its surface, so playback can reach PLAYING.
        waitFor(() -> play(movie) == PlaybackState.PLAYING);
        // Three seconds of looper time bring the resume position to at least 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Replacing the movie with a blank Fragment tears it down, and that sends the stop.
        open(new Fragment());
        waitFor(() -> stops() != null);
        // The stop names pass 501 and a resume time in seconds.
        assertEquals(501, stops().get(0).get("passId").getAsLong());
        assertTrue(stops().get(0).get("resumeTimeInSeconds").getAsLong() >= 2);

        MovieFragment again = (MovieFragment) open(MovieFragment.create(item(1001, "MOVIE")));
        waitFor(() -> play(again) == PlaybackState.PLAYING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With the server stopped, the next stop cannot be sent.
        mServer.server.stop();
        open(new Fragment());
        // Instead, a service start is recorded on the application, carrying the stop in an extras
        // bundle; service starts without that extra are skipped.
        Intent task = waitFor(() -> {
            Intent started = shadowOf(CalveZoTV.getInstance()).getNextStartedService();
            return started != null && started.hasExtra("extras") ? started : null;
        });
        Bundle extras = task.getBundleExtra("extras");
        // The bundle uses its own keys: pass_id, resume_time and stream_id.
        assertEquals(501, extras.getLong("pass_id"));
        assertTrue(extras.getLong("resume_time") >= 2);
        assertTrue(extras.getString("stream_id") != null);
    }

    private Fragment open(Fragment fragment) {
        // The bare activity is built once; later calls replace the fragment it shows.
        if (mActivity == null) {
            mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            FrameLayout container = new FrameLayout(mActivity);
            container.setId(R.id.premium_container);
            mActivity.setContentView(container);
        }
        // replace removes the previous screen, which ends its playback; commitNow builds the new
        // view before the method returns.
        mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.premium_container, fragment).commitNow();
        return fragment;
    }

    private Fragment shown() {
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.premium_container);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(View view, int id) {
        return (RecyclerView) view.findViewById(id);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((UniversalRecyclerViewAdapter) list.getAdapter()).getDataSource().getData()) {
            // Every item must be a BaseBrowseItem, since a marker row would fail the cast.
            names.add(((BaseBrowseItem) item).getName());
        }
        return names;
    }

    private static VideoPlayerFragment player(Fragment screen) {
        // Each screen hosts its player as a child fragment in player_container.
        return (VideoPlayerFragment) screen.getChildFragmentManager().findFragmentById(R.id.player_container);
    }

    /** The stream playing, "" when none. */
    private static String playing(Fragment screen) {
        // Returning "" lets the endsWith and contains checks simply fail while the player has no
        // source yet.
        return player(screen).getDataSource() == null ? "" : player(screen).getDataSource().getStream().getUrl();
    }

    /** The player's state, once its surface is there as the system would give it. */
    private static PlaybackState play(Fragment screen) {
        ViewGroup view = (ViewGroup) player(screen).getView();
        // Runs on every call, so each poll hands the surface over again until the player is using
        // it.
        if (view.getChildAt(0) instanceof PlayerSurfaceView) {
            PlayerSurfaceView surface = (PlayerSurfaceView) view.getChildAt(0);
            surface.surfaceCreated(surface.getHolder());
        }
        return player(screen).getPlaybackState();
    }

    @SuppressWarnings("unchecked")
    private List<JsonObject> stops() {
        // Null until the server has recorded a stop, hence the wait for a non-null value.
        return (List<JsonObject>) mServer.server.state.get("premiumStreamStops");
    }
}

/*
 * Exercises the premium store's browse screens under Robolectric against the catalog of the
 * PremiumServer rule, which a test can log into, stop and restart. open puts one fragment into a
 * bare AppCompatActivity whose only view is premium_container. openFromTheNavigation goes through
 * MainActivity's navigation menu instead. Both set mActivity, which shown, list and search read,
 * so one of them runs first. Every asynchronous step is awaited with waitFor, which advances the
 * main looper. Paged lists are read through UniversalRecyclerViewAdapter: its data source holds
 * the loaded titles, while its items can add marker rows for list end, empty results or retry.
 */
package com.calvezo.app.activity.vod_premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.activity.LoginActivity;
import com.calvezo.app.activity.MainActivity;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseGenreFragment;
import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseLibraryFragment;
import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseWishlistFragment;
import com.calvezo.app.activity.vod_premium.defaults.item.ListEmptyMarkerItem;
import com.calvezo.app.activity.vod_premium.defaults.item.ListEndMarkerItem;
import com.calvezo.app.activity.vod_premium.defaults.item.RetryMarkerItem;
import com.calvezo.app.activity.vod_premium.event.BrowseItemEvent;
import com.calvezo.app.activity.vod_premium.event.PlayGroupEvent;
import com.calvezo.app.activity.vod_premium.genres.PremiumGenresFragment;
import com.calvezo.app.activity.vod_premium.home.ShowcaseListRow;
import com.calvezo.app.activity.vod_premium.home.VodPremiumHomeFragment;
import com.calvezo.app.activity.vod_premium.person.VodPremiumBrowsePersonFragment;
import com.calvezo.app.activity.vod_premium.search.VodPremiumBrowseSearchFragment;
import com.calvezo.app.activity.vod_premium.source.StaticDataSource;
import com.calvezo.app.api.contoller.premium.PremiumServer;
import com.calvezo.app.api.contoller.premium.WishlistManager;
import com.calvezo.app.api.model.premium.cast.CastMember;
import com.calvezo.app.api.model.premium.genre.Genre;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The premium store's screens on the server stand-in's sample catalog, in a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreensTest {

    @Rule
    public final PremiumServer mServer = new PremiumServer();

    /**
     * Filled by onEvent, and only while the test is registered with EventBus.
     */
    private final List<Object> mEvents = new ArrayList<>();
    private AppCompatActivity mActivity;

    @Test
    public void homeShowsBubblesAndAGenreRowLoadsItsNextPage() throws Exception {
        RecyclerView home = open(new VodPremiumHomeFragment());
        UniversalRecyclerViewAdapter rows = adapter(home);
        // Once loaded, the home has five rows: row 0 holds the genre bubbles as a
        // StaticDataSource, and row 2 is the Comedy showcase.
        waitFor(() -> rows.getItemCount() == 5);
        List<String> bubbles = new ArrayList<>();
        for (Object genre : ((StaticDataSource) rows.getItem(0)).getData()) {
            bubbles.add(((Genre) genre).getName());
        }
        assertEquals(Arrays.asList("Movies", "TV", "Library", "Wishlist"), bubbles);
        assertEquals("Comedy", ((ShowcaseListRow) rows.getItem(2)).getGenre().getName());

        // Scrolling binds row 2, so its horizontal list exists and starts loading.
        home.scrollToPosition(2);
        RecyclerView comedy = (RecyclerView) waitFor(() -> home.findViewHolderForAdapterPosition(2)).itemView.findViewById(R.id.horizontal_list);
        // The row's first page brings 10 titles; scrolling to position 10, past the last loaded
        // one, fetches the next page and brings the total to 13.
        waitFor(() -> adapter(comedy).getDataSource().getData().size() == 10);
        comedy.scrollToPosition(10);
        waitFor(() -> adapter(comedy).getDataSource().getData().size() == 13);
        assertEquals("Star Struck", ((BaseBrowseItem) adapter(comedy).getItem(2)).getName());
    }

    @Test
    public void groupBubbleOpensItsGenresAndAGenreGridPages() throws Exception {
        // Bubble 0 (Movies) opens a genres screen with three genres, Comedy at position 1.
        RecyclerView genres = openMovieGenres(open(new VodPremiumHomeFragment()));
        waitFor(() -> genres.getAdapter().getItemCount() == 3);
        // Each genre row's itemView is itself the TextView.
        TextView comedy = (TextView) waitFor(() -> genres.findViewHolderForAdapterPosition(1)).itemView;
        assertEquals("Comedy", comedy.getText().toString());
        comedy.performClick();

        // Yields null until the genre grid is shown, so waitFor keeps polling until there is a
        // list to return.
        RecyclerView grid = waitFor(() -> shown() instanceof VodPremiumBrowseGenreFragment ? list() : null);
        // The grid's first page holds 12 titles. Scrolling to 12 loads the 13th and last, after
        // which the adapter holds an end marker at position 13, one past the data.
        waitFor(() -> adapter(grid).getDataSource().getData().size() == 12);
        grid.scrollToPosition(12);
        waitFor(() -> adapter(grid).getDataSource().getData().size() == 13);
        assertTrue(adapter(grid).getItem(13) instanceof ListEndMarkerItem);
    }

    @Test
    public void searchListsTheMatchesOrSaysThereAreNone() throws Exception {
        open(new VodPremiumHomeFragment());
        // Submitting the query shows the search fragment in premium_container.
        search("star");
        RecyclerView grid = waitFor(() -> shown() instanceof VodPremiumBrowseSearchFragment ? list() : null);
        // The end marker is last once every page of matches has loaded.
        waitFor(() -> adapter(grid).getItem(adapter(grid).getItemCount() - 1) instanceof ListEndMarkerItem);
        assertEquals(Arrays.asList("Star Struck", "Starlight Diner", "Lone Star Laughs", "Superstar Sam", "Rock Star Dad",
                "Stargazer Camp", "Mustard Star"), names(grid));

        // The second query reuses the same grid, whose item 0 becomes the empty marker.
        search("zzzz");
        waitFor(() -> adapter(grid).getItem(0) instanceof ListEmptyMarkerItem);
        TextView empty = (TextView) waitFor(() -> grid.findViewHolderForAdapterPosition(0)).itemView;
        assertEquals(mActivity.getString(R.string.premium_no_results_found), empty.getText().toString());
        // The activity's title follows the latest query.
        assertEquals("zzzz", mActivity.getTitle());
    }

    @Test
    public void wishlistButtonAddsATitleThatTheWishlistListsAndRemoves() throws Exception {
        // Wishlist changes are made as a signed-in account.
        mServer.login("premium");
        RecyclerView comedy = open(VodPremiumBrowseGenreFragment.create(new Genre(12, "Comedy")));
        waitFor(() -> adapter(comedy).getDataSource().getData().size() == 12);
        // The card at position 2 is title 1101; its add_to_wishlist button sends the change, and
        // WishlistManager reports the title once the change is done.
        waitFor(() -> comedy.findViewHolderForAdapterPosition(2)).itemView.findViewById(R.id.add_to_wishlist).performClick();
        waitFor(() -> WishlistManager.getInstance().isInWishlist(1101));

        // PremiumFragment.show puts the wishlist screen in premium_container.
        PremiumFragment.show(mActivity, new VodPremiumBrowseWishlistFragment());
        RecyclerView wishlist = waitFor(() -> shown() instanceof VodPremiumBrowseWishlistFragment ? list() : null);
        waitFor(() -> adapter(wishlist).getItem(adapter(wishlist).getItemCount() - 1) instanceof ListEndMarkerItem);
        // The account's wishlist already holds Laugh Track, so the added title comes second, at
        // position 1.
        assertEquals(Arrays.asList("Laugh Track", "Star Struck"), names(wishlist));
        // Tapping the same button on the wishlist row removes the title: the list shrinks to one,
        // and WishlistManager no longer holds 1101.
        waitFor(() -> wishlist.findViewHolderForAdapterPosition(1)).itemView.findViewById(R.id.add_to_wishlist).performClick();
        waitFor(() -> names(wishlist).size() == 1);
        assertFalse(WishlistManager.getInstance().isInWishlist(1101));
    }

    @Test
    public void theNavigationOpensTheHomeWhereLoggedOutTheLibraryAsksToSignIn() throws Exception {
        RecyclerView bubbles = bubbles(openFromTheNavigation());
        // Opening the premium section leaves subscribers on the default EventBus for movie browse
        // events and group play events.
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(BrowseItemEvent.Movie.class));
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(PlayGroupEvent.class));

        // Bubble 2 is Library. Logged out, the library screen is shown and a LoginActivity start
        // is recorded, carrying the sign-in message as login_message.
        waitFor(() -> bubbles.findViewHolderForAdapterPosition(2)).itemView.performClick();
        waitFor(() -> shown() instanceof VodPremiumBrowseLibraryFragment);
        Intent login = waitFor(() -> shadowOf(mActivity).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(mActivity.getString(R.string.premium_signin_before_access_to_library), login.getStringExtra("login_message"));
    }

    @Test
    public void backFromAGenreGridAndTheGenresScreenReturnsToTheHome() throws Exception {
        RecyclerView genres = openMovieGenres(openFromTheNavigation());
        waitFor(() -> genres.findViewHolderForAdapterPosition(1)).itemView.performClick();
        waitFor(() -> shown() instanceof VodPremiumBrowseGenreFragment);
        // Each back press is followed by a second of looper time so that the pop completes before
        // the next press; the first press leaves the grid and the second leaves the genres screen.
        mActivity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mActivity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown() instanceof VodPremiumHomeFragment);
        // Masking with both flags checks that the home shows the plain title and not a custom view
        // in the action bar.
        assertEquals(ActionBar.DISPLAY_SHOW_TITLE, mActivity.getSupportActionBar().getDisplayOptions()
                & (ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM));
    }

    @Test
    public void withTheServerStoppedAGridOffersRetryWhichLoadsItOnceTheServerIsBack() throws Exception {
        // Stopped before the grid opens, so its first load fails.
        mServer.server.stop();
        RecyclerView action = open(VodPremiumBrowseGenreFragment.create(new Genre(11, "Action")));
        // Waits until item 0 is a RetryMarkerItem and its holder is laid out, then takes that
        // row's view.
        View retry = waitFor(() -> adapter(action).getItem(0) instanceof RetryMarkerItem ? action.findViewHolderForAdapterPosition(0) : null).itemView;
        assertEquals(mActivity.getString(R.string.premium_retry_check_internet),
                ((TextView) retry.findViewById(R.id.retry_description)).getText().toString());
        // After the restart, the retry button reloads the grid, which for Action holds five
        // titles.
        mServer.restart();
        retry.findViewById(R.id.retry_button).performClick();
        waitFor(() -> adapter(action).getDataSource().getData().size() == 5);
    }

    @Test
    public void tappingAMovieCardPostsItsEvent() throws Exception {
        // Registering makes EventBus deliver to onEvent. The test unregisters before the assert,
        // so a failing assert leaves no subscriber behind.
        EventBus.getDefault().register(this);
        RecyclerView action = open(VodPremiumBrowseGenreFragment.create(new Genre(11, "Action")));
        // Item 0 has to be a title rather than a marker before it is tapped.
        waitFor(() -> action.findViewHolderForAdapterPosition(0) != null && adapter(action).getItem(0) instanceof BaseBrowseItem);
        action.findViewHolderForAdapterPosition(0).itemView.performClick();
        EventBus.getDefault().unregister(this);
        // No wait is needed: EventBus's default mode delivers on the posting thread, so the event
        // is already in mEvents when performClick returns.
        assertEquals(1001, ((BrowseItemEvent.Movie) mEvents.get(0)).getItem().getTitleId());
    }

    @Test
    public void aCastMembersTitlesFollowTheBiography() throws Exception {
        // Gson's fromJson reads this leniently, with unquoted names and single-quoted strings.
        CastMember member = new Gson().fromJson("{castId: 702, name: 'Dev Arlen'}", CastMember.class);
        RecyclerView person = open(VodPremiumBrowsePersonFragment.create(member));
        // Row 0 is the biography; names keeps only BaseBrowseItem entries, so it lists just the
        // two titles after it.
        waitFor(() -> adapter(person).getItem(adapter(person).getItemCount() - 1) instanceof ListEndMarkerItem);
        assertEquals(Arrays.asList("Laugh Track", "Night Shift Heroes"), names(person));
        View bio = waitFor(() -> person.findViewHolderForAdapterPosition(0)).itemView;
        // Tapping the biography's title shows its text.
        bio.findViewById(R.id.person_info_title).performClick();
        assertTrue(((TextView) bio.findViewById(R.id.person_info_text)).getText().toString().startsWith("Dev Arlen started"));
        assertEquals(View.VISIBLE, bio.findViewById(R.id.person_info_text).getVisibility());
    }

    /**
     * EventBus 2 finds subscriber methods by the name onEvent; the Object parameter matches every
     * event posted while the test is registered.
     */
    public void onEvent(Object event) {
        mEvents.add(event);
    }

    private void search(String query) throws Exception {
        // Polls until the toolbar with id action_bar carries the search item.
        MenuItem item = waitFor(() -> ((Toolbar) mActivity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.menu_item_search));
        // Expanding the item shows its SearchView; setQuery with true also submits the query.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
    }

    /** The premium home, opened from the main screen's navigation. */
    private RecyclerView openFromTheNavigation() throws Exception {
        // MainActivity's own layout holds the navigation view and premium_container;
        // performIdentifierAction runs the menu item as if it were picked from the drawer.
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) mActivity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.section_vod_premium, 0);
        return list();
    }

    /** The home's genre group bubbles, once loaded. */
    private static RecyclerView bubbles(RecyclerView home) throws Exception {
        // Item 0 becomes the bubbles' StaticDataSource once the home has loaded.
        waitFor(() -> adapter(home).getItem(0) instanceof StaticDataSource);
        // The holder's itemView is itself the horizontal RecyclerView of bubbles.
        return (RecyclerView) waitFor(() -> home.findViewHolderForAdapterPosition(0)).itemView;
    }

    /** Taps the home's first bubble (Movies): the genres screen's list. */
    private RecyclerView openMovieGenres(RecyclerView home) throws Exception {
        RecyclerView bubbles = bubbles(home);
        waitFor(() -> bubbles.findViewHolderForAdapterPosition(0)).itemView.performClick();
        // The genres screen keeps its list under genres_recycler_view, not recycler_view, so
        // list() cannot find it.
        return waitFor(() -> shown() instanceof PremiumGenresFragment && shown().getView() != null
                ? (RecyclerView) shown().getView().findViewById(R.id.genres_recycler_view) : null);
    }

    private Fragment shown() {
        // The fragment currently filling premium_container, or null before one is added.
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.premium_container);
    }

    /** The names of the titles listed. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the data source rather than the laid-out rows, so off-screen titles count. The
        // instanceof check skips markers and the biography row.
        for (Object item : adapter(list).getDataSource().getData()) {
            if (item instanceof BaseBrowseItem) {
                names.add(((BaseBrowseItem) item).getName());
            }
        }
        return names;
    }

    private RecyclerView open(Fragment fragment) throws Exception {
        // Builds a fresh activity on every call; its lone FrameLayout carries the container id
        // that the fragment is added to.
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(mActivity);
        container.setId(R.id.premium_container);
        mActivity.setContentView(container);
        // commitNow adds the fragment and creates its view before list() looks for it.
        mActivity.getSupportFragmentManager().beginTransaction().add(R.id.premium_container, fragment).commitNow();
        return list();
    }

    /** The list of the premium screen shown. */
    private RecyclerView list() throws Exception {
        return waitFor(() -> {
            Fragment shown = shown();
            // Null while there is no fragment or view yet, so waitFor keeps polling instead of
            // throwing.
            return shown == null || shown.getView() == null ? null : (RecyclerView) shown.getView().findViewById(R.id.recycler_view);
        });
    }

    private static UniversalRecyclerViewAdapter adapter(RecyclerView list) {
        // The cast fails for any list that uses another adapter.
        return (UniversalRecyclerViewAdapter) list.getAdapter();
    }

    /** Runs the main looper until the value is there (or true), for 20 s at most. */
    static <T> T waitFor(Callable<T> value) throws Exception {
        // The deadline counts wall-clock time, while each pass also advances the main looper by 20
        // ms of its own time.
        long end = System.currentTimeMillis() + 20_000;
        // Checked once before looping, so a value that is already there comes back without idling.
        T result = value.call();
        // One loop serves Boolean and object results: both FALSE and null mean not yet.
        while ((result == null || Boolean.FALSE.equals(result)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep lets work on other threads make progress between looper passes.
            Thread.sleep(10);
            result = value.call();
        }
        // Fails with "not in time" once the deadline passes; an exception thrown by the callable
        // ends the wait at once.
        assertTrue("not in time", result != null && !Boolean.FALSE.equals(result));
        return result;
    }
}

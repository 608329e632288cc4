/*
 * Checks the premium catalog calls of PremiumManager against the StubServer data that the
 * PremiumServer rule loads. It covers genre groups and leaves, paged genre browsing, search,
 * related lists, people, trailers, titles, shows and seasons, and the errors that failed responses
 * become. Each call returns an rx Observable. PremiumServer.await idles the main looper until the
 * observable ends, fails the test on any error, and returns the last emitted value.
 * PremiumServer.error asserts that there was an error and returns the first one.
 */
package com.calvezo.app.api.contoller.premium;

import static com.calvezo.app.api.contoller.premium.PremiumServer.await;
import static com.calvezo.app.api.contoller.premium.PremiumServer.error;
import static com.calvezo.app.api.contoller.premium.PremiumServer.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvezo.app.activity.vod_premium.genres.PremiumGenresRepository;
import com.calvezo.app.activity.vod_premium.genres.PremiumGenresStructured;
import com.calvezo.app.api.model.premium.PremiumApiException;
import com.calvezo.app.api.model.premium.browse.BrowseByGenreList;
import com.calvezo.app.api.model.premium.genre.Genre;
import com.calvezo.app.api.model.premium.item.BrowseItemExt;
import com.calvezo.app.api.model.premium.item_new.Episode;
import com.calvezo.app.api.model.premium.item_new.Movie;
import com.calvezo.app.api.model.premium.item_new.Season;
import com.calvezo.app.api.model.premium.item_new.TvShow;
import com.calvezo.app.api.model.trailer.TrailerQuality;
import com.google.common.collect.FluentIterable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The premium catalog through PremiumManager, on the server stand-in's sample catalog.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumManagerTest {

    /**
     * Before each test the rule starts the server on a fresh copy of its data and clears the user,
     * and after the test it stops the server, so one test's server changes do not reach the next.
     */
    @Rule
    public final PremiumServer mServer = new PremiumServer();

    /**
     * The manager comes from getInstance, so one object can serve every test; the rule resets the
     * user and the session around each test.
     */
    private final PremiumManager mManager = PremiumManager.getInstance();

    @Test
    public void catalogBrowsesGenresSearchesAndShowsTitles() {
        PremiumGenresStructured genres = await(PremiumGenresRepository.getInstance().getGenres());
        assertEquals(Arrays.asList("Movies", "TV"), names(genres.getGenreGroupsList()));
        // Leaves are read by the group's index, so the leaves of Movies are at 0 and those of TV
        // at 1.
        assertEquals(Arrays.asList("Action", "Comedy", "Drama"), names(genres.getGenreLeavesList().get(0)));
        assertEquals(Arrays.asList("Series", "Kids", "Cartoons"), names(genres.getGenreLeavesList().get(1)));

        List<Long> action = new ArrayList<>();
        // With 2 as the second argument, the server reports five items over three pages (2 + 2 +
        // 1), so reading pages 1 to 3 in order collects each item once.
        for (int page = 1; page <= 3; page++) {
            BrowseByGenreList list = await(mManager.getItemsByGenre(11, 2, page, false));
            assertEquals(5, list.getTotalItems());
            assertEquals(3, list.getTotalPages());
            action.addAll(FluentIterable.from(list.getItems()).transform(BrowseItemExt::getTitleId).toList());
        }
        // The joined pages keep the server's order, and bundle 3001 appears among the action
        // titles next to the single movies.
        assertEquals(Arrays.asList(1001L, 1002L, 1004L, 1006L, 3001L), action);

        // A search with no match still completes, with a total of zero, rather than failing,
        // because await asserts there was no error.
        assertEquals(3, await(mManager.searchTitle("orbit", 20, 1, false)).getTotalItems());
        assertEquals(0, await(mManager.searchTitle("qwzx", 20, 1, false)).getTotalItems());
        assertEquals(4, await(mManager.getAlsoWatchedItems(1002, 20, 1, false)).getTotalItems());
        assertEquals(2, await(mManager.getItemsByCast(702, 20, 1, false)).getTotalItems());
        assertTrue(await(mManager.getPerson(704)).getBio().contains("directed"));
        // getTrailer gives the trailer variants keyed by TrailerQuality; only the URL of the HIGH
        // one is checked.
        assertTrue(await(mManager.getTrailer(1001)).get(TrailerQuality.HIGH).getUrl().endsWith("trailer_high.m3u8"));

        // A title is fetched by a list item, which item() builds from JSON holding the title id
        // and its classification.
        Movie movie = await(mManager.getMovie(item(1001, "MOVIE"), false));
        assertEquals("Harbor Lights", movie.getName());
        assertEquals("Sol Varga", movie.getCastMembersList().getCastMembers().get(1).getName());
        // A bundle is fetched with the MOVIE_BUNDLE classification and holds two items.
        assertEquals(2, await(mManager.getMovieBundle(item(3001, "MOVIE_BUNDLE"), false)).getItemsCount());
    }

    @Test
    public void showSeasonsAndEpisodesComeInOrderAndTheItemsSeasonIsPicked() {
        // Asking with an episode's item gives the whole show, with seasons 1 and 2 in order and
        // the current item set to 2.
        TvShow show = await(mManager.getTvShow(item(4121, "EPISODE")));
        assertEquals("Coastline", show.getName());
        assertEquals(Arrays.asList(1, 2), FluentIterable.from(show.getItems()).transform(Season::getItemNumber).toList());
        assertEquals(2, show.getCurrentItem());

        // For that episode's item the season returned is 4102, with its episodes in order.
        Season season = await(mManager.getSeason(item(4121, "EPISODE"), false));
        assertEquals(4102, season.getTitleId());
        assertEquals(Arrays.asList("Return", "Tides"), FluentIterable.from(season.getItems()).transform(Episode::getName).toList());
        // Given the show's own item 4001, the season returned is number 1.
        assertEquals(1, await(mManager.getSeason(item(4001, "SHOW"), false)).getItemNumber());
    }

    @Test
    public void responseCodeErrorsEndInPremiumApiException() {
        // Title 999 is not in the catalog, and the PremiumApiException keeps the failed response's
        // code, 517, in its result.
        Throwable title = error(mManager.getTitle(999, false));
        assertEquals(517, ((PremiumApiException) title).getResult().getResponseCode());
        // The bundle contents of 1001, a single movie, fail the same way, as do the cast and crew
        // of the unknown title 999.
        assertTrue(error(mManager.getBundleContents(1001, false)) instanceof PremiumApiException);
        assertTrue(error(mManager.getCastAndCrew(999)) instanceof PremiumApiException);
    }

    /**
     * Maps genres to their names in order, so the result can be compared with Arrays.asList.
     */
    private static List<String> names(List<Genre> genres) {
        return FluentIterable.from(genres).transform(Genre::getName).toList();
    }
}

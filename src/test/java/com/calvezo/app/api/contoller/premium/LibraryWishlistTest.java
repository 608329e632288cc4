/*
 * Logs the user "premium" in on the PremiumServer rule and drives the LibraryManager,
 * WishlistManager, PremiumManager and UserPremiumManager singletons, blocking on their observables
 * with await. The managers keep caches across calls. The tests check that catalog calls fill those
 * caches, and that a library fetch which failed is not served again once the server is back.
 */
package com.calvezo.app.api.contoller.premium;

import static com.calvezo.app.api.contoller.premium.PremiumServer.await;
import static com.calvezo.app.api.contoller.premium.PremiumServer.item;
import static com.calvezo.app.api.contoller.premium.PremiumServer.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.item_new.LibraryGroupItem;
import com.calvezo.app.api.model.premium.item_new.LibraryItem;
import com.calvezo.app.api.model.premium.item_new.StreamAssetInfo;
import com.calvezo.app.api.model.premium.wishlist.WishlistBrowseItem;
import com.google.common.collect.FluentIterable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import rx.Observable;

/**
 * The premium user's library and wishlist through LibraryManager and WishlistManager, on the server
 * stand-in's sample library of the user "premium".
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryWishlistTest {

    @Rule
    public final PremiumServer mServer = new PremiumServer();

    /**
     * Both are singletons shared with the app code, and they talk to the rule's server.
     */
    private final LibraryManager mLibrary = LibraryManager.getInstance();
    private final WishlistManager mWishlist = WishlistManager.getInstance();

    @Test
    public void libraryListsOwnedTitlesAndTheBestPassPlays() {
        mServer.login("premium");
        List<LibraryItem> nodes = await(mLibrary.getLibrary(true));
        // The library has two nodes, title 1001 and group 4101, and the group holds three
        // purchased items.
        assertEquals(Arrays.asList(1001L, 4101L), FluentIterable.from(nodes).transform(LibraryItem::getTitleId).toList());
        assertEquals(3, ((LibraryGroupItem) nodes.get(1)).getPurchasedItems().size());

        // a rent in HD with an hour left beats a bought SD copy
        StreamAssetInfo movie = mLibrary.getStreamAssetInfo(item(1001, "MOVIE"));
        assertEquals(501, movie.getPassId());
        assertTrue(movie.isHd());
        // The rent's remaining hour counts down, so the timeout read here lies just under 3600
        // seconds.
        assertTrue(movie.getWatchTimeoutSec() > 3500 && movie.getWatchTimeoutSec() <= 3600);
        // Title 4112 has a pass without a watch timeout, which is reported as -1.
        assertEquals(-1, mLibrary.getStreamAssetInfo(item(4112, "EPISODE")).getWatchTimeoutSec());
        // Title 1003 is not owned, so it has no stream info at all.
        assertNull(mLibrary.getStreamAssetInfo(item(1003, "MOVIE")));
        assertTrue(mLibrary.isProductPurchased(item(4101, "SEASON")));
        assertFalse(mLibrary.isProductPurchased(item(4102, "SEASON")));
    }

    @Test
    public void catalogCallsWarmBothCachesAndTheWishlistAddsAndRemovesTitles() {
        mServer.login("premium");
        // Fetching the movie also fills the wishlist cache, so isInWishlist(1003) answers without
        // a wishlist fetch of its own.
        assertTrue(await(PremiumManager.getInstance().getMovie(item(1001, "MOVIE"), true)).isPurchased());
        assertTrue(mWishlist.isInWishlist(1003));

        BaseBrowseItem orbit = item(1002, "MOVIE");
        await(mWishlist.addToWishlist(1002));
        assertTrue(mWishlist.isInWishlist(1002));
        // orbit was obtained before the add and now reports being in the wishlist as well.
        assertTrue(orbit.isInWishlist());
        // The new title is listed after the existing 1003.
        assertEquals(Arrays.asList(1003L, 1002L), FluentIterable.from(await(mWishlist.getWishlist(1, 10)).getItems())
                .transform(WishlistBrowseItem::getTitleId).toList());

        await(mWishlist.removeFromWishlist(1002));
        assertFalse(orbit.isInWishlist());
        // After removal only 1003 is left.
        assertEquals(1, await(mWishlist.getWishlist(1, 10)).getTotalItems());
    }

    @Test
    public void aFailedLibraryFetchIsNotReplayedOnceTheServerIsBack() throws Exception {
        mServer.login("premium");
        // Authorisation is fetched while the server is up, so only the library call meets the
        // stopped server.
        await(UserPremiumManager.getInstance().isAuthorized(true));
        mServer.server.stop();
        run(Observable.just(0).compose(mLibrary.warmLibraryCache(false)));
        mServer.restart();
        // After the restart a cache-allowed movie fetch still shows 1001 as purchased, which would
        // not hold if the failed library result were served again.
        assertTrue(await(PremiumManager.getInstance().getMovie(item(1001, "MOVIE"), false)).isPurchased());
    }
}

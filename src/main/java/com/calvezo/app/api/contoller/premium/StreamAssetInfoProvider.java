/*
 * Indexes a user's purchased library by title id and answers two questions from it: which pass to
 * stream for a single movie or episode, and whether a title or a given SKU has been bought. init
 * rebuilds both indexes from a UserLibrary, or empties them on null, and starts a one-second timer
 * that counts the indexes' age. getStreamAssetInfo subtracts that age from a rental's expiry.
 * Calling init after each library load and destroy when finished keeps that timer from running on.
 */
package com.calvezo.app.api.contoller.premium;

import com.calvezo.app.api.model.premium.browse.UserLibrary;
import com.calvezo.app.api.model.premium.bundle.LibraryBundleItem;
import com.calvezo.app.api.model.premium.item.LibraryBrowseItem;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.item_new.ItemClassification;
import com.calvezo.app.api.model.premium.item_new.StreamAssetInfo;
import com.calvezo.app.api.model.premium.sku.PurchaseType;
import com.calvezo.app.api.model.premium.sku.SkuUnit;
import com.google.common.base.Preconditions;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Ordering;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

class StreamAssetInfoProvider {

    private Multimap<Long, LibraryBundleItem> mLibraryBundlesIndex;
    private Multimap<Long, LibraryBrowseItem> mLibraryItemsIndex;
    private Subscription mCacheTimerSubscription;
    /**
     * Seconds since the indexes were built. The interval timer sets it on the main thread, and it
     * is reset to 0 on subscribe and on unsubscribe.
     */
    private long mCacheLifetimeSeconds;

    public StreamAssetInfoProvider() {
        init(null);
    }

    void init(final UserLibrary userLibrary) {
        // The old timer is stopped first, so two intervals never write the age at once.
        stopIndexLifetimeTimer();

        // A null library yields an empty map-backed multimap, so later lookups find nothing rather
        // than failing. Multimaps.index keeps duplicates, so an SD and an HD entry for one title
        // both sit under that title's key.
        mLibraryBundlesIndex = (userLibrary == null)
                ? Multimaps.forMap((Map<Long, LibraryBundleItem>) Maps.<Long, LibraryBundleItem>newHashMap())
                : Multimaps.index(userLibrary.getBundleItems(), item -> item.getTitleId());

        mLibraryItemsIndex = (userLibrary == null)
                ? Multimaps.forMap((Map<Long, LibraryBrowseItem>) Maps.<Long, LibraryBrowseItem>newHashMap())
                : Multimaps.index(userLibrary.getItems(), item -> item.getTitleId());

        if (userLibrary != null) {
            startIndexLifetimeTimer();
        }
    }

    void destroy() {
        init(null);
    }

    public StreamAssetInfo getStreamAssetInfo(BaseBrowseItem item) {
        final boolean isGroup = item.getItemClassification() != ItemClassification.MOVIE
                && item.getItemClassification() != ItemClassification.EPISODE;
        // Only MOVIE and EPISODE get past this check; any other classification throws
        // IllegalArgumentException.
        Preconditions.checkArgument(!isGroup, "The method is not applicable to group titles!");

        final Collection<LibraryBrowseItem> availableItems = mLibraryItemsIndex.get(item.getTitleId());
        if (availableItems != null && !availableItems.isEmpty()) {
            // Reverse natural order puts the greatest entry first. The first HD entry in that
            // order wins, and the head of the list is the choice when none is HD.
            final List<LibraryBrowseItem> list = Ordering.natural().reverse().sortedCopy(availableItems);
            final LibraryBrowseItem appropriate = FluentIterable.from(list)
                    .firstMatch(libraryBrowseItem -> libraryBrowseItem.isHd())
                    .or(list.get(0));
            return new StreamAssetInfo(appropriate.getPassId(), getWatchTimeout(appropriate), appropriate.isHd());
        }
        return null;
    }

    private long getWatchTimeout(LibraryBrowseItem item) {
        // Bought items return -1. Rentals return the remaining seconds minus the index age,
        // floored at 0; for example, 90 minutes left with an index 600 s old gives 5400 - 600 =
        // 4800.
        return (item.getPurchaseType() == PurchaseType.BUY)
                ? -1
                : Math.max(TimeUnit.MINUTES.toSeconds(item.getMinutesToExpire()) - mCacheLifetimeSeconds, 0);
    }

    public boolean isProductPurchased(BaseBrowseItem item, SkuUnit skuUnit) {
        final boolean isMultiItem = item.getItemClassification() == ItemClassification.SEASON ||
                item.getItemClassification() == ItemClassification.SHOW ||
                item.getItemClassification() == ItemClassification.MOVIE_BUNDLE;
        // With no SKU, any entry for the title counts. Seasons, shows and movie bundles are
        // checked in the bundle index, and every other classification in the item index.
        return (skuUnit == null)
                ? (isMultiItem
                        ? mLibraryBundlesIndex.containsKey(item.getTitleId())
                        : mLibraryItemsIndex.containsKey(item.getTitleId()))
                : matchInner(item.getTitleId(), isMultiItem, skuUnit);
    }

    private boolean matchInner(long titleId, boolean isMultiItem, SkuUnit skuUnit) {
        return isMultiItem ? matchGroup(titleId, skuUnit) : matchItem(titleId, skuUnit);
    }

    private boolean matchItem(long titleId, SkuUnit skuUnit) {
        final Collection<LibraryBrowseItem> collection = mLibraryItemsIndex.get(titleId);
        return collection != null && FluentIterable.from(collection)
                .anyMatch(input -> isMatch(input, skuUnit));
    }

    private boolean matchGroup(long titleId, SkuUnit skuUnit) {
        final Collection<LibraryBundleItem> collection = mLibraryBundlesIndex.get(titleId);
        return collection != null && FluentIterable.from(collection)
                .anyMatch(input -> input.getSkuId() == skuUnit.getSkuId());
    }

    private boolean isMatch(LibraryBrowseItem libraryBrowseItem, SkuUnit skuUnit) {
        // An entry matches on the exact purchase SKU id, or on the same purchase type and HD flag,
        // so another SKU of the same kind also counts as bought.
        return (skuUnit.getSkuId() == libraryBrowseItem.getPurchaseSkuId()) ||
                (skuUnit.getPurchaseType() == libraryBrowseItem.getPurchaseType() &&
                        skuUnit.isHd() == libraryBrowseItem.isHd());
    }

    private void startIndexLifetimeTimer() {
        // interval emits 0, 1, 2 and so on each second, and each value overwrites the age;
        // onBackpressureDrop discards ticks while the main thread is behind.
        mCacheTimerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .doOnSubscribe(() -> mCacheLifetimeSeconds = 0)
                .doOnUnsubscribe(() -> mCacheLifetimeSeconds = 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> mCacheLifetimeSeconds = aLong, throwable -> throwable.printStackTrace());
    }

    private void stopIndexLifetimeTimer() {
        // This is skipped when no timer was ever started or it already ended. Unsubscribing runs
        // doOnUnsubscribe, which sets the age back to 0.
        if (mCacheTimerSubscription != null && !mCacheTimerSubscription.isUnsubscribed()) {
            mCacheTimerSubscription.unsubscribe();
        }
    }

}

package com.calvezo.app.api.contoller.premium;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.source.response.Page;
import com.calvezo.app.api.adapter.PremiumRestAdapterProvider;
import com.calvezo.app.api.model.premium.response.BaseResult;
import com.calvezo.app.api.model.premium.response.Response;
import com.calvezo.app.api.model.premium.response.ResponseResult;
import com.calvezo.app.api.model.premium.wishlist.WishlistBrowseItem;
import com.calvezo.app.api.model.premium.wishlist.WishlistResult;
import com.calvezo.app.event.ApiEvent;
import com.calvezo.app.event.ApiEventListener;
import com.calvezo.app.util.rx.ObservableUtils;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import de.greenrobot.event.EventBus;

import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;

public class WishlistManager implements ApiEventListener.AuthorizationChanged {
    private static final int FIRST_PAGE_NUMBER = 1;
    private static final int ITEMS_PER_PAGE = 50;
    private static final long CACHE_TTL = TimeUnit.MINUTES.toMillis(30);

    private static volatile WishlistManager sInstance;

    private final UserPremiumController mController;
    private final Object mActiveRequestLock = new Object();

    private volatile Observable<Set<Long>> mActiveRequest;
    private volatile long mCacheRefreshTime;
    private volatile long mResetTime;
    private volatile Set<Long> mCache;

    public static WishlistManager getInstance() {
        // Double-checked locking relies on sInstance being volatile.
        if (sInstance == null) {
            synchronized (WishlistManager.class) {
                if (sInstance == null) {
                    sInstance = new WishlistManager();
                }
            }
        }
        return sInstance;
    }

    private WishlistManager() {
        mController = PremiumRestAdapterProvider.obtain().create(UserPremiumController.class);
        mCache = Sets.newConcurrentHashSet();
        // The singleton stays registered for the life of the process so every authorization change
        // resets the cache.
        EventBus.getDefault().register(this);
    }

    /**
     * Get user's wishlist
     *
     * @param page    page number
     * @param perPage items per page
     * @return observable of {@code Page<WishlistBrowseItem>}
     */
    public Observable<Page<WishlistBrowseItem>> getWishlist(int page, int perPage) {
        return UserPremiumManager.getInstance().isAuthorized(true)
                .flatMap(aBoolean -> mController.getWishlist(page, perPage))
                .map(ResponseResult::getResult)
                .compose(this.<WishlistResult>updateWishlistCache())
                .compose(UserPremiumManager.<Page<WishlistBrowseItem>>checkIfUserNotAuthorized(R.string.premium_signin_before_access_to_wishlist))
                .compose(ObservableUtils.<Page<WishlistBrowseItem>>applySchedulers());
    }

    /**
     * Returns observable that emits wishlist ids set
     *
     * @return cacheable observable
     */
    private Observable<Set<Long>> getCacheableWishlist() {
        if (isCacheValid()) {
            return Observable.just(mCache);
        }
        // Callers that arrive while the cache is stale share one in-flight request. Because of
        // cache() the upstream is subscribed once, so subscriptionTime records when the fetch
        // actually started.
        synchronized (mActiveRequestLock) {
            if (mActiveRequest != null) {
                return mActiveRequest;
            }
            final AtomicLong subscriptionTime = new AtomicLong(0);
            mActiveRequest = UserPremiumManager.getInstance().isAuthorized(false)
                    .flatMap(this::createFullWishlistObservable)
                    .doOnSubscribe(() -> subscriptionTime.set(System.currentTimeMillis()))
                    .doOnNext(wishlist -> refreshCache(wishlist, subscriptionTime.get()))
                    .doOnError(throwable -> {
                        synchronized (mActiveRequestLock) {
                            mActiveRequest = null;
                        }
                    })
                    .cache()
                    .compose(ObservableUtils.<Set<Long>>applySchedulers());
            return mActiveRequest;
        }
    }

    /**
     * Get complete wishlist
     *
     * @param isAuthorized if true, this method will return full wishlist,
     *                     otherwise -- empty wishlist
     * @return observable that emits not null wishlist
     */
    final Observable<? extends Set<Long>> createFullWishlistObservable(boolean isAuthorized) {
        if (!isAuthorized) {
            // A signed-out user gets an empty but still concurrent set, so once it becomes the
            // cache, add and remove keep working on it.
            return Observable.just(Sets.<Long>newConcurrentHashSet());
        }
        return mController.getWishlist(FIRST_PAGE_NUMBER, ITEMS_PER_PAGE)
                .map(ResponseResult::getResult)
                .flatMap(page -> {
                    int totalPages = page.getTotalPages();
                    // Guards Observable.range, which rejects a negative count; totalPages of 1
                    // gives a count of 0 and so no further requests.
                    if (totalPages == 0) {
                        //short circuit if no pages left
                        return Observable.just(page);
                    }

                    // Fetches the remaining pages; with totalPages = 4 this requests pages 2, 3
                    // and 4. Pages may arrive in any order, which is harmless because the ids are
                    // collected into a set.
                    Observable<Page<WishlistBrowseItem>> wishlistObservable =
                            Observable.range(FIRST_PAGE_NUMBER + 1, totalPages - 1)
                                    .flatMap(each -> wishlistWithoutAuthorizing(each, ITEMS_PER_PAGE));

                    return wishlistObservable.startWith(Observable.just(page));
                })
                .collect(Sets::<Long>newConcurrentHashSet, (items, itemsPage) ->
                        items.addAll(Collections2.transform(itemsPage.getItems(), WishlistBrowseItem::getTitleId))
                );
    }

    /**
     * Add title to wishlist
     *
     * @param titleId the id of title to add
     * @return observable that emits the request result
     */
    public Observable<BaseResult> addToWishlist(long titleId) {
        return UserPremiumManager.getInstance().isAuthorized(true)
                .flatMap(aBoolean -> mController.addTitleToWishlist(titleId))
                .doOnNext(responseResult -> mCache.add(titleId))
                .map(Response::getResult)
                .compose(UserPremiumManager.<BaseResult>checkIfUserNotAuthorized(R.string.premium_signin_before_access_to_wishlist))
                .compose(ObservableUtils.<BaseResult>applySchedulers());
    }

    /**
     * Remove title from wishlist
     *
     * @param titleId the id of title to remove
     * @return observable that emits the request result
     */
    public Observable<BaseResult> removeFromWishlist(long titleId) {
        return UserPremiumManager.getInstance().isAuthorized(true)
                .flatMap(aBoolean -> mController.removeTitleFromWishlist(titleId))
                .doOnNext(responseResult -> mCache.remove(titleId))
                .map(Response::getResult)
                .compose(ObservableUtils.<BaseResult>applySchedulers());
    }

    /**
     * Checks if title in user's wishlist
     *
     * @param titleId the id of title to check
     * @return {@code true} if title in wishlist, {@code false} otherwise
     */
    public boolean isInWishlist(long titleId) {
        return mCache.contains(titleId);
    }

    /**
     * Transformer for warming cache
     *
     * @param resetCache reset cache before warming
     * @param <T>        type that must extend {@code ResponseResult}
     * @return cache warming transformer
     */
    <T extends ResponseResult> Observable.Transformer<T, T> warmWishlistCache(boolean resetCache) {
        // The reset happens when the transformer is built, not when it is subscribed.
        if (resetCache) {
            resetCache(); //reset cache before warming
        }
        // Fetch errors become an empty set so the wrapped response is still delivered.
        final Observable<Set<Long>> wishListObservable = getCacheableWishlist()
                .onErrorResumeNext(Observable.just(Sets.<Long>newHashSet()));
        // The wishlist emits a single set, so at most one item of the source is passed through,
        // and only after the wishlist has loaded.
        return observable -> observable.zipWith(wishListObservable,
                (data, wishlist) -> data);
    }

    /**
     * Updates wishlist cache
     *
     * @param <T> type that must extend {@code WishlistResult}
     * @return {@code .compose()} transformer
     */
    private <T extends WishlistResult> Observable.Transformer<T, T> updateWishlistCache() {
        return wishlistObservable -> wishlistObservable.map(wishlistResult -> {
            ImmutableList<Long> ids = FluentIterable.from(wishlistResult.getItems())
                    .transform(WishlistBrowseItem::getTitleId)
                    .toList();
            // Only adds ids; titles removed elsewhere stay cached until the next full refresh.
            mCache.addAll(ids);
            return wishlistResult;
        });
    }

    /**
     * Like {@code getWishlist()} but skip authorization check
     *
     * @param page    page number
     * @param perPage items per page
     * @return observable of {@code Page<WishlistBrowseItem>}
     */
    private Observable<Page<WishlistBrowseItem>> wishlistWithoutAuthorizing(int page, int perPage) {
        return mController.getWishlist(page, perPage)
                .map(ResponseResult::getResult)
                .compose(ObservableUtils.<Page<WishlistBrowseItem>>applySchedulers());
    }

    /**
     * Refresh the cache only if {@code subscriptionTime} is not less than last reset time.
     * Reset time: {@code mResetTime}. This is wall-clock time in millis.
     *
     * @param wishlist         the actual users wishlist
     * @param subscriptionTime the time user subscribed to wishlist
     */
    private void refreshCache(Set<Long> wishlist, long subscriptionTime) {
        // A request subscribed before the latest reset (for example an authorization change) may
        // carry the previous user's wishlist, so its result is dropped rather than overwriting the
        // freshly reset cache.
        if (subscriptionTime >= mResetTime) {
            mCacheRefreshTime = System.currentTimeMillis();
            mCache = wishlist;
            // Clearing the shared request makes the next call after the TTL expires start a new
            // fetch instead of replaying this finished one.
            synchronized (mActiveRequestLock) {
                //active request have been used, reset it
                mActiveRequest = null;
            }
        }
    }

    /**
     * Reset the cache
     */
    private void resetCache() {
        // Zero makes isCacheValid false until a refresh lands. The set is replaced rather than
        // cleared, so in-flight readers keep the old instance.
        mCacheRefreshTime = 0;
        mCache = Sets.newConcurrentHashSet();
        mResetTime = System.currentTimeMillis();
        synchronized (mActiveRequestLock) {
            mActiveRequest = null;
        }
    }

    /**
     * Checks if the cache is valid
     *
     * @return {@code true} if cache is valid, {@code false} otherwise
     */
    private boolean isCacheValid() {
        // CACHE_TTL is 30 minutes, i.e. 1,800,000 ms of wall-clock time.
        return (System.currentTimeMillis() - mCacheRefreshTime) < CACHE_TTL;
    }

    @Override
    public void onEventMainThread(ApiEvent.AuthorizationChanged event) {
        resetCache();
    }
}

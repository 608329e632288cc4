/*
 * Keeps one process-wide copy of the user's premium library, with a 30-minute cache, shared
 * in-flight requests, and purchase and stream lookups handed to a StreamAssetInfoProvider. Every
 * successful server fetch, cached path or not, ends in refreshCache, which stores the library,
 * stamps its time and re-initialises the provider. resetCache clears that state and records a
 * reset time, so responses from requests subscribed earlier are not stored. Authorization changes
 * and completed purchases arrive through EventBus and reset the cache.
 */
package com.calvezo.app.api.contoller.premium;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.event.PurchaseCompletedEvent;
import com.calvezo.app.api.adapter.PremiumRestAdapterProvider;
import com.calvezo.app.api.model.premium.browse.UserLibrary;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.item_new.LibraryItem;
import com.calvezo.app.api.model.premium.item_new.StreamAssetInfo;
import com.calvezo.app.api.model.premium.sku.SkuUnit;
import com.calvezo.app.api.model.premium.response.ResponseResult;
import com.calvezo.app.event.ApiEvent;
import com.calvezo.app.event.ApiEventListener;
import com.calvezo.app.util.rx.ObservableUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class LibraryManager implements ApiEventListener.AuthorizationChanged {

    private static final long CACHE_TTL = 1800 * 1000; // 30 min

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile LibraryManager sInstance;

    private final UserPremiumController mController;
    private volatile StreamAssetInfoProvider mStreamAssetInfoProvider;
    // cache stuff
    private volatile long mCacheRefreshTime;
    private volatile UserLibrary mCache;
    private volatile long mResetTime; // prevents caching the requests started before reset
    // active request processing
    private final Object mActiveRequestLock = new Object();
    /**
     * Cleared on success in refreshCache, on error, and on reset.
     */
    private volatile Observable<UserLibrary> mActiveRequest;


    private LibraryManager() {
        mController = PremiumRestAdapterProvider.obtain().create(UserPremiumController.class);
        mStreamAssetInfoProvider = new StreamAssetInfoProvider();
        // Registration is what makes EventBus call both onEventMainThread methods below.
        EventBus.getDefault().register(this);
    }

    public static LibraryManager getInstance() {
        if (sInstance == null) {
            synchronized (LibraryManager.class) {
                if (sInstance == null) {
                    sInstance = new LibraryManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Always requests the library from the server, bypassing the cache.
     * @param forceValidate true if the cache should be reset first.
     */
    public Observable<List<LibraryItem>> getLibrary(boolean forceValidate) {
        if (forceValidate) {
            resetCache();
        }
        // The emitted Boolean is ignored here; unauthorised users are left to the
        // checkIfUserNotAuthorized transformer below. The fetch still passes through refreshCache,
        // so it repopulates the cache.
        return UserPremiumManager.getInstance().isAuthorized(true)
                .flatMap(new Func1<Boolean, Observable<UserLibrary>>() {
                    @Override
                    public Observable<UserLibrary> call(Boolean isAuthorized) {
                        return getBaseObservable();
                    }
                })
                .map(new Func1<UserLibrary, List<LibraryItem>>() {
                    @Override
                    public List<LibraryItem> call(UserLibrary library) {
                        return library.getTopLevelNodes();
                    }
                })
                .compose(UserPremiumManager.checkIfUserNotAuthorized(R.string.premium_signin_before_access_to_library))
                .compose(ObservableUtils.<List<LibraryItem>>applySchedulers());
    }

    private Observable<UserLibrary> getCacheableLibrary() {
        final Observable<UserLibrary> result;
        // A valid cache answers from memory without touching the server or the lock.
        if (isCacheValid()) {
            result = Observable.just(mCache);
        } else {
            synchronized (mActiveRequestLock) {
                // A caller arriving while a cache-miss request is unfinished gets the same
                // observable, so it replays that result instead of starting another fetch.
                if (mActiveRequest != null) {
                    result = mActiveRequest;
                } else {
                    result = UserPremiumManager.getInstance().isAuthorized(false)
                            .flatMap(new Func1<Boolean, Observable<UserLibrary>>() {
                                @Override
                                public Observable<UserLibrary> call(Boolean isAuthorized) {
                                    // return library only for authorized users
                                    if (isAuthorized) {
                                        return getBaseObservable();
                                    } else {
                                        // Unauthorised users get a single null library, and
                                        // refreshCache is not reached on this path.
                                        return Observable.just(null);
                                    }
                                }
                            })
                            .doOnError(new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // cache() would replay the error to every later subscriber, so
                                    // clearing it lets the next cache miss start a new request.
                                    synchronized (mActiveRequestLock) {
                                        mActiveRequest = null;
                                    }
                                }
                            })
                            .cache()
                            .compose(ObservableUtils.<UserLibrary>applySchedulers());
                    // share the request with later callers until it completes
                    mActiveRequest = result;
                }
            }
        }
        return result;
    }

    private Observable<UserLibrary> getBaseObservable() {
        // One holder per built observable, so each request carries its own start time into
        // refreshCache.
        final AtomicLong subscriptionTime = new AtomicLong(0);
        return mController.getLibrary()
                .compose(WishlistManager.getInstance().<ResponseResult<UserLibrary>>warmWishlistCache(false))
                .map(new Func1<ResponseResult<UserLibrary>, UserLibrary>() {
                    @Override
                    public UserLibrary call(ResponseResult<UserLibrary> poResponse) {
                        return poResponse.getResult();
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Taken at subscription rather than creation, so a request built before a
                        // reset but subscribed after it still counts as newer.
                        subscriptionTime.set(System.currentTimeMillis());
                    }
                })
                .doOnNext(new Action1<UserLibrary>() {
                    @Override
                    public void call(UserLibrary library) {
                        refreshCache(library, subscriptionTime.get());
                    }
                });
    }

    public StreamAssetInfo getStreamAssetInfo(BaseBrowseItem item) {
        return mStreamAssetInfoProvider.getStreamAssetInfo(item);
    }

    public boolean isProductPurchased(BaseBrowseItem item) {
        // Passes a null SkuUnit to the two-argument lookup.
        return mStreamAssetInfoProvider.isProductPurchased(item, null);
    }

    public boolean isProductPurchased(BaseBrowseItem item, SkuUnit skuUnit) {
        return mStreamAssetInfoProvider.isProductPurchased(item, skuUnit);
    }

    /**
     * Warms library cache.
     * @param isNeedToForceRefresh true if cache invalidation needed, false otherwise.
     */
    public <T> Observable.Transformer<T, T> warmLibraryCache(boolean isNeedToForceRefresh) {
        // invalidate cache in order to force cache refresh
        if (isNeedToForceRefresh) {
            resetCache();
        }

        // Built when warmLibraryCache is called, so cache validity and any shared request are
        // decided then, not at each later subscription.
        final Observable<UserLibrary> warmCacheRequest = getCacheableLibrary()
                // skip errors
                .onErrorResumeNext(Observable.<UserLibrary>just(null));

        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> sourceObservable) {
                // zipWith pairs each source item with a library emission; the warm request emits
                // one item, so at most the first source item passes through, and only after the
                // library request has emitted or failed into null.
                return sourceObservable.zipWith(warmCacheRequest, new Func2<T, UserLibrary, T>() {
                    @Override
                    public T call(T t1, UserLibrary library) {
                        // ignore result from library
                        return t1;
                    }
                });
            }
        };
    }


    // cache stuff start

    private void refreshCache(UserLibrary cache, long startTime) {
        // Example: reset at 1000 ms, and a request subscribed at 900 ms answers at 1200 ms; 900 <
        // 1000, so its library is dropped. Equal times are accepted.
        if (startTime >= mResetTime) {
            mCacheRefreshTime = System.currentTimeMillis();
            mCache = cache;
            mStreamAssetInfoProvider.init(cache);
            // Later misses, after the TTL runs out, then start a fresh fetch.
            synchronized (mActiveRequestLock) {
                mActiveRequest = null;
            }
        }
    }

    private void resetCache() {
        // Zero makes isCacheValid false, since the time elapsed since 0 far exceeds the TTL.
        mCacheRefreshTime = 0;
        mCache = null;
        mStreamAssetInfoProvider.destroy();
        // Requests subscribed before this moment are ignored by refreshCache when they answer.
        mResetTime = System.currentTimeMillis();
        synchronized (mActiveRequestLock) {
            // Subscribers already holding the old observable still get its result; only new
            // callers start afresh.
            mActiveRequest = null;
        }
    }

    private boolean isCacheValid() {
        // Example: refreshed at T, the cache is valid through T + 1,799,999 ms; at T + 1,800,000
        // the difference equals CACHE_TTL and the next read goes to the server.
        return (System.currentTimeMillis() - mCacheRefreshTime) < CACHE_TTL;
    }


    // cache stuff end


    // api events

    @Override
    public void onEventMainThread(ApiEvent.AuthorizationChanged event) {
        // Delivered on the main thread; the next cacheable read fetches the library under the new
        // authorization state.
        resetCache();
    }

    /**
     * Not an override; EventBus finds it by its name and event type. The reset sends the next
     * cacheable read to the server.
     */
    public void onEventMainThread(PurchaseCompletedEvent event) {
        resetCache();
    }
}

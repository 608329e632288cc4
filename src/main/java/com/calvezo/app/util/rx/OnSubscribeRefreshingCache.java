/*
 * Shares one cached run of a source Observable among subscribers. The cache is rebuilt once more
 * than ttl milliseconds have passed since the last rebuild, or on the next subscription after an
 * error or clear() resets the timestamp to 0. The timestamp check and rebuild are guarded by
 * mLock.
 */
package com.calvezo.app.util.rx;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class OnSubscribeRefreshingCache<T> implements Observable.OnSubscribe<T> {
    private long mLastReset;
    private final Object mLock = new Object();
    private final Observable<T> mSource;
    private volatile Observable<T> mCurrent;
    private long mTtl;

    public OnSubscribeRefreshingCache(final Observable<T> source, final long ttl) {
        this.mSource = source;
        this.mCurrent = source;
        this.mTtl = ttl;
    }

    @Override
    public void call(final Subscriber<? super T> subscriber) {
        synchronized (mLock) {
            // Example: with a ttl of 60000 and a last reset at 1000, a subscription at 61001
            // rebuilds the cache, while one at 61000 reuses it.
            if (System.currentTimeMillis() - mLastReset > mTtl) {
                mLastReset = System.currentTimeMillis();
                // doOnError sits before cache(), so an error resets the timestamp. Later
                // subscribers then get a fresh run instead of the replayed failure.
                mCurrent = mSource.doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        clear();
                    }
                }).cache();
            }
        }
        // This runs outside the lock. mCurrent is volatile, so the subscriber sees the most
        // recently built cache.
        mCurrent.unsafeSubscribe(subscriber);
    }

    public void clear() {
        synchronized (mLock) {
            mLastReset = 0;
        }
    }
}

package com.calvezo.app.activity.vod_premium.source;

import android.support.annotation.StringRes;

import com.calvezo.app.activity.vod_premium.source.request.BrowseDataRequest;
import com.calvezo.app.activity.vod_premium.source.response.Page;
import com.calvezo.app.util.rx.ObservableUtils;
import com.google.common.base.Preconditions;

import rx.Observable;
import rx.Subscription;

/**
 * Fetches itemsCount items per page, one page at a time, starting at startPage, while the user
 * scrolls to the loading marker.
 */
public class InflatingDataSource extends DynamicDataSource {
    private final BrowseDataRequest<?> mRequest;

    private final int mItemsCount;
    private final int mStartPage;
    private int mCurrentPage;
    /**
     * -1 means the total is unknown. isDataLoaded stays false until the first page answers.
     */
    private int mTotalItems = -1;
    private int mRemovedItemsCount;

    private Subscription mSubscription;

    private boolean mForceValidate;

    public InflatingDataSource(BrowseDataRequest<?> request, int startPage, int itemsCount) {
        this(request, startPage, itemsCount, 0);
    }

    public InflatingDataSource(BrowseDataRequest<?> request, int startPage, int itemsCount, @StringRes int emptyDescriptionResId) {
        super(emptyDescriptionResId);
        mRequest = Preconditions.checkNotNull(request);

        mStartPage = startPage;
        mItemsCount = itemsCount;
        mCurrentPage = mStartPage;
    }

    @Override
    protected void loadData() {
        onLoadingStart();

        // Keeps at most one page request in flight.
        unsubscribe();

        if (mRemovedItemsCount > 0) {
            // Removed rows shift later items onto earlier pages, so step back by whole pages: 5
            // removed at 20 per page gives ceil(0.25) = 1 page, and 25 removed gives 2. It never
            // goes below the start page. Re-fetched duplicates are dropped by onLoadingResult.
            final int pagesFreed = (int) Math.ceil((double) mRemovedItemsCount / mItemsCount);
            mCurrentPage = Math.max(mStartPage, mCurrentPage - pagesFreed);
        }

        mSubscription = loadPage(mCurrentPage, mItemsCount)
                .doAfterTerminate(this::unsubscribe)
                .compose(ObservableUtils.describeGenericErrors())
                .subscribe(
                        page -> {
                            onLoadingResult(page.getItems());

                            // The page advances only on success, so a failed page is requested
                            // again on retry.
                            mCurrentPage++;
                            mTotalItems = page.getTotalItems();

                            mRemovedItemsCount = 0;
                        },
                        getOnErrorHandler()
                );
    }

    protected Observable<? extends Page<?>> loadPage(int page, int items) {
        return mRequest.execute(page, items, mForceValidate);
    }

    @Override
    protected boolean isDataLoaded() {
        return getTotalItems() >= 0 && getData().size() >= getTotalItems();
    }

    protected int getTotalItems() {
        return mTotalItems;
    }

    /**
     * returns true only when some data request has been launched and has not yet been either finished or canceled by user
     */
    private boolean isDataLoading() {
        return mSubscription != null && !mSubscription.isUnsubscribed();
    }

    @Override
    public void removeItem(int index) {
        if (isDataLoaded()) {
            // Keeps the size-versus-total comparison true once everything is loaded.
            mTotalItems--;
            super.removeItem(index);
        } else {
            /*
             * THINK: it may be that data was removed correctly,
             * but then loading of the page already started but hadn't been finished
             * then user removed some more items
             * then we cancel data loading
             * and once we start loading the next page, we'll decrease the number of the pages loaded so far
             * because the user removed some items
             * so we may skip some pages because of that
             */

            mTotalItems--;
            // The counted removals move the next request back a page. An in-flight request is
            // cancelled because its offset no longer matches.
            mRemovedItemsCount++;

            if (isDataLoading()) {
                unsubscribe();
            }

            super.removeItem(index);
        }
    }

    @Override
    public void reset() {
        super.reset();

        unsubscribe();

        mCurrentPage = mStartPage;
        mTotalItems = -1;
        mRemovedItemsCount = 0;
        // Stays true from here on, since nothing shown clears it.
        mForceValidate = true;
    }

    final void unsubscribe() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }
}

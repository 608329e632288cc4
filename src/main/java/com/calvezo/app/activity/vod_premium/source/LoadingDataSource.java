/*
 * Loads the whole list with one request. loadData cancels any running subscription, executes the
 * request and hands the emitted list to onLoadingResult, then marks the data loaded so the
 * trailing row becomes an end or empty marker. reset clears the state and makes later requests
 * force validation.
 */
package com.calvezo.app.activity.vod_premium.source;

import android.support.annotation.StringRes;

import com.calvezo.app.activity.vod_premium.source.request.LoadDataRequest;
import com.calvezo.app.util.rx.ObservableUtils;
import com.google.common.base.Preconditions;

import java.util.List;

import rx.Subscription;

/**
 * simply loads all data using the given request
 */
public class LoadingDataSource extends DynamicDataSource {
    private final LoadDataRequest<?> mRequest;
    private Subscription mSubscription;
    /**
     * Stays false until a result arrives, so until then the trailing row shows loading or retry.
     */
    private boolean mDataLoaded = false;

    /**
     * False for the first load; reset sets it to true, and the value is passed to every later
     * execute call.
     */
    private boolean mForceValidate;

    public LoadingDataSource(LoadDataRequest<?> request) {
        this(request, 0);
    }

    public LoadingDataSource(LoadDataRequest<?> request, @StringRes int emptyDescriptionResId) {
        super(emptyDescriptionResId);
        mRequest = Preconditions.checkNotNull(request);
    }

    @Override
    protected boolean isDataLoaded() {
        return mDataLoaded;
    }

    @Override
    protected void loadData() {
        onLoadingStart();

        // Cancels the previous request so its result cannot be appended alongside the new one.
        unsubscribe();

        mSubscription = mRequest.execute(mForceValidate)
                .compose(ObservableUtils.describeGenericErrors())
                .subscribe(
                        data -> {
                            // The emitted value is cast to a list before being merged without
                            // duplicates.
                            onLoadingResult((List<?>) data);
                            mDataLoaded = true;
                        },
                        getOnErrorHandler()
                );
    }

    @Override
    public void reset() {
        super.reset();

        unsubscribe();

        mDataLoaded = false;
        mForceValidate = true;
    }

    private void unsubscribe() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

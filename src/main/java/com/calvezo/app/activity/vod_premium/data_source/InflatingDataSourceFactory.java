package com.calvezo.app.activity.vod_premium.data_source;

import android.support.annotation.StringRes;

import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;
import com.calvezo.app.activity.vod_premium.source.InflatingDataSource;
import com.calvezo.app.activity.vod_premium.source.request.BrowseDataRequest;

/**
 * A list loaded page by page, from the first page.
 */
public abstract class InflatingDataSourceFactory implements DataSourceFactory {

    private static final int PAGE_SIZE = 12;

    protected abstract BrowseDataRequest<?> createRequest();

    /** What an empty list says; 0 for nothing. */
    @StringRes
    protected int getEmptyDescriptionResId() {
        return 0;
    }

    @Override
    public UniversalRecyclerViewDataSource create() {
        return new InflatingDataSource(createRequest(), 1, PAGE_SIZE, getEmptyDescriptionResId());
    }
}

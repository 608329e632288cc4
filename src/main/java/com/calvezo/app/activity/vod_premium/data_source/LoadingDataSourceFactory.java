/*
 * Makes a LoadingDataSource from the request a subclass provides, calling createRequest again for
 * each new source.
 */
package com.calvezo.app.activity.vod_premium.data_source;

import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;
import com.calvezo.app.activity.vod_premium.source.LoadingDataSource;
import com.calvezo.app.activity.vod_premium.source.request.LoadDataRequest;

/**
 * A list loaded whole in one request.
 */
public abstract class LoadingDataSourceFactory implements DataSourceFactory {

    protected abstract LoadDataRequest<?> createRequest();

    @Override
    public UniversalRecyclerViewDataSource create() {
        return new LoadingDataSource(createRequest());
    }
}

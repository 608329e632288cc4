package com.calvezo.app.activity.vod_premium.data_source;

import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;

/**
 * Builds the data source of a list.
 */
public interface DataSourceFactory {

    UniversalRecyclerViewDataSource create();
}

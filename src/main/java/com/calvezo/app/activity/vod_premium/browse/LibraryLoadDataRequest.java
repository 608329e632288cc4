/*
 * Holds one shared, stateless LoadDataRequest whose execute passes forceValidate unchanged to the
 * library fragment's data source factory and returns the Observable that the factory produces.
 */
package com.calvezo.app.activity.vod_premium.browse;

import com.calvezo.app.activity.vod_premium.source.request.LoadDataRequest;

import rx.Observable;

final class LibraryLoadDataRequest implements LoadDataRequest {

    private static final LibraryLoadDataRequest instance = new LibraryLoadDataRequest();

    private LibraryLoadDataRequest() {}

    public static LoadDataRequest getInstance() {
        return instance;
    }

    @Override
    public Observable execute(boolean forceValidate) {
        return VodPremiumBrowseLibraryFragment.LibraryDataSourceFactory.loadItems(forceValidate);
    }
}

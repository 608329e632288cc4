/*
 * Browses the user's library with a loader that fetches the whole list in one request, not page by
 * page, titled with R.string.library on each resume.
 */
package com.calvezo.app.activity.vod_premium.browse;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.data_source.DataSourceFactory;
import com.calvezo.app.activity.vod_premium.data_source.LoadingDataSourceFactory;
import com.calvezo.app.activity.vod_premium.source.request.LoadDataRequest;
import com.calvezo.app.api.contoller.premium.LibraryManager;

import rx.Observable;

/**
 * The titles the user owns.
 */
public class VodPremiumBrowseLibraryFragment extends VodPremiumBrowseFragment {

    @Override
    protected DataSourceFactory createDataSourceFactory() {
        return new LibraryDataSourceFactory();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.library);
    }

    static class LibraryDataSourceFactory extends LoadingDataSourceFactory {

        static Observable loadItems(boolean forceValidate) {
            // forceValidate is passed on unchanged to LibraryManager.getLibrary.
            return LibraryManager.getInstance().getLibrary(forceValidate);
        }

        @Override
        protected LoadDataRequest<?> createRequest() {
            // Each new data source gets whatever LibraryLoadDataRequest.getInstance returns.
            return LibraryLoadDataRequest.getInstance();
        }
    }
}

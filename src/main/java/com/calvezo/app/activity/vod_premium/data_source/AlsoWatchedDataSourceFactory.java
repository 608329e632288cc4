/*
 * Builds paged requests for the titles listed as also watched alongside one movie, identified by
 * the title id given at construction.
 */
package com.calvezo.app.activity.vod_premium.data_source;

import com.calvezo.app.activity.vod_premium.source.request.BrowseDataRequest;
import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.model.premium.item.BrowseItemExt;
import com.calvezo.app.util.rx.ObservableUtils;

public class AlsoWatchedDataSourceFactory extends InflatingDataSourceFactory{

    private long mMovieTitleId;

    public AlsoWatchedDataSourceFactory(long titleId) {
        mMovieTitleId = titleId;
    }

    @Override
    protected BrowseDataRequest<? extends BrowseItemExt> createRequest() {
        // Each call passes pageSize before page to getAlsoWatchedItems, the reverse of the
        // lambda's own parameter order, so keep that order if either signature changes.
        return (page, pageSize, forceValidate) -> PremiumManager.getInstance()
                .getAlsoWatchedItems(mMovieTitleId, pageSize, page, forceValidate)
                .compose(ObservableUtils.applySchedulers());
    }
}

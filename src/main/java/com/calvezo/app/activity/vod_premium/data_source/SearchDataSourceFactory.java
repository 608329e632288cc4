/*
 * Builds paged title search requests for a query that can be replaced after construction, and
 * supplies premium_no_results_found as the empty description.
 */
package com.calvezo.app.activity.vod_premium.data_source;

import android.support.annotation.StringRes;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.source.request.BrowseDataRequest;
import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.model.premium.item.BrowseItemExt;
import com.calvezo.app.util.rx.ObservableUtils;

public class SearchDataSourceFactory extends InflatingDataSourceFactory {

    private String mSearchQuery;

    public SearchDataSourceFactory(String searchQuery) {
        mSearchQuery = searchQuery;
    }

    /**
     * The request lambda reads mSearchQuery on every call, so a new query also applies to later
     * pages of requests created before this call.
     */
    public void setSearchQuery(String searchQuery){
        mSearchQuery = searchQuery;
    }

    @StringRes
    @Override
    protected int getEmptyDescriptionResId() {
        return R.string.premium_no_results_found;
    }

    @Override
    protected BrowseDataRequest<BrowseItemExt> createRequest() {
        return (page, pageSize, forceValidate) -> PremiumManager.getInstance()
                .searchTitle(mSearchQuery, pageSize, page, forceValidate)
                .compose(ObservableUtils.applySchedulers());
    }

}

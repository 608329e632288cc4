/*
 * Holds one shared, stateless BrowseDataRequest whose execute passes the page number, page size
 * and forceValidate flag unchanged to the wishlist fragment's data source factory and returns the
 * resulting Observable.
 */
package com.calvezo.app.activity.vod_premium.browse;

import com.calvezo.app.activity.vod_premium.source.request.BrowseDataRequest;

import rx.Observable;

final class WishlistBrowseRequest implements BrowseDataRequest {

    private static final WishlistBrowseRequest instance = new WishlistBrowseRequest();

    private WishlistBrowseRequest() {}

    public static BrowseDataRequest getInstance() {
        return instance;
    }

    @Override
    public Observable execute(int page, int pageSize, boolean forceValidate) {
        return VodPremiumBrowseWishlistFragment.WishlistDataSourceFactory.loadWishlist(page, pageSize, forceValidate);
    }
}

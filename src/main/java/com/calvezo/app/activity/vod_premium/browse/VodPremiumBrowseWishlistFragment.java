/*
 * Browses the wishlist page by page, 12 titles a page starting at page 1 as
 * InflatingDataSourceFactory sets them. When a WishlistItemRemovedEvent arrives, the title is also
 * dropped from the shown data.
 */
package com.calvezo.app.activity.vod_premium.browse;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;
import com.calvezo.app.activity.vod_premium.data_source.DataSourceFactory;
import com.calvezo.app.activity.vod_premium.data_source.InflatingDataSourceFactory;
import com.calvezo.app.activity.vod_premium.event.WishlistItemRemovedEvent;
import com.calvezo.app.activity.vod_premium.source.request.BrowseDataRequest;
import com.calvezo.app.api.contoller.premium.WishlistManager;

import rx.Observable;

/**
 * The titles of the user's wishlist; a title taken off it leaves the grid.
 */
public class VodPremiumBrowseWishlistFragment extends VodPremiumBrowseFragment {

    @Override
    protected DataSourceFactory createDataSourceFactory() {
        return new WishlistDataSourceFactory();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.wishlist);
    }

    /**
     * EventBus calls this on the main thread, where the list may be changed. The item is found
     * with indexOf, so equals decides the match. An item that is not loaded gives index -1 and
     * changes nothing. The adapter is refreshed only after the source has dropped the row.
     */
    public void onEventMainThread(WishlistItemRemovedEvent event) {
        UniversalRecyclerViewDataSource dataSource = getAdapter().getDataSource();
        int index = dataSource.getData().indexOf(event.getItem());
        if (index >= 0) {
            dataSource.removeItem(index);
            getAdapter().notifyDataSetChanged();
        }
    }

    static class WishlistDataSourceFactory extends InflatingDataSourceFactory {

        static Observable loadWishlist(int page, int pageSize, boolean forceValidate) {
            return WishlistManager.getInstance().getWishlist(page, pageSize);
        }

        @Override
        protected BrowseDataRequest<?> createRequest() {
            return WishlistBrowseRequest.getInstance();
        }
    }
}

/*
 * Recycler adapter preloaded with presenters for the list's marker items: loading, retry, empty
 * placeholder and list end. The constructor rejects a null context, then init pairs each marker
 * class with its presenter through registerDataType. The loading, retry and empty presenters also
 * receive this adapter.
 */
package com.calvezo.app.activity.vod_premium.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.defaults.item.ListEmptyMarkerItem;
import com.calvezo.app.activity.vod_premium.defaults.item.ListEndMarkerItem;
import com.calvezo.app.activity.vod_premium.defaults.item.LoadingMarkerItem;
import com.calvezo.app.activity.vod_premium.defaults.item.RetryMarkerItem;
import com.calvezo.app.activity.vod_premium.defaults.presenter.ListEmptyViewPresenter;
import com.calvezo.app.activity.vod_premium.defaults.presenter.LoadingItemViewPresenter;
import com.calvezo.app.activity.vod_premium.defaults.presenter.RetryItemViewPresenter;
import com.calvezo.app.activity.vod_premium.defaults.presenter.StaticItemViewPresenter;
import com.google.common.base.Preconditions;

public class VodPremiumBaseAdapter extends UniversalRecyclerViewAdapter {

    public VodPremiumBaseAdapter(@NonNull final Context context) {
        super();
        // Because init is called from the constructor, an override in a subclass runs before that
        // subclass's own field initializers.
        init(Preconditions.checkNotNull(context));
    }

    protected void init(final Context context) {
        // Custom views
        registerDataType(LoadingMarkerItem.class, new LoadingItemViewPresenter(R.layout.list_item_loading, this));
        registerDataType(RetryMarkerItem.class, new RetryItemViewPresenter(R.layout.list_item_retry, this));
        // Generic views
        registerDataType(ListEmptyMarkerItem.class, new ListEmptyViewPresenter(R.layout.list_empty_placeholder, this));
        // The end marker is drawn as an empty View set to GONE, so it takes no space at the end of
        // the list.
        final View view = new View(context);
        view.setVisibility(View.GONE);
        registerDataType(ListEndMarkerItem.class, new StaticItemViewPresenter(view));
    }

}

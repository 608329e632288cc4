/*
 * Lists owned bundle items and remembers which position is selected; its presenter reads that
 * position when it binds rows.
 */
package com.calvezo.app.activity.vod_premium.tv_show.purchased;

import android.content.Context;

import com.calvezo.app.activity.vod_premium.home.VodPremiumBaseAdapter;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.item_new.BaseBundledBrowseItem;

/**
 * The owned titles of a group, the one playing selected.
 */
class PurchasedBundleItemsAdapter extends VodPremiumBaseAdapter {

    /**
     * -1 matches no adapter position, so no row is selected until setSelectedPosition is called.
     */
    private int mSelectedPosition = -1;

    PurchasedBundleItemsAdapter(Context context) {
        super(context);
        registerDataType(BaseBundledBrowseItem.class, new PurchasedBundledItemsPresenter(this));
    }

    void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // The whole list is redrawn so both the old and the new selected row update.
        notifyDataSetChanged();
    }

    int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public BaseBrowseItem getItem(int adapterPosition) {
        return (BaseBrowseItem) super.getItem(adapterPosition);
    }
}

/*
 * Carries the browse item that left the wishlist; the item is set once at construction and only
 * read back.
 */
package com.calvezo.app.activity.vod_premium.event;

import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;

/**
 * A title left the wishlist.
 */
public class WishlistItemRemovedEvent {

    private final BaseBrowseItem mItem;

    public WishlistItemRemovedEvent(BaseBrowseItem item) {
        mItem = item;
    }

    public BaseBrowseItem getItem() {
        return mItem;
    }
}

package com.calvezo.app.api.model.premium.item_new;

import com.calvezo.app.api.contoller.premium.WishlistManager;

import java.io.Serializable;

/**
 * A premium title as lists show it.
 */
public interface BaseBrowseItem extends Serializable {

    long getTitleId();

    String getName();

    String getBoxartPrefix();

    ItemClassification getItemClassification();

    /** Read from the wishlist cache at each call. */
    default boolean isInWishlist() {
        return WishlistManager.getInstance().isInWishlist(getTitleId());
    }
}

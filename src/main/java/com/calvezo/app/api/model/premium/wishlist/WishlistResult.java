package com.calvezo.app.api.model.premium.wishlist;

import com.calvezo.app.api.model.premium.browse.BrowseList;

/**
 * A page of the user's wishlist.
 */
public class WishlistResult extends BrowseList<WishlistBrowseItem> {
}

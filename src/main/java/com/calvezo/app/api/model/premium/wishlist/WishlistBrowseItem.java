package com.calvezo.app.api.model.premium.wishlist;

import com.calvezo.app.api.model.premium.item.BrowseItemExt;

/**
 * A title of the user's wishlist.
 */
public class WishlistBrowseItem extends BrowseItemExt {
}

package com.calvezo.app.api.model.premium.item;

import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.title.ShortTitle;

/**
 * A title in a list page; two are the same when their ids are.
 */
public class BrowseItemExt extends ShortTitle implements BaseBrowseItem {

    @Override
    public boolean equals(Object other) {
        return other instanceof BrowseItemExt && ((BrowseItemExt) other).getTitleId() == getTitleId();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getTitleId());
    }
}

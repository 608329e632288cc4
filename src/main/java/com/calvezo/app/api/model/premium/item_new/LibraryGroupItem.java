package com.calvezo.app.api.model.premium.item_new;

import java.util.List;

/**
 * A show, season or bundle of the library, with its owned titles.
 */
public class LibraryGroupItem extends LibraryItem implements BaseGroupBrowseItem<LibraryItem> {

    @Override
    public List<LibraryItem> getPurchasedItems() {
        return getItems();
    }
}

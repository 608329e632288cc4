package com.calvezo.app.api.model.premium.item_new;

import com.calvezo.app.api.model.premium.item.BrowseItemExt;

import java.util.List;

/**
 * A title the library lists; a show, season or bundle lists its owned titles too.
 */
public class LibraryItem extends BrowseItemExt implements BaseBundledBrowseItem {

    private int itemNumber;
    private List<LibraryItem> items;

    @Override
    public int getItemNumber() {
        return itemNumber;
    }

    public List<LibraryItem> getItems() {
        return items;
    }
}

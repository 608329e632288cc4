package com.calvezo.app.api.model.premium.item_new;

import java.util.List;

/**
 * A title made of other titles.
 */
public interface BaseGroupBrowseItem<T> extends BaseBrowseItem {

    List<T> getItems();

    List<T> getPurchasedItems();
}

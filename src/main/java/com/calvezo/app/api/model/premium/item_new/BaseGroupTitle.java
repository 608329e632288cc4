/*
 * A full title made of other titles, with a count of them.
 */
package com.calvezo.app.api.model.premium.item_new;

public interface BaseGroupTitle<T> extends BaseTitle, BaseGroupBrowseItem<T> {

    int getItemsCount();
}

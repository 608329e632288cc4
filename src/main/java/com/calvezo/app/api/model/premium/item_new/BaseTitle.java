package com.calvezo.app.api.model.premium.item_new;

import com.calvezo.app.api.model.premium.sku.SkuUnit;

import java.util.List;

/**
 * A premium title with its details and the ways to buy it.
 */
public interface BaseTitle extends BaseBrowseItem {

    List<SkuUnit> getSkuUnits();

    boolean isPurchased();

    String getFullName();
}

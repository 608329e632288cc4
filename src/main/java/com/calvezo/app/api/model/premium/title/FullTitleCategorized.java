package com.calvezo.app.api.model.premium.title;

import com.calvezo.app.api.model.premium.sku.SkuUnit;

import java.util.List;

/**
 * A title's details; for an episode or a season, also the ids of its season and show.
 */
public class FullTitleCategorized extends TitleDetails {

    private long showTitleId;
    private long seasonTitleId;

    public long getShowTitleId() {
        return showTitleId;
    }

    public long getSeasonTitleId() {
        return seasonTitleId;
    }

    public List<SkuUnit> getProducts() {
        return getSkuUnits();
    }
}

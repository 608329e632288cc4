/*
 * Holds the fields that every premium title answer shares, and is itself a premium result. It
 * answers MetaInfo through its UltraViolet flag.
 */
package com.calvezo.app.api.model.premium.title;

import com.calvezo.app.api.model.premium.item_new.ItemClassification;
import com.calvezo.app.api.model.premium.meta.MetaInfo;
import com.calvezo.app.api.model.premium.response.BaseResult;

/**
 * What the server tells of every title: id, kind, name, poster and UltraViolet flag.
 */
public class ShortTitle extends BaseResult implements MetaInfo {

    private long titleId;
    private ItemClassification itemClassification;
    private String name;
    private String boxartPrefix;
    /**
     * False unless set, since no setter here writes it.
     */
    private boolean uv;

    /**
     * A null meta info counts as having no UltraViolet copy instead of throwing.
     */
    public static boolean hasUv(MetaInfo metaInfo) {
        return metaInfo != null && metaInfo.hasUv();
    }

    public long getTitleId() {
        return titleId;
    }

    public ItemClassification getItemClassification() {
        return itemClassification;
    }

    public String getName() {
        return name;
    }

    public String getBoxartPrefix() {
        return boxartPrefix;
    }

    @Override
    public boolean hasUv() {
        return uv;
    }
}

/*
 * Holds one page of a paged title list as a premium result, with the page's items and totals read
 * through the Page interface.
 */
package com.calvezo.app.api.model.premium.browse;

import com.calvezo.app.activity.vod_premium.source.response.Page;
import com.calvezo.app.api.model.premium.response.BaseResult;

import java.util.List;

/**
 * One page of a title list.
 */
public class BrowseList<T> extends BaseResult implements Page<T> {

    /**
     * No setter here writes it, and getItems returns this list itself rather than a copy.
     */
    private List<T> items;
    private int totalItems;
    private int totalPages;

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public int getTotalItems() {
        return totalItems;
    }

    @Override
    public int getTotalPages() {
        return totalPages;
    }
}

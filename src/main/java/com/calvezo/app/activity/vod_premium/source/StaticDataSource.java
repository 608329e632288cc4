/*
 * Serves a fixed list of items from a private copy; removals change that copy, and reset keeps it.
 */
package com.calvezo.app.activity.vod_premium.source;

import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A list known in full, which a reset keeps.
 */
public class StaticDataSource extends UniversalRecyclerViewDataSource {

    private final List<Object> mItems;

    public StaticDataSource(List<?> items) {
        // Copied, so later changes to the caller's list don't reach this source.
        mItems = new ArrayList<>(items);
    }

    @Override
    public Object getItem(int index) {
        return mItems.get(index);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public List<?> getData() {
        return mItems;
    }

    @Override
    public void removeItem(int index) {
        // An int index selects List.remove(int), which removes by position, not by value.
        mItems.remove(index);
    }

    @Override
    public void reset() {
    }
}

/*
 * Adds BaseBrowseItem, and through assignability every subclass of it, as drawn by
 * BrowseItemViewPresenter, on top of what the base adapter registers. When attached to a grid, it
 * sizes each row: a title card takes one span and every other row takes the full span count. For
 * example, with 3 columns a marker row spans 3.
 */
package com.calvezo.app.activity.vod_premium.browse;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvezo.app.activity.vod_premium.home.BrowseItemViewPresenter;
import com.calvezo.app.activity.vod_premium.home.VodPremiumBaseAdapter;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;

/**
 * Title cards, in a row or in a grid, where the other rows span the whole width.
 */
public class VodPremiumBrowseAdapter extends VodPremiumBaseAdapter {

    public VodPremiumBrowseAdapter(Context context, boolean isHorizontal) {
        super(context);
        registerDataType(BaseBrowseItem.class, new BrowseItemViewPresenter(isHorizontal));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The span lookup is installed only if the list already has a GridLayoutManager when the
        // adapter is attached; a linear list gets none.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItem(position) instanceof BaseBrowseItem ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}

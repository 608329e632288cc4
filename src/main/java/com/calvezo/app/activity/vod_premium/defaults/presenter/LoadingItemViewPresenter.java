/*
 * Renders the loading marker row and starts the marker's load whenever the row is bound, so
 * loading begins as RecyclerView prepares the row for display. The row's height follows the
 * marker's layout setting through setHeight, which RetryItemViewPresenter reuses.
 */
package com.calvezo.app.activity.vod_premium.defaults.presenter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.activity.vod_premium.defaults.item.LayoutSetting;
import com.calvezo.app.activity.vod_premium.defaults.item.LoadingMarkerItem;

/**
 * The loading row; binding it starts the load.
 */
public class LoadingItemViewPresenter extends UniversalRecyclerViewPresenter<LoadingMarkerItem, RecyclerView.ViewHolder> {

    private final int mLayoutRes;

    public LoadingItemViewPresenter(@LayoutRes int layoutRes, UniversalRecyclerViewAdapter adapter) {
        mLayoutRes = layoutRes;
    }

    @Override
    public RecyclerView.ViewHolder create(ViewGroup parentView) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; inflating
        // against the parent without attaching gives the view the parent's LayoutParams, which
        // setHeight later edits.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parentView.getContext()).inflate(mLayoutRes, parentView, false)) {
        };
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, LoadingMarkerItem data) {
        setHeight(holder, data.getLayoutSetting());
        // Runs on each bind, not once per marker, so any rebind of this row calls load again.
        data.load();
    }

    /** A row that stands for the whole list fills it. */
    static void setHeight(RecyclerView.ViewHolder holder, LayoutSetting setting) {
        // Set on every bind because holders are recycled across markers: COLLECTION makes the row
        // fill the list, any other setting lets it wrap its content.
        holder.itemView.getLayoutParams().height = setting == LayoutSetting.COLLECTION
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}

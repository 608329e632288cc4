/*
 * Renders a whole StaticDataSource as one row: a horizontal RecyclerView whose own adapter draws
 * each Genre with BubbleViewPresenter. create builds the list and its adapter once per holder;
 * bind only swaps the data source in.
 */
package com.calvezo.app.activity.vod_premium.genres;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.activity.vod_premium.source.StaticDataSource;
import com.calvezo.app.api.model.premium.genre.Genre;

/**
 * The row of bubbles at the top of the premium home.
 */
public class BubblesListViewPresenter extends UniversalRecyclerViewPresenter<StaticDataSource, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder create(ViewGroup parentView) {
        RecyclerView list = new RecyclerView(parentView.getContext());
        // RecyclerView.LayoutParams because this list is itself an item of the outer RecyclerView;
        // it spans the width and is as tall as its bubbles.
        list.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setLayoutManager(new LinearLayoutManager(parentView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        UniversalRecyclerViewAdapter adapter = new UniversalRecyclerViewAdapter();
        adapter.registerDataType(Genre.class, new BubbleViewPresenter());
        list.setAdapter(adapter);
        return new RecyclerView.ViewHolder(list) {
        };
    }

    /**
     * The cast holds because create always sets a UniversalRecyclerViewAdapter on this list.
     */
    @Override
    public void bind(RecyclerView.ViewHolder holder, StaticDataSource data) {
        ((UniversalRecyclerViewAdapter) ((RecyclerView) holder.itemView).getAdapter()).setDataSource(data);
    }
}

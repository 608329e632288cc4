package com.calvezo.app.activity.vod_premium.abstraction;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Creates and binds the rows of one item class.
 */
public abstract class UniversalRecyclerViewPresenter<D, VH extends RecyclerView.ViewHolder> {

    public abstract VH create(ViewGroup parentView);

    public abstract void bind(VH holder, D data);

    /** The row leaves the screen to be used again. */
    public void unbind(VH holder) {
    }
}

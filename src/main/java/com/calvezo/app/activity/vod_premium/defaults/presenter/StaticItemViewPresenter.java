package com.calvezo.app.activity.vod_premium.defaults.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;

/**
 * Shows one given view, which has no data.
 */
public class StaticItemViewPresenter extends UniversalRecyclerViewPresenter<Object, RecyclerView.ViewHolder> {

    private final View mView;

    public StaticItemViewPresenter(View view) {
        mView = view;
    }

    /** The view moves to the new row, as a view has one parent at most. */
    @Override
    public RecyclerView.ViewHolder create(ViewGroup parentView) {
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return new RecyclerView.ViewHolder(mView) {
        };
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Object data) {
    }
}

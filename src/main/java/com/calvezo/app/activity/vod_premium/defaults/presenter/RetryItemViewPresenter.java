/*
 * Renders the retry marker row: bind sizes it the same way as the loading row, shows the marker's
 * failure reason and wires the button to the marker's retry.
 */
package com.calvezo.app.activity.vod_premium.defaults.presenter;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.activity.vod_premium.defaults.item.RetryMarkerItem;

/**
 * The row after a failed load: why, and a button that loads again.
 */
public class RetryItemViewPresenter extends UniversalRecyclerViewPresenter<RetryMarkerItem, RetryItemViewHolder> {

    private final int mLayoutRes;

    public RetryItemViewPresenter(@LayoutRes int layoutRes, UniversalRecyclerViewAdapter adapter) {
        mLayoutRes = layoutRes;
    }

    @Override
    public RetryItemViewHolder create(ViewGroup parentView) {
        return new RetryItemViewHolder(LayoutInflater.from(parentView.getContext()).inflate(mLayoutRes, parentView, false));
    }

    @Override
    public void bind(RetryItemViewHolder holder, RetryMarkerItem item) {
        LoadingItemViewPresenter.setHeight(holder, item.getLayoutSetting());
        holder.mRetryDescription.setText(item.getFailReason());
        // The listener is replaced on each bind, so a recycled holder always retries the item it
        // shows now.
        holder.mRetryBtn.setOnClickListener(RetryItemViewPresenter$$Lambda$1.lambdaFactory$(item));
    }

    /**
     * Calls retry on the item captured at bind time; the tapped view is not used.
     */
    static void _lambda$bindHolder$0(RetryMarkerItem item, View view) {
        item.retry();
    }
}

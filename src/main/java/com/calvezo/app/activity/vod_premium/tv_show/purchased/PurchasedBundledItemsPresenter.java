/*
 * Builds owned-item rows and marks the one whose adapter position equals the adapter's selected
 * position. A tap does not change the selection here; it posts the row's position on the default
 * EventBus for a subscriber to act on.
 */
package com.calvezo.app.activity.vod_premium.tv_show.purchased;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.activity.vod_premium.event.PurchasedBundleItemClickedEvent;
import com.calvezo.app.api.model.premium.item_new.AbstractTitle;
import com.calvezo.app.api.model.premium.item_new.BaseBundledBrowseItem;
import com.calvezo.view.roboto.TextView;

import de.greenrobot.event.EventBus;

/**
 * An owned title's row: its number, name and length; a tap plays it.
 */
class PurchasedBundledItemsPresenter extends UniversalRecyclerViewPresenter<BaseBundledBrowseItem,
        PurchasedBundledItemsPresenter.PurchasedBundleItemViewHolder> {

    private final PurchasedBundleItemsAdapter mAdapter;

    PurchasedBundledItemsPresenter(PurchasedBundleItemsAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public PurchasedBundleItemViewHolder create(ViewGroup parentView) {
        return new PurchasedBundleItemViewHolder(LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.premium_purchased_item, parentView, false));
    }

    @Override
    public void bind(PurchasedBundleItemViewHolder holder, BaseBundledBrowseItem item) {
        holder.mEpisodeNumber.setText(String.valueOf(item.getItemNumber()));
        holder.mTitle.setText(item.getName());
        // Only titles have a length; for other items the text is set to null so a reused row
        // doesn't keep an earlier length.
        holder.mDuration.setText(item instanceof AbstractTitle ? holder.itemView.getContext()
                .getString(R.string.premium_duration_minutes, ((AbstractTitle) item).getDuration()) : null);
        // Selection is compared by adapter position, so a row shows it only once it is bound
        // again; setSelectedPosition redraws the whole list for this.
        holder.itemView.setSelected(holder.getAdapterPosition() == mAdapter.getSelectedPosition());
        holder.itemView.setOnClickListener(PurchasedBundledItemsPresenter$$Lambda$1.lambdaFactory$(holder));
    }

    static void _lambda$bind$0(PurchasedBundleItemViewHolder holder, View view) {
        // The position is read at tap time, not captured at bind, so it follows rows that have
        // moved since.
        EventBus.getDefault().post(new PurchasedBundleItemClickedEvent(holder.getAdapterPosition()));
    }

    static class PurchasedBundleItemViewHolder extends RecyclerView.ViewHolder {

        TextView mEpisodeNumber;
        TextView mTitle;
        TextView mDuration;

        PurchasedBundleItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the text views from the row layout.
            ButterKnife.bind(this, itemView);
        }
    }
}

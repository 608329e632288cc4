/*
 * Draws a group's info as a full-width PremiumMainInfoView row. Each bind applies the expanded
 * flag held by the holder and a listener from createExpandListener. That method receives the
 * holder, so a subclass's listener can store the new state through setExpand for the next bind.
 */
package com.calvezo.app.activity.vod_premium.bundle;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.view.premium.PremiumMainInfoView;

/**
 * The info row above a group's titles, which keeps whether the user expanded it.
 */
public abstract class AbstractBundlePresenter<T extends BaseBrowseItem>
        extends UniversalRecyclerViewPresenter<T, AbstractBundlePresenter.BundleViewHolder> {

    /** The holder's relay of the user expanding or collapsing the info. */
    protected abstract PremiumMainInfoView.OnExpandEventListener createExpandListener(BundleViewHolder holder);

    @Override
    public BundleViewHolder create(ViewGroup parentView) {
        PremiumMainInfoView view = new PremiumMainInfoView(parentView.getContext(), null);
        // RecyclerView.LayoutParams are set because the view is built in code, not inflated
        // against the parent. The row fills the width and wraps its height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BundleViewHolder(view);
    }

    @Override
    public void bind(BundleViewHolder holder, T data) {
        new PremiumMainInfoView.MainInfoBinder(data)
                .withExpand(holder.mExpand, createExpandListener(holder))
                .bind((PremiumMainInfoView) holder.itemView);
    }

    public static class BundleViewHolder extends RecyclerView.ViewHolder {

        /**
         * False until setExpand is called, so a new row starts collapsed.
         */
        private boolean mExpand;

        BundleViewHolder(PremiumMainInfoView itemView) {
            super(itemView);
        }

        public void setExpand(boolean expand) {
            mExpand = expand;
        }
    }
}

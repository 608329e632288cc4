/*
 * Adapts a bundle view holder to PremiumMainInfoView's expand callback: each expand or collapse
 * event is passed straight to the holder's setExpand, and instances can only be built through
 * create.
 */
package com.calvezo.app.activity.vod_premium.bundle;

import com.calvezo.app.view.premium.PremiumMainInfoView;

final class BundleExpandListener implements PremiumMainInfoView.OnExpandEventListener {

    private final AbstractBundlePresenter.BundleViewHolder holder;

    private BundleExpandListener(AbstractBundlePresenter.BundleViewHolder holder) {
        this.holder = holder;
    }

    public static PremiumMainInfoView.OnExpandEventListener create(AbstractBundlePresenter.BundleViewHolder holder) {
        return new BundleExpandListener(holder);
    }

    @Override
    public void onExpandEvent(boolean isExpand) {
        holder.setExpand(isExpand);
    }
}

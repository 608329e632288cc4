/*
 * Forwards expand and collapse events from a premium info view to a bundle view holder, so the
 * holder's expanded state follows what the view reports.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import com.calvezo.app.activity.vod_premium.bundle.AbstractBundlePresenter.BundleViewHolder;
import com.calvezo.app.view.premium.PremiumMainInfoView;

final class ExpandEventListener implements PremiumMainInfoView.OnExpandEventListener {

    private final BundleViewHolder holder;

    private ExpandEventListener(final BundleViewHolder holder) {
        this.holder = holder;
    }

    public static PremiumMainInfoView.OnExpandEventListener create(final BundleViewHolder holder) {
        return new ExpandEventListener(holder);
    }

    @Override
    public void onExpandEvent(boolean expand) {
        // The flag is passed on unchanged, without filtering repeated values.
        holder.setExpand(expand);
    }
}

/*
 * Reuses the bundle presenter for seasons and supplies only the listener for the info view's
 * expand events, one built for each holder.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import com.calvezo.app.activity.vod_premium.bundle.AbstractBundlePresenter;
import com.calvezo.app.api.model.premium.item_new.Season;
import com.calvezo.app.view.premium.PremiumMainInfoView;

/**
 * A season's info above its episodes.
 */
class TvShowSeasonPresenter extends AbstractBundlePresenter<Season> {

    @Override
    protected PremiumMainInfoView.OnExpandEventListener createExpandListener(BundleViewHolder holder) {
        return ExpandEventListener.create(holder);
    }
}

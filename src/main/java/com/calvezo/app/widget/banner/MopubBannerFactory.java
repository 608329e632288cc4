/*
 * Builds MoPub banners from the API's MoPub banner list. Each becomes a focusable banner view,
 * sized from the banner description and tied to its ad unit id, wrapped in a MoPub adapter.
 */
package com.calvezo.app.widget.banner;

import android.content.Context;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Banner;
import com.calvezo.app.api.model.BannersCollection;
import com.calvezo.app.widget.FocusedMopubView;

import java.util.Collection;

public class MopubBannerFactory extends BannerFactory {

    public MopubBannerFactory(Context context) {
        super(context);
    }

    @Override
    public BannerView createBannerView(Banner bannerInfo) {
        // The two-argument constructor makes the banner focusable, so that a D-pad click reaches it.
        com.mopub.mobileads.MoPubView adView = new FocusedMopubView(mContext, null);
        adView.setLayoutParams(getLayoutParams(bannerInfo));
        adView.setAdUnitId(bannerInfo.getId());
        // No request or targeting is attached here; loading happens only when the adapter's loadAd
        // is called.
        return new MopubBannerViewAdapter(mContext, adView);
    }

    @Override
    public Collection<Banner> getBanners() {
        BannersCollection collection = API.getInstance().getMopub();
        return collection.getBanners().values();
    }
}

/*
 * Builds Google Publisher ad banners from the DFP banner list held by the API. Each banner's size
 * becomes both layout parameters and the ad size, and its id becomes the ad unit. A request
 * carrying targeting extras is built once here and handed to the adapter, which uses it whenever
 * loadAd is called.
 */
package com.calvezo.app.widget.banner;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvezo.app.ScreenHelper;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Banner;
import com.calvezo.app.api.model.BannersCollection;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.Collection;

public class DfpBannerFactory extends BannerFactory {
    public DfpBannerFactory(Context context) {
        super(context);
    }

    @Override
    public BannerView createBannerView(Banner bannerInfo) {
        PublisherAdView adView = new PublisherAdView(mContext);
        adView.setLayoutParams(getLayoutParams(bannerInfo));
        adView.setAdUnitId(bannerInfo.getId());
        // AdSize takes dp, so the raw banner size goes here, while the layout params above carry
        // the pixel conversion.
        adView.setAdSizes(new AdSize(bannerInfo.getWidth(), bannerInfo.getHeight()));
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder()
                .addNetworkExtras(createCustomTargeting(bannerInfo));
        return new DfpBannerViewAdapter(mContext, adView, builder.build());
    }

    private NetworkExtras createCustomTargeting(Banner bannerInfo) {
        Bundle extras = new Bundle();
        // Targeting keys: pos carries the banner type and deviceos is fixed. affid appears only
        // when the session has a non-empty affiliate id. devicetype is tablet on large screens and
        // handheld otherwise.
        extras.putString("pos", bannerInfo.getType().toString());
        extras.putString("deviceos", "android");
        String affiliateId = API.getInstance().getSession().getAffiliateId();
        if (!TextUtils.isEmpty(affiliateId)) {
            extras.putString("affid", affiliateId);
        }
        if (ScreenHelper.isLargeScreen()) {
            extras.putString("devicetype", "tablet");
        } else {
            extras.putString("devicetype", "handheld");
        }
        return new AdMobExtras(extras);
    }

    @Override
    public Collection<Banner> getBanners() {
        BannersCollection collection = API.getInstance().getDfpBanners();
        return collection.getBanners().values();
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }
}

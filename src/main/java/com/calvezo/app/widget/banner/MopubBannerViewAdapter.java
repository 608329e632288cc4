/*
 * Adapts a MoPub banner to BannerView. pause and resume map onto turning auto-refresh off and on,
 * and a loaded banner is reported to the listener that shows it.
 */
package com.calvezo.app.widget.banner;

import android.content.Context;

import com.mopub.mobileads.DefaultBannerAdListener;

class MopubBannerViewAdapter extends BannerView {
    private final com.mopub.mobileads.MoPubView mAdView;

    MopubBannerViewAdapter(Context context, com.mopub.mobileads.MoPubView adView) {
        super(context, adView);
        mAdView = adView;
        setAdLoadListener(getShowOnLoadListener());
    }

    @Override
    public void loadAd() {
        mAdView.loadAd();
    }

    @Override
    public void pause() {
        // Pausing only stops auto-refresh; the ad view stays attached and is released only by
        // destroy.
        mAdView.setAutorefreshEnabled(false);
    }

    @Override
    public void resume() {
        mAdView.setAutorefreshEnabled(true);
    }

    @Override
    public void destroy() {
        mAdView.destroy();
    }

    @Override
    protected void setAdLoadListener(final AdLoadListener listener) {
        // Only the loaded callback is overridden, and every other banner event keeps the default
        // listener's behaviour. A banner that never loads therefore stays hidden.
        mAdView.setBannerAdListener(new DefaultBannerAdListener() {
            @Override
            public void onBannerLoaded(com.mopub.mobileads.MoPubView banner) {
                listener.onAdLoaded(banner);
            }
        });

    }
}

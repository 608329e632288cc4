/*
 * Adapts a PublisherAdView to BannerView. Lifecycle calls go straight to the ad view, and loadAd
 * reuses the one request built by the factory. A listener adapter reports each loaded ad, so the
 * base class's listener can make the ad view visible.
 */
package com.calvezo.app.widget.banner;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.lang.ref.WeakReference;

class DfpBannerViewAdapter extends BannerView {

    private final PublisherAdRequest mRequest;
    private PublisherAdView mAdView;

    DfpBannerViewAdapter(Context context, PublisherAdView adView, PublisherAdRequest request) {
        super(context, adView);
        mRequest = request;
        mAdView = adView;
        // Must come after mAdView is assigned, since setAdLoadListener dereferences it; calling it
        // earlier would throw a NullPointerException.
        setAdLoadListener(getShowOnLoadListener());
    }

    @Override
    public void destroy() {
        mAdView.destroy();
    }

    @Override
    public void resume() {
        mAdView.resume();
    }

    @Override
    public void pause() {
        mAdView.pause();
    }

    @Override
    public void loadAd() {
        mAdView.loadAd(mRequest);
    }

    @Override
    protected void setAdLoadListener(AdLoadListener listener) {
        mAdView.setAdListener(new ListenerAdapter(listener, mAdView));
    }

    private static class ListenerAdapter extends AdListener {
        private final AdLoadListener mAdLoadListener;
        /**
         * Weakly referenced so the listener held by the ad SDK does not keep the ad view alive. If
         * the view has been collected, the load event is dropped.
         */
        private final WeakReference<View> mView;

        private ListenerAdapter(AdLoadListener adLoadListener, View view) {
            mAdLoadListener = adLoadListener;
            mView = new WeakReference<>(view);
        }

        @Override
        public void onAdLoaded() {
            View view = mView.get();
            if (view != null) {
                mAdLoadListener.onAdLoaded(view);
            }
        }
    }
}

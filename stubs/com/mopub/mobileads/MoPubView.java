/*
 * Works without any network: loadAd() posts to the view's queue and fills the view with a local
 * text ad whenever the ad unit id is non-empty.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the MoPub SDK's banner view: loading with an ad unit id shows a plain coloured ad
 * in it, loading without one finds no fill. It never refreshes, so auto-refresh changes nothing.
 */
public class MoPubView extends FrameLayout {

    private String mAdUnitId;
    private BannerAdListener mBannerAdListener = new DefaultBannerAdListener();

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        mBannerAdListener = bannerAdListener;
    }

    public void loadAd() {
        post(() -> {
            if (TextUtils.isEmpty(mAdUnitId)) {
                mBannerAdListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("MoPub ad " + mAdUnitId);
            ad.setBackgroundColor(Color.rgb(3, 169, 244));
            ad.setTextColor(Color.WHITE);
            setAdContentView(ad);
            mBannerAdListener.onBannerLoaded(this);
        });
    }

    public void setAdContentView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void destroy() {
        removeAllViews();
        mBannerAdListener = new DefaultBannerAdListener();
    }

    public interface BannerAdListener {

        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
    }
}

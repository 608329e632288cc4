package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for Google Play services ads' DFP banner view: loading with an ad unit id shows a plain
 * coloured ad in it, loading without one is an invalid request. It never refreshes.
 */
public class PublisherAdView extends FrameLayout {

    private String mAdUnitId;
    private AdListener mAdListener = new AdListener() {
    };

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * The stand-in's ad fills the view, whatever size is asked for.
     */
    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        post(() -> {
            if (TextUtils.isEmpty(mAdUnitId)) {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("Ad " + mAdUnitId);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.rgb(255, 193, 7));
            ad.setTextColor(Color.BLACK);
            removeAllViews();
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mAdListener.onAdLoaded();
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
        mAdListener = new AdListener() {
        };
    }
}

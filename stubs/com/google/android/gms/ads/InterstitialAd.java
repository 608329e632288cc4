/*
 * loadAd() posts to the main thread and succeeds only when an ad unit id is set. show() works once
 * per load and records itself in sShowing, so that AdActivity's onDestroy reports onAdClosed to
 * its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Google Play services ads' interstitial: a request with an ad unit id loads, one
 * without is invalid; show() opens {@link AdActivity}, and closing it closes the ad.
 */
public class InterstitialAd {

    private static InterstitialAd sShowing;

    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener = new AdListener() {
    };
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = !TextUtils.isEmpty(mAdUnitId);
            if (mLoaded) {
                mAdListener.onAdLoaded();
            } else {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void show() {
        if (mLoaded) {
            mLoaded = false;
            sShowing = this;
            mContext.startActivity(new Intent(mContext, AdActivity.class)
                    .putExtra(AdActivity.EXTRA_AD_UNIT_ID, mAdUnitId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            mAdListener.onAdOpened();
        }
    }

    static void onClosed() {
        InterstitialAd ad = sShowing;
        sShowing = null;
        if (ad != null) {
            ad.mAdListener.onAdClosed();
        }
    }
}

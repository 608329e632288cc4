/*
 * Works without any network: load() posts its result to the main thread, readiness rests only on
 * whether the ad unit id is empty, and show() puts up a local full-screen dialog.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the MoPub SDK's interstitial: loading with an ad unit id succeeds, without one it
 * finds no fill; show() covers the activity with a plain coloured screen until a tap or Back
 * dismisses it.
 */
public class MoPubInterstitial {

    private final Activity mActivity;
    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private Dialog mDialog;
    private boolean mReady;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mReady = !TextUtils.isEmpty(mAdUnitId);
            if (mListener == null) {
                return;
            }
            if (mReady) {
                mListener.onInterstitialLoaded(this);
            } else {
                mListener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public boolean show() {
        if (!mReady) {
            return false;
        }
        mReady = false;
        TextView ad = new TextView(mActivity);
        ad.setText("MoPub ad " + mAdUnitId + "\nTap to close");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(3, 169, 244));
        ad.setTextColor(Color.WHITE);
        mDialog = new Dialog(mActivity, android.R.style.Theme_NoTitleBar_Fullscreen);
        mDialog.setContentView(ad);
        // A tap only dismisses; onInterstitialClicked is never called, whereas the MoPub SDK
        // reports clicks to its listener.
        ad.setOnClickListener(view -> mDialog.dismiss());
        mDialog.setOnDismissListener(dialog -> {
            if (mListener != null) {
                mListener.onInterstitialDismissed(this);
            }
        });
        mDialog.show();
        mListener.onInterstitialShown(this);
        return true;
    }

    public void destroy() {
        mListener = null;
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface InterstitialAdListener {

        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}

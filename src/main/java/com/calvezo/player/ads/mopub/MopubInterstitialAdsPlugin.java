package com.calvezo.player.ads.mopub;

import android.app.Activity;
import android.content.res.Configuration;

import com.calvezo.player.ads.config.AdsConfig;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.plugin.AbstractAdsPlugin;
import com.calvezo.util.Log;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import de.greenrobot.event.EventBus;

/**
 * This plugin uses MoPub SDK to serve and show interstitial ads.
 *
 * NOTE: the plugin class and its constructor are package private (default) to avoid
 * direct reference between player code and ads code. MopubInterstitialPluginFactory class creates
 * it. Don't make this class a dependency.
 */
class MopubInterstitialAdsPlugin extends AbstractAdsPlugin {

    private static final String TAG = Log.makeLogTag(MopubInterstitialAdsPlugin.class);

    private final Activity mActivity;
    private final MopubAdsConfig mMopubAdsConfig;

    /**
     * Non-null from requestAd until a cancel or skip. onInterstitialLoaded shows the ad only while
     * this is set.
     */
    private volatile MoPubInterstitial mInterstitialAd;

    /**
     * Constructor
     * @param activity source activity of the plugin
     * @param mopubAdsConfig configuration settings for mopub interstitial ads
     * @param bus an instance of event bus
     */
    MopubInterstitialAdsPlugin(Activity activity, MopubAdsConfig mopubAdsConfig, EventBus bus) {
        super(bus);
        mActivity = activity;
        mMopubAdsConfig = mopubAdsConfig;
        Log.d(TAG, "Plugin initialized.");
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        Log.d(TAG, "Plugin destroyed.");
    }

    @Override
    public void requestAd(CustomVars customVars) {
        super.requestAd(customVars);
        Log.d(TAG, "Request ad.");
        fireAdEvent(AdEventType.LOADING);

        // get ad unit id based on the current screen orientation
        String adUnitId;
        // The orientation is read once per request, so a rotation after this does not change the
        // ad unit already requested.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                adUnitId = mMopubAdsConfig.getPortraitAdUnitId();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                adUnitId = mMopubAdsConfig.getLandscapeAdUnitId();
                break;
            default:
                // An undefined or any other orientation falls back to the portrait ad unit.
                adUnitId = mMopubAdsConfig.getPortraitAdUnitId();
        }

        // This replaces any earlier interstitial without destroying it. destroy() releases only
        // the latest one.
        mInterstitialAd = new MoPubInterstitial(mActivity, adUnitId);
        mInterstitialAd.setInterstitialAdListener(new InterstitialAdListener());
        mInterstitialAd.load();
    }

    @Override
    public void cancelAdRequest() {
        super.cancelAdRequest();
        if (mInterstitialAd != null) {
            Log.d(TAG, "Cancel ad request.");
            // Dropping the reference makes a pending load skip show(). The SDK object itself is
            // not destroyed here.
            mInterstitialAd = null;
        }
    }

    @Override
    public void skipAd() {
        if (mInterstitialAd != null) {
            Log.d(TAG, "Skip ad.");
            mInterstitialAd = null;
        }
    }

    @Override
    public AdsConfig getConfig() {
        return mMopubAdsConfig;
    }

    private class InterstitialAdListener implements MoPubInterstitial.InterstitialAdListener {

        @Override
        public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
            Log.d(TAG, "Ad event: LOADED");
            // Null means the request was cancelled or skipped, so the loaded ad is not shown.
            if (mInterstitialAd != null) {
                fireAdEvent(AdEventType.LOADED);
                // Content pause is requested before show(), so the player can stop before the
                // interstitial appears.
                fireAdEvent(AdEventType.CONTENT_PAUSE_REQUESTED);
                mInterstitialAd.show();
            }
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
            Log.d(TAG, "Ad error: " + moPubErrorCode);
            // Only the interstitial of the latest request counts; an outdated one's failure is
            // dropped.
            if (moPubInterstitial == mInterstitialAd) {
                fireAdEvent(AdEventType.ERROR);
            }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
            Log.d(TAG, "Ad event: OPENED.");
            fireAdEvent(AdEventType.STARTED);
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
            Log.d(TAG, "Ad event: CLICKED.");
            fireAdEvent(AdEventType.CLICKED);
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
            Log.d(TAG, "Ad event: CLOSED.");
            // mInterstitialAd stays set after dismissal, so a later skipAd or cancelAdRequest
            // still logs and clears it.
            fireAdEvent(AdEventType.CONTENT_RESUME_REQUESTED);
        }

    }

}

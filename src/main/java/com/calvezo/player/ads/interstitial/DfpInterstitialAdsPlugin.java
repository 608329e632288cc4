/*
 * Serves interstitial ads through Google's mobile ads SDK and reports their progress to the player
 * as AdEventType events on the event bus. Each requestAd builds a fresh InterstitialAd with its
 * own listener and records it in mState together with a status. The listener callbacks move that
 * status forward and fire the matching events. mState is the state shared between the caller's
 * methods and the SDK callbacks: once a newer request replaces it, or cancelAdRequest or skipAd
 * clears it, load results of the older ad are dropped. A loaded ad is shown at once, after
 * CONTENT_PAUSE_REQUESTED is fired, and closing it fires CONTENT_RESUME_REQUESTED.
 */
package com.calvezo.player.ads.interstitial;

import android.content.Context;
import android.os.Bundle;

import com.calvezo.player.ads.config.AdsConfig;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.plugin.AbstractAdsPlugin;
import com.calvezo.util.Log;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * This plugin uses Google DFP to serve and show interstitial ads.
 *
 * NOTE: the plugin class and its constructor are package private (default) to avoid
 * direct reference between player code and ads code. DfpInterstitialAdsPluginFactory class creates
 * it. Don't make this class a dependency.
 */
class DfpInterstitialAdsPlugin extends AbstractAdsPlugin {

    private static final String TAG = Log.makeLogTag(DfpInterstitialAdsPlugin.class);
    private final Context mContext;
    private final DfpInterstitialAdsConfig mConfig;
    /**
     * Null means no active request. Each transition replaces the whole immutable State, so a
     * reader on any thread sees an ad and its status together, never a mix of two updates.
     */
    private volatile State<InterstitialAd, AdEventType> mState;

    /**
     * Constructor
     * @param context
     * @param eventBus
     * @param config
     */
    DfpInterstitialAdsPlugin(Context context, EventBus eventBus, DfpInterstitialAdsConfig config) {
        super(eventBus);
        mContext = context;
        mConfig = config;
        Log.d(TAG, "Plugin initialized.");
    }

    @Override
    public void destroy() {
        super.destroy();
        Log.d(TAG, "Plugin destroyed.");
    }

    @Override
    public void requestAd(CustomVars customVars) {
        // While an interstitial is on screen, a new request is ignored and mState keeps pointing
        // at the shown ad.
        if (mState != null && mState.getStatus() == AdEventType.STARTED) {
            Log.d(TAG, "Ad is already opened, ignoring ad request..." + mState);
            return;
        }

        super.requestAd(customVars);
        // LOADING is fired before any SDK work, so listeners hear it even if the load fails at
        // once.
        fireAdEvent(AdEventType.LOADING);

        // Load interstitial ad.
        InterstitialAd currentInterstitialAd = new InterstitialAd(mContext);
        currentInterstitialAd.setAdUnitId(mConfig.getAdUnitId());

        // The listener is bound to this one ad, so its callbacks can tell whether their ad is
        // still the one held in mState.
        InterstitialAdListener adListener = new InterstitialAdListener(currentInterstitialAd);
        currentInterstitialAd.setAdListener(adListener);
        // mState is set before loadAd, so any load callback finds this ad current.
        mState = State.of(currentInterstitialAd, AdEventType.LOADING);
        Log.d(TAG, "Request ad." + mState);

        // Create ad request.
        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, transformCustomVars(customVars))
                .build();

        // Begin loading your interstitial.
        currentInterstitialAd.loadAd(request);
    }

    @Override
    public void cancelAdRequest() {
        // Cancelling is refused while the ad is shown, so the open ad's STARTED state stays in
        // place.
        if (mState != null && mState.getStatus() == AdEventType.STARTED) {
            Log.d(TAG, "Ad is already open, cannot cancel request." + mState);
            return;
        }

        super.cancelAdRequest();
        Log.d(TAG, "Cancel ad request." + mState);
        // With mState cleared, a pending onAdLoaded logs the ad as abandoned and does not show it,
        // and a pending failure fires no ERROR.
        mState = null;
    }

    /**
     * Always returns a non-null Bundle: it is empty when the config fills no custom vars,
     * otherwise it holds each filled entry as a string extra. The bundle is passed as AdMob
     * network extras.
     */
    private Bundle transformCustomVars(CustomVars customVars) {
        // evaluate config custom vars and replace built-in template values
        Map<String, String> filledCustomVars = mConfig.getCustomVarsFilledByTemplate(customVars);

        // transform custom vars to the request format
        Bundle outputBundle;
        if (filledCustomVars != null && !filledCustomVars.isEmpty()) {
            outputBundle = new Bundle();
            for (Map.Entry<String, String> entry : filledCustomVars.entrySet()) {
                outputBundle.putString(entry.getKey(), entry.getValue());
            }
        } else {
            outputBundle = new Bundle();
        }

        return outputBundle;
    }

    @Override
    public void skipAd() {
        // Skipping only applies to an ad in STARTED. Clearing mState lets later requests and
        // cancels pass their STARTED checks.
        if (mState != null && mState.getStatus() == AdEventType.STARTED) {
            Log.d(TAG, "Skip ad." + mState);
            mState = null;
        } else {
            Log.d(TAG, "Ad is not open, cannot skip ad." + mState);
        }
    }

    @Override
    public AdsConfig getConfig() {
        return mConfig;
    }

    /**
     * Immutable pair of an ad and the last status seen for it.
     */
    private static class State<A, S> {
        private final A mAd;
        private final S mStatus;

        public static <A, S> State<A, S> of(A ad, S status) {
            return new State<>(ad, status);
        }

        private State(A ad, S status) {
            mAd = ad;
            mStatus = status;
        }

        public A getAd() {
            return mAd;
        }

        public S getStatus() {
            return mStatus;
        }

        @Override
        public String toString() {
            return "State{" +
                    "mAd=" + mAd +
                    ", mStatus=" + mStatus +
                    '}';
        }
    }

    private final class InterstitialAdListener extends AdListener {

        private InterstitialAd mAd;

        public InterstitialAdListener(InterstitialAd ad) {
            mAd = ad;
        }

        @Override
        public void onAdClosed() {
            // CONTENT_RESUME_REQUESTED is not STARTED, so requestAd and cancelAdRequest are
            // accepted again after the ad closes.
            mState = State.of(mAd, AdEventType.CONTENT_RESUME_REQUESTED);
            Log.d(TAG, "Ad event: CLOSED." + mState);
            fireAdEvent(AdEventType.CONTENT_RESUME_REQUESTED);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            String errorType;
            // The code is mapped to a name for logging only. An unknown code is logged as
            // UNRECOGNIZED_ERROR together with its raw number.
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorType = "ERROR_CODE_INTERNAL_ERROR";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorType = "ERROR_CODE_INVALID_REQUEST";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorType = "ERROR_CODE_NETWORK_ERROR";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorType = "ERROR_CODE_NO_FILL";
                    break;
                default:
                    errorType = "UNRECOGNIZED_ERROR";
                    break;
            }
            Log.d(TAG, "Ad error: " + errorType + "(code: " + errorCode + ")");
            // Like onAdLoaded, only the ad of the latest request counts; an outdated ad's failure
            // is dropped.
            if (mState != null && mAd == mState.getAd()) {
                mState = State.of(mAd, AdEventType.ERROR);
                fireAdEvent(AdEventType.ERROR);
            }
        }

        @Override
        public void onAdOpened() {
            // This STARTED status blocks requestAd and cancelAdRequest until the ad closes or is
            // skipped.
            mState = State.of(mAd, AdEventType.STARTED);
            Log.d(TAG, "Ad event: OPENED." + mState);
            fireAdEvent(AdEventType.STARTED);
        }

        @Override
        public void onAdLeftApplication() {
            mState = State.of(mAd, AdEventType.CLICKED);
            Log.d(TAG, "Ad event: CLICKED." + mState);
            fireAdEvent(AdEventType.CLICKED);
        }

        @Override
        public void onAdLoaded() {
            // Example: request A, then request B before A loads. mState now holds B, so A's
            // onAdLoaded sees a different ad and only logs it as abandoned; only B is shown.
            // LOADED and CONTENT_PAUSE_REQUESTED are fired before show, so the player is told to
            // pause before the ad appears.
            if (mState != null && mAd == mState.getAd()) {
                mState = State.of(mAd, AdEventType.LOADED);
                Log.d(TAG, "Ad event: LOADED." + mState);
                fireAdEvent(AdEventType.LOADED);
                fireAdEvent(AdEventType.CONTENT_PAUSE_REQUESTED);
                mAd.show();
            } else {
                Log.d(TAG, "Ad is abandoned." + State.of(mAd, AdEventType.LOADED));
            }
        }

    }
}

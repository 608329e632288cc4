/*
 * Loads and plays Google IMA ads and turns IMA SDK events into plug-in AdEventTypes sent through
 * fireAdEvent. requestAd builds the tag URL from the config and custom vars, binds an ad display
 * container to the player adapter and the ad holder, creates a new AdsLoader and starts an
 * eight-second watchdog. A loaded AdsManager stops the watchdog and is initialised; its LOADED
 * event starts playback, and ALL_ADS_COMPLETED destroys it. cancelAdRequest, skipAd and onAdError
 * tear down or end this flow. The loader, manager and watchdog subscription are the shared state
 * that each of these steps sets or clears.
 */
package com.calvezo.player.ads.googleima;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.config.AdsConfig;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.plugin.AbstractAdsPlugin;
import com.calvezo.util.Log;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Google IMA ads plug-in implementation
 */
class ImaPlugin extends AbstractAdsPlugin
        implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener {

    private static final String TAG = Log.makeLogTag(ImaPlugin.class);

    /** Maximum time the application can wait for ads load notification before the content will be played. */
    private static final long ADS_LOADER_TIMEOUT_SECONDS = 8L;

    private final Context mContext;
    private final ViewGroup mAdHolder;
    private final ImaConfig mConfig;
    private final ImaSdkFactory mSdkFactory;
    private final ImaPlayerAdapter mPlayerAdapter;

    /**
     * Both are null before a request and after cancellation; mAdsManager is also cleared once all
     * ads complete.
     */
    private volatile AdsLoader mAdsLoader;
    private volatile AdsManager mAdsManager;

    /** The subscription for IMA ads load timeout watchdog. @see {@link #startAdsLoaderWatchdog(Looper)}. */
    private volatile Subscription mAdsLoaderWatchdogSubscription;

    ImaPlugin(VideoPlayerFragment player, EventBus eventBus, ViewGroup adHolder, ImaConfig config) {
        super(eventBus);
        // The activity is the Context later used to create the AdsLoader.
        mContext = player.getActivity();
        mAdHolder = adHolder;
        mConfig = config;
        mSdkFactory = ImaSdkFactory.getInstance();
        mPlayerAdapter = new ImaPlayerAdapter(player);
        Log.d(TAG, "Plugin initialized.");
    }

    @Override
    public void destroy() {
        // Clearing the holder removes any views the SDK placed there, and the adapter stops
        // listening to the player.
        super.destroy();
        mAdHolder.removeAllViews();
        mPlayerAdapter.destroy();
        Log.d(TAG, "Plugin destroyed.");
    }

    @Override
    public AdsConfig getConfig() {
        return mConfig;
    }

    @Override
    public void requestAd(CustomVars customVars) {
        super.requestAd(customVars);
        Log.d(TAG, "Request ad.");

        // Remove all views in case a stub ad view was added.
        mAdHolder.removeAllViews();
        // LOADING is fired before any SDK call, so listeners see it even if the request fails at
        // once.
        fireAdEvent(AdEventType.LOADING);

        // Create an ad display container.
        AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
        // The same adapter is both the ad player and, on the request below, the content progress
        // provider.
        adDisplayContainer.setPlayer(mPlayerAdapter);
        adDisplayContainer.setAdContainer(mAdHolder);

        // Pass the ad display container to the ad request and fill in other properties
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(getRequestUrl(customVars));
        request.setAdDisplayContainer(adDisplayContainer);
        request.setContentProgressProvider(mPlayerAdapter);

        // A new loader is created for each request, with this plug-in as both loaded and error
        // listener.
        mAdsLoader = mSdkFactory.createAdsLoader(mContext);
        mAdsLoader.addAdsLoadedListener(this);
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.requestAds(request);

        // start ads loader watchdog
        startAdsLoaderWatchdog(Looper.myLooper());
    }

    @Override
    public void cancelAdRequest() {
        super.cancelAdRequest();

        // finish pending ad request, unregister listeners and drop the AdsLoader
        stopAdsLoaderWatchdog();
        // At most one "Cancel ad request." line is logged: here only when no manager exists,
        // otherwise in the manager branch below.
        if (mAdsLoader != null) {
            mAdsLoader.removeAdsLoadedListener(this);
            mAdsLoader.removeAdErrorListener(this);
            mAdsLoader = null;
            if (mAdsManager == null) Log.d(TAG, "Cancel ad request.");
        }

        // cancel started ads
        if (mAdsManager != null) {
            Log.d(TAG, "Cancel ad request.");
            Ad ad = mAdsManager.getCurrentAd();
            // Only a skippable current ad is skipped, but the manager is destroyed either way.
            if (ad != null && ad.isSkippable()) {
                mAdsManager.skip();
            }
            mAdsManager.destroy();
            mAdsManager = null;
        }
    }

    /**
     * Starts a watchdog timer that fires an error event if the ads loader doesn't report
     * a result within {@link #ADS_LOADER_TIMEOUT_SECONDS}.
     *
     * @param looper a {@link Looper} instance used for subscription callback dispatching.
     */
    private void startAdsLoaderWatchdog(Looper looper) {
        Log.d(TAG, "Start ads loader watchdog.");
        // Emits once after eight seconds on the io scheduler and delivers on the requesting
        // looper, where it fires ERROR; unsubscribing before then cancels it. Because
        // Looper.myLooper() is null on a thread without a looper, requestAd needs to run on a
        // looper thread.
        mAdsLoaderWatchdogSubscription = Observable.just(true)
                .delay(ADS_LOADER_TIMEOUT_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.from(looper)) // need to callback on the same looper
                .subscribe(input -> {
                            Log.w(TAG, "Ads loader watchdog triggered!");
                            fireAdEvent(AdEventType.ERROR);
                        },
                        throwable -> throwable.printStackTrace());
    }

    private void stopAdsLoaderWatchdog() {
        // Calling this with no watchdog running, or twice in a row, does nothing.
        if (mAdsLoaderWatchdogSubscription != null && !mAdsLoaderWatchdogSubscription.isUnsubscribed()) {
            Log.d(TAG, "Stop ads loader watchdog.");
            mAdsLoaderWatchdogSubscription.unsubscribe();
            mAdsLoaderWatchdogSubscription = null;
        }
    }

    private String getRequestUrl(CustomVars customVars) {
        // The config first fills its URL template, then parseCustomVars appends cust_params.
        String requestUrl = parseCustomVars(mConfig.getVastUrl(customVars), customVars);
        Log.v(TAG, "VAST URL: " + requestUrl);
        return requestUrl;
    }

    private String parseCustomVars(final String url, final CustomVars customVars) {
        // add custom vars if present
        String result = url;
        Map<String,String> customVarsMap = mConfig.getCustomVarsFilledByTemplate(customVars);
        if (customVarsMap != null && !customVarsMap.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : customVarsMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // Entries with an empty key or value are dropped; if all are dropped, cust_params
                // is not added.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    String var = key + "=" + value;
                    if (builder.length() > 0) {
                        builder.append("&");
                    }
                    builder.append(var);
                }
            }

            try {
                // assign custom vars only if we have some usable data
                if (builder.length() > 0) {
                    // For example, pos=pre and sec=news join to "pos=pre&sec=news", which is
                    // appended as "&cust_params=pos%3Dpre%26sec%3Dnews"; the pair order follows
                    // the map's iteration order.
                    result = result + "&cust_params=" + URLEncoder.encode(builder.toString(), "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                // On this exception the URL is returned without cust_params.
                Log.wtf(TAG, e);
            }
        }
        return result;
    }

    @Override
    public void skipAd() {
        // CONTENT_RESUME_REQUESTED is fired on every path below, so content resumes even when
        // nothing could be skipped.
        stopAdsLoaderWatchdog();
        if (mAdsManager != null) {
            Ad ad = mAdsManager.getCurrentAd();
            if (ad != null && ad.isSkippable()) {
                Log.d(TAG, "Skip ad.");
                mAdsManager.skip();
            } else {
                Log.w(TAG, "Cannot skip ad: ad wasn't loaded or can't be skipped!");
            }
        } else {
            Log.w(TAG, "Cannot skip ad: no active ads manager instance!");
        }
        fireAdEvent(AdEventType.CONTENT_RESUME_REQUESTED);
    }

    @Override
    protected void onContentComplete() {
        super.onContentComplete();

        // notify the ads loader that the content has completed
        if (mAdsLoader != null) {
            // Tells the IMA loader the content has ended, which it needs before it can play
            // post-roll ads.
            mAdsLoader.contentComplete();
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        // A result arrived in time, so the timeout must not fire ERROR later.
        stopAdsLoaderWatchdog();

        // register for ads manager events and initialize it
        mAdsManager = event.getAdsManager();
        mAdsManager.addAdEventListener(this);
        mAdsManager.addAdErrorListener(this);
        // init only prepares the manager; playback starts when the LOADED event arrives in
        // onAdEvent.
        mAdsManager.init();
    }

    @Override
    public void onAdEvent(AdEvent event) {
        // Ads module event
        Log.d(TAG, "Ad event: " + event.getType());

        // SDK event types with no mapping yield null and are only logged, not forwarded.
        AdEventType type = getAdEventType(event.getType());
        if (type != null) {
            fireAdEvent(type);
            if (type == AdEventType.LOADED) {
                // Starts the ad as soon as it is loaded, right after LOADED is fired.
                playAd();
            }
            if (type == AdEventType.ALL_ADS_COMPLETED && mAdsManager != null) {
                // AdsManager is destroyed after all ads have been played
                mAdsManager.destroy();
                mAdsManager = null;
            }
        }
    }

    private void playAd() {
        // Reached if LOADED arrives after the manager has been cleared by cancellation or
        // completion.
        if (mAdsManager == null) {
            Log.e(TAG, "Ads manager is null, cant start ad!");
        } else {
            // initiate video ad
            mAdsManager.start();
        }
    }

    @Override
    public void onAdError(AdErrorEvent event) {
        Log.e(TAG, "Ad error", event.getError());
        // Stopping the watchdog first keeps a second ERROR from firing when the timeout later
        // elapses.
        stopAdsLoaderWatchdog();
        fireAdEvent(AdEventType.ERROR);
    }

    private AdEventType getAdEventType(AdEvent.AdEventType type) {
        AdEventType result;
        // Maps matching names one to one; LOADING and ERROR have no SDK source here and are fired
        // elsewhere.
        switch (type) {
            case LOADED:
                result = AdEventType.LOADED;
                break;
            case STARTED:
                result = AdEventType.STARTED;
                break;
            case PAUSED:
                result = AdEventType.PAUSED;
                break;
            case RESUMED:
                result = AdEventType.RESUMED;
                break;
            case SKIPPED:
                result = AdEventType.SKIPPED;
                break;
            case CLICKED:
                result = AdEventType.CLICKED;
                break;
            case COMPLETED:
                result = AdEventType.COMPLETED;
                break;
            case ALL_ADS_COMPLETED:
                result = AdEventType.ALL_ADS_COMPLETED;
                break;
            case  CONTENT_PAUSE_REQUESTED:
                result = AdEventType.CONTENT_PAUSE_REQUESTED;
                break;
            case CONTENT_RESUME_REQUESTED:
                result = AdEventType.CONTENT_RESUME_REQUESTED;
                break;
            default:
                result = null;
        }
        return result;
    }
}

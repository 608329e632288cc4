/*
 * Keeps a validity flag for the current ad request. requestAd raises it, while cancelAdRequest and
 * destroy lower it, and fireAdEvent posts an ad event carrying getConfig() only while the flag is
 * raised. Completion of any non-ad source is routed to the onContentComplete hook.
 */
package com.calvezo.player.ads.plugin;

import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.event.AdsPluginEvent;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.core.event.PlayerEventListener;
import com.calvezo.player.source.AdDataSource;

import de.greenrobot.event.EventBus;

/**
 * {@link AdsPlugin} base implementation, which handles state cleanup.
 */
public abstract class AbstractAdsPlugin implements AdsPlugin, PlayerEventListener.Complete {

    private final EventBus mEventBus;

    /**
     * Read by fireAdEvent and written by the request methods; volatile so a write on one thread is
     * seen by the thread posting events.
     */
    private volatile boolean mRequestValid;

    public AbstractAdsPlugin(EventBus eventBus) {
        mEventBus = eventBus;
        mEventBus.register(this);
    }

    @Override
    public void requestAd(CustomVars vars) {
        cancelAdRequest();
        // cancelAdRequest clears the flag, so swapping these two lines would leave the new request
        // invalid and silence all its events.
        mRequestValid = true; // must be set after cancelAdRequest()
    }

    @Override
    public void cancelAdRequest() {
        mRequestValid = false;
    }

    @Override
    public void destroy() {
        mEventBus.unregister(this);
        cancelAdRequest();
    }

    @Override
    public void onEventMainThread(PlayerEvent.Complete event) {
        // Completion of an ad source is ignored, so subclasses hear only about content ending.
        if (!(event.getDataSource() instanceof AdDataSource)) {
            onContentComplete();
        }
    }

    /**
     * On content completed.
     */
    protected void onContentComplete() {
        // nothing by default
    }

    /**
     * Fire ad event.
     *
     * @param eventType event
     */
    protected final void fireAdEvent(AdEventType eventType) {
        if (mRequestValid) {
            mEventBus.post(new AdsPluginEvent.AdEvent(eventType, getConfig()));
        }
    }
}

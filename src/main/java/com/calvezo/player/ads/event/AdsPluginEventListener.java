package com.calvezo.player.ads.event;

/**
 * Event listeners for plugin components
 */
public interface AdsPluginEventListener {

    /**
     * Action events listener
     */
    interface Subscribe {
        /**
         * Methods named onEventMainThread are delivered by EventBus on the Android main thread.
         */
        void onEventMainThread(AdsPluginEvent.Subscribe event);
    }

    /**
     * Action events listener
     */
    interface Skip {
        void onEventMainThread(AdsPluginEvent.Skip event);
    }

    /**
     * Ad change events listener
     */
    interface AdEvent {
        void onEventMainThread(AdsPluginEvent.AdEvent event);
    }
}

/*
 * Groups the message types of the ads plug-in: Subscribe and Skip carry no data and act only as
 * signals, while AdEvent pairs an AdEventType with an AdsConfig, both fixed at construction and
 * exposed through getters, so an event cannot change after it is built.
 */
package com.calvezo.player.ads.event;

import com.calvezo.player.ads.config.AdsConfig;

/**
 * Ads plug-in events container
 */
public interface AdsPluginEvent {

    /**
     * Subscribe action event
     */
    final class Subscribe {}

    /**
     * Skip action event
     */
    final class Skip {}

    /**
     * Ad change event
     */
    final class AdEvent {

        private final AdEventType mEventType;
        private final AdsConfig mConfig;

        public AdEvent(AdEventType eventType, AdsConfig config) {
            mEventType = eventType;
            mConfig = config;
        }

        public AdEventType getEventType() {
            return mEventType;
        }

        public AdsConfig getConfig() {
            return mConfig;
        }
    }
}

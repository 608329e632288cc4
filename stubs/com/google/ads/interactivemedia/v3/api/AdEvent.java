package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's ad event, its types and its listener.
 */
public class AdEvent {

    private final AdEventType mType;

    AdEvent(AdEventType type) {
        mType = type;
    }

    public AdEventType getType() {
        return mType;
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    public enum AdEventType {
        LOADED, STARTED, PAUSED, RESUMED, SKIPPED, CLICKED, COMPLETED, ALL_ADS_COMPLETED,
        CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED
    }
}

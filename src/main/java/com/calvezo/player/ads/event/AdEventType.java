package com.calvezo.player.ads.event;

/**
 * Ad plugin event types
 */
public enum AdEventType {

    /** The ad is being loaded. */
    LOADING,

    /** The ad has been loaded. */
    LOADED,

    /** The ad has started. */
    STARTED,

    /** The ad is paused. */
    PAUSED,

    /** The ad playback has resumed. */
    RESUMED,

    /** The ad has been skipped. */
    SKIPPED,

    /** The user has clicked on the ad interactive area or skip button. */
    CLICKED,

    /** The ad has completed. */
    COMPLETED,

    /** Emitted when the ad has completed all video and ad types. */
    ALL_ADS_COMPLETED,

    /** Event is emitted when the content should be paused. */
    CONTENT_PAUSE_REQUESTED,

    /** Event is emitted when the content should be resumed. */
    CONTENT_RESUME_REQUESTED,

    /** Ad error occurred. */
    ERROR,
}

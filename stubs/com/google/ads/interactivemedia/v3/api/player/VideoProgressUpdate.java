package com.google.ads.interactivemedia.v3.api.player;

/**
 * Stand-in for the IMA SDK's progress of a video, in ms.
 */
public class VideoProgressUpdate {

    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long mCurrentTime;
    private final long mDuration;

    public VideoProgressUpdate(long currentTime, long duration) {
        mCurrentTime = currentTime;
        mDuration = duration;
    }
}

/*
 * Mutable holder of the playback position and duration, which update sets together, and of a
 * buffered percentage that is set on its own.
 */
package com.calvezo.player.core;

/**
 * Position, duration (in milliseconds) and buffered percentage of the media being played.
 */
public class PlaybackTimeline {

    /**
     * Each field is volatile, but update makes two writes, so a reader may see a new position with
     * the old duration.
     */
    private volatile int mPosition;
    private volatile int mDuration;
    private volatile int mBufferedPercent;

    public void update(int position, int duration) {
        mPosition = position;
        mDuration = duration;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getBufferedPercent() {
        return mBufferedPercent;
    }

    public void setBufferedPercent(int bufferedPercent) {
        mBufferedPercent = bufferedPercent;
    }
}

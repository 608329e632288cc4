package com.calvezo.player.core;

/**
 * States of a player. The prepared states are those in which the media is loaded and its position
 * can be read.
 */
public enum PlaybackState {

    IDLE(false),
    PREPARING(false),
    PREPARED(true),
    PLAYING(true),
    PAUSED(true),
    BUFFERING(true),
    SEEKING(true),
    COMPLETED(false),
    ERROR(false);

    private final boolean mPrepared;

    PlaybackState(boolean prepared) {
        mPrepared = prepared;
    }

    public boolean isIdle() {
        return this == IDLE;
    }

    public boolean isPreparing() {
        return this == PREPARING;
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPlaying() {
        return this == PLAYING;
    }

    public boolean isPaused() {
        return this == PAUSED;
    }

    public boolean isBuffering() {
        return this == BUFFERING;
    }

    public boolean isSeeking() {
        return this == SEEKING;
    }

    public boolean isCompleted() {
        return this == COMPLETED;
    }

    public boolean isError() {
        return this == ERROR;
    }

    /**
     * @return true while the player works towards playing: preparing, buffering or seeking
     */
    public boolean isBusy() {
        return this == PREPARING || this == BUFFERING || this == SEEKING;
    }
}

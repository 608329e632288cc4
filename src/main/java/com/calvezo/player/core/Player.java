package com.calvezo.player.core;

import android.view.View;

import com.calvezo.player.source.DataSource;

/**
 * A player of data sources. Positions and durations are in milliseconds.
 */
public interface Player {

    void open(DataSource dataSource);

    void play();

    boolean canPlay();

    void pause();

    boolean canPause();

    void release();

    /**
     * Stops the player's events from reaching the bus; a release may still follow.
     */
    void abandon();

    void seekTo(int position);

    int getPosition();

    int getDuration();

    int getBufferedPercent();

    PlaybackState getPlaybackState();

    void setPlaybackTimeline(PlaybackTimeline timeline);

    PlaybackTimeline getPlaybackTimeline();

    /**
     * @return the view that shows the video
     */
    View getView();
}

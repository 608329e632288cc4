/*
 * Groups the event objects that players and views post on a player's bus. Each class holds only
 * final fields, such as the source, the new and previous state, the timeline, the error or the
 * video size; the two buffering events carry nothing.
 */
package com.calvezo.player.core.event;

import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.PlaybackTimeline;
import com.calvezo.player.exception.PlayerException;
import com.calvezo.player.source.DataSource;

/**
 * Player events container
 */
public interface PlayerEvent {

    /**
     * The player is getting ready to open a source.
     */
    final class Initializing {

        private final DataSource mDataSource;

        public Initializing(DataSource dataSource) {
            mDataSource = dataSource;
        }

        public DataSource getDataSource() {
            return mDataSource;
        }
    }

    /**
     * A data source is opened in the player.
     */
    final class Open {

        private final DataSource mDataSource;

        public Open(DataSource dataSource) {
            mDataSource = dataSource;
        }

        public DataSource getDataSource() {
            return mDataSource;
        }
    }

    /**
     * The player is closed and holds no data source.
     */
    final class Close {}

    /**
     * Holds both the new and the previous state so that subscribers can react to a specific
     * transition; the base player posts it only when the state really changes.
     */
    final class StateChanged {

        private final PlaybackState mPlaybackState;
        private final PlaybackState mPreviousState;

        public StateChanged(PlaybackState playbackState, PlaybackState previousState) {
            mPlaybackState = playbackState;
            mPreviousState = previousState;
        }

        public PlaybackState getPlaybackState() {
            return mPlaybackState;
        }

        public PlaybackState getPreviousState() {
            return mPreviousState;
        }
    }

    /**
     * The data source played to its end.
     */
    final class Complete {

        private final DataSource mDataSource;

        public Complete(DataSource dataSource) {
            mDataSource = dataSource;
        }

        public DataSource getDataSource() {
            return mDataSource;
        }
    }

    /**
     * Holds a reference to a mutable timeline, so reading it later can give newer values than
     * those at posting time.
     */
    final class TimelineChanged {

        private final PlaybackTimeline mTimeline;

        public TimelineChanged(PlaybackTimeline timeline) {
            mTimeline = timeline;
        }

        public PlaybackTimeline getTimeline() {
            return mTimeline;
        }
    }

    /**
     * The player view collapses or expands, and whether it is still moving.
     */
    final class TranslationChanged {

        /**
         * collapsed gives the end position and translating whether the move is still under way, so
         * a subscriber can hide content until the move ends.
         */
        private final boolean mCollapsed;
        private final boolean mTranslating;

        public TranslationChanged(boolean collapsed, boolean translating) {
            mCollapsed = collapsed;
            mTranslating = translating;
        }

        public boolean isCollapsed() {
            return mCollapsed;
        }

        public boolean isTranslating() {
            return mTranslating;
        }
    }

    /**
     * The exception's description id names the string shown to the user; the base player posts
     * this when a stream can't be played.
     */
    final class Error {

        private final PlayerException mException;

        public Error(PlayerException exception) {
            mException = exception;
        }

        public PlayerException getException() {
            return mException;
        }
    }

    /**
     * PlayerSurfaceView sizes itself to this width and height ratio, and ignores the pair unless
     * both values are positive.
     */
    final class VideoSizeChanged {

        private final int mWidth;
        private final int mHeight;

        public VideoSizeChanged(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    final class BufferingStart {}

    final class BufferingEnd {}
}

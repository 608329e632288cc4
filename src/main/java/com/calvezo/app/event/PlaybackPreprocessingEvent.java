package com.calvezo.app.event;

import com.calvezo.app.api.model.ChannelInfo;

/**
 * Posted while a channel's stream is prepared for the player: a local channel waits its start timeout
 * between the two events.
 */
public final class PlaybackPreprocessingEvent {

    private PlaybackPreprocessingEvent() {
    }

    public static class ChannelInfoProcessingStart {
        private final ChannelInfo mChannelInfo;

        public ChannelInfoProcessingStart(ChannelInfo channelInfo) {
            mChannelInfo = channelInfo;
        }

        public ChannelInfo getChannelInfo() {
            return mChannelInfo;
        }
    }

    public static class ChannelInfoProcessingEnd {
        private final ChannelInfo mChannelInfo;

        public ChannelInfoProcessingEnd(ChannelInfo channelInfo) {
            mChannelInfo = channelInfo;
        }

        public ChannelInfo getChannelInfo() {
            return mChannelInfo;
        }
    }
}

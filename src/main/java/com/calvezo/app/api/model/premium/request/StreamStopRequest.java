/*
 * Holds where a stream's playback stopped: the stream id, the pass it played with, and the resume
 * position.
 */
package com.calvezo.app.api.model.premium.request;

/**
 * Where the playback of a stream stopped.
 */
public class StreamStopRequest {

    private final String streamId;
    private final long passId;
    private final long resumeTimeInSeconds;

    /**
     * Nothing is checked, so a null stream id or a negative position is kept as given.
     */
    public StreamStopRequest(String streamId, long passId, long resumeTimeInSeconds) {
        this.streamId = streamId;
        this.passId = passId;
        this.resumeTimeInSeconds = resumeTimeInSeconds;
    }

    public String getStreamId() {
        return streamId;
    }

    public long getPassId() {
        return passId;
    }

    public long getResumeTimeInSeconds() {
        return resumeTimeInSeconds;
    }
}

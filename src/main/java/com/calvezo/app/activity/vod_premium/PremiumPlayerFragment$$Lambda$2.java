/*
 * Wraps a stream id in an Action1 that serves as the error handler of the stop-stream request. The
 * received value is cast to Throwable and passed with the id to PremiumPlayerFragment's error
 * handler.
 */
package com.calvezo.app.activity.vod_premium;

import rx.functions.Action1;

final class PremiumPlayerFragment$$Lambda$2 implements Action1 {
    private final String streamId;

    private PremiumPlayerFragment$$Lambda$2(String streamId) {
        this.streamId = streamId;
    }

    public static Action1 lambdaFactory$(String streamId) {
        return new PremiumPlayerFragment$$Lambda$2(streamId);
    }

    @Override
    public void call(Object error) {
        PremiumPlayerFragment._lambda$sendStopStreamRequest$1(this.streamId, (Throwable) error);
    }
}

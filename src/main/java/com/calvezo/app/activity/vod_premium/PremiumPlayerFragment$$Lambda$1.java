/*
 * Wraps a stream id in an Action1 whose call casts the emitted value to BaseResult and passes both
 * to PremiumPlayerFragment's success handler for the stop-stream request.
 */
package com.calvezo.app.activity.vod_premium;

import com.calvezo.app.api.model.premium.response.BaseResult;

import rx.functions.Action1;

final class PremiumPlayerFragment$$Lambda$1 implements Action1 {
    private final String streamId;

    private PremiumPlayerFragment$$Lambda$1(String streamId) {
        this.streamId = streamId;
    }

    public static Action1 lambdaFactory$(String streamId) {
        return new PremiumPlayerFragment$$Lambda$1(streamId);
    }

    @Override
    public void call(Object result) {
        // The cast requires the emitted value to be a BaseResult; any other type throws
        // ClassCastException here.
        PremiumPlayerFragment._lambda$sendStopStreamRequest$0(this.streamId, (BaseResult) result);
    }
}

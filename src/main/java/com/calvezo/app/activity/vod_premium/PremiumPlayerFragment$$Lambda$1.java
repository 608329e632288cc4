package com.calvezo.app.activity.vod_premium;

import com.calvezo.app.api.model.premium.response.BaseResult;

import rx.functions.Action1;

/**
 * Success handler for the stop-stream request. It passes the captured string and the result, cast
 * to BaseResult, to a static fragment method.
 */
final class PremiumPlayerFragment$$Lambda$1 implements Action1 {
    private final String value;

    private PremiumPlayerFragment$$Lambda$1(String value) {
        this.value = value;
    }

    public static Action1 lambdaFactory$(String value) {
        return new PremiumPlayerFragment$$Lambda$1(value);
    }

    @Override
    public void call(Object result) {
        PremiumPlayerFragment._lambda$sendStopStreamRequest$0(this.value, (BaseResult) result);
    }
}

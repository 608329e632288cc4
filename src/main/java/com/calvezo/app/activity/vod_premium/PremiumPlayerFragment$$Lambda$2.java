package com.calvezo.app.activity.vod_premium;

import rx.functions.Action1;

/**
 * Error handler for the stop-stream request. It passes the captured string and the error, cast to
 * Throwable, to a static fragment method.
 */
final class PremiumPlayerFragment$$Lambda$2 implements Action1 {
    private final String value;

    private PremiumPlayerFragment$$Lambda$2(String value) {
        this.value = value;
    }

    public static Action1 lambdaFactory$(String value) {
        return new PremiumPlayerFragment$$Lambda$2(value);
    }

    @Override
    public void call(Object error) {
        PremiumPlayerFragment._lambda$sendStopStreamRequest$1(this.value, (Throwable) error);
    }
}

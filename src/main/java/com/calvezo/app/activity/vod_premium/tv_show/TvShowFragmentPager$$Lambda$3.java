package com.calvezo.app.activity.vod_premium.tv_show;

import rx.functions.Action1;

/**
 * Receives the failed request's error and hands it to the fragment, which shows the retry layer.
 */
final /* synthetic */ class TvShowFragmentPager$$Lambda$3 implements Action1 {
    private final TvShowFragmentPager arg$1;

    private TvShowFragmentPager$$Lambda$3(TvShowFragmentPager fragment) {
        this.arg$1 = fragment;
    }

    public static Action1 lambdaFactory$(TvShowFragmentPager fragment) {
        return new TvShowFragmentPager$$Lambda$3(fragment);
    }

    @Override
    public void call(Object error) {
        this.arg$1.onLoadingError((Throwable) error);
    }
}

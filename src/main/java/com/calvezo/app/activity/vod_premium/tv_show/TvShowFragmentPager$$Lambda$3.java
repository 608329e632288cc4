/*
 * Action1 used as the error callback of the TV show request. It casts the error to Throwable and
 * passes it to onLoadingError, which switches the fragment to its retry view.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import rx.functions.Action1;

final class TvShowFragmentPager$$Lambda$3 implements Action1 {
    private final TvShowFragmentPager fragment;

    private TvShowFragmentPager$$Lambda$3(TvShowFragmentPager fragment) {
        this.fragment = fragment;
    }

    public static Action1 lambdaFactory$(TvShowFragmentPager fragment) {
        return new TvShowFragmentPager$$Lambda$3(fragment);
    }

    @Override
    public void call(Object error) {
        this.fragment.onLoadingError((Throwable) error);
    }
}

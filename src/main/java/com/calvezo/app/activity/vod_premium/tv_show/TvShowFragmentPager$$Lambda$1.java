/*
 * Action0 that calls onLoadingStart on the captured pager fragment. fetchBundleContents passes it
 * to doOnSubscribe, so it runs when the TV show request is subscribed.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import rx.functions.Action0;

final class TvShowFragmentPager$$Lambda$1 implements Action0 {
    private final TvShowFragmentPager fragment;

    private TvShowFragmentPager$$Lambda$1(TvShowFragmentPager fragment) {
        this.fragment = fragment;
    }

    public static Action0 lambdaFactory$(TvShowFragmentPager fragment) {
        return new TvShowFragmentPager$$Lambda$1(fragment);
    }

    @Override
    public void call() {
        this.fragment.onLoadingStart();
    }
}

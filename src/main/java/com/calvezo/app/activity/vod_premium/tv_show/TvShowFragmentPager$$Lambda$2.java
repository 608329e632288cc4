/*
 * Action1 used as the success callback of the TV show request. It casts each emitted value to
 * TvShow and hands it to onLoadingFinish on the captured fragment.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import com.calvezo.app.api.model.premium.item_new.TvShow;

import rx.functions.Action1;

final class TvShowFragmentPager$$Lambda$2 implements Action1 {
    private final TvShowFragmentPager fragment;

    private TvShowFragmentPager$$Lambda$2(TvShowFragmentPager fragment) {
        this.fragment = fragment;
    }

    public static Action1 lambdaFactory$(TvShowFragmentPager fragment) {
        return new TvShowFragmentPager$$Lambda$2(fragment);
    }

    @Override
    public void call(Object result) {
        // A value of any other type fails here with ClassCastException.
        this.fragment.onLoadingFinish((TvShow) result);
    }
}

/*
 * Swipe-to-refresh listener that calls the static _lambda$onViewCreated$0 with the captured season
 * fragment on each pull.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import android.support.v4.widget.SwipeRefreshLayout;

final class TvShowFragmentSeason$$Lambda$1 implements SwipeRefreshLayout.OnRefreshListener {
    private final TvShowFragmentSeason fragment;

    private TvShowFragmentSeason$$Lambda$1(TvShowFragmentSeason fragment) {
        this.fragment = fragment;
    }

    public static SwipeRefreshLayout.OnRefreshListener lambdaFactory$(TvShowFragmentSeason fragment) {
        return new TvShowFragmentSeason$$Lambda$1(fragment);
    }

    @Override
    public void onRefresh() {
        TvShowFragmentSeason._lambda$onViewCreated$0(this.fragment);
    }
}

/*
 * Click listener that keeps one episode holder and passes each click, with the clicked view, to
 * TvShowEpisodePresenter._lambda$bind$1. Its constructor is private, so instances come only from
 * lambdaFactory$.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import android.view.View;

final class TvShowEpisodePresenter$$Lambda$2 implements View.OnClickListener {
    private final TvShowEpisodePresenter.TvShowEpisodeHolder holder;

    private TvShowEpisodePresenter$$Lambda$2(TvShowEpisodePresenter.TvShowEpisodeHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener lambdaFactory$(TvShowEpisodePresenter.TvShowEpisodeHolder holder) {
        return new TvShowEpisodePresenter$$Lambda$2(holder);
    }

    @Override
    public void onClick(View view) {
        TvShowEpisodePresenter._lambda$bind$1(this.holder, view);
    }
}

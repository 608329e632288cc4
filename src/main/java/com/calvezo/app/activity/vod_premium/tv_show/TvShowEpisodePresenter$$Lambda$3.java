/*
 * Layout-change listener that keeps one episode holder and forwards every layout change to
 * TvShowEpisodePresenter._lambda$bind$2. It passes the view and both its new and old bounds.
 * Instances come only from lambdaFactory$.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import android.view.View;

final class TvShowEpisodePresenter$$Lambda$3 implements View.OnLayoutChangeListener {
    private final TvShowEpisodePresenter.TvShowEpisodeHolder holder;

    private TvShowEpisodePresenter$$Lambda$3(TvShowEpisodePresenter.TvShowEpisodeHolder holder) {
        this.holder = holder;
    }

    public static View.OnLayoutChangeListener lambdaFactory$(TvShowEpisodePresenter.TvShowEpisodeHolder holder) {
        return new TvShowEpisodePresenter$$Lambda$3(holder);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // The arguments go through in the listener's own order: the four new edges, then the four
        // old ones.
        TvShowEpisodePresenter._lambda$bind$2(this.holder, view, left, top, right, bottom, oldLeft, oldTop, oldRight,
                oldBottom);
    }
}

package com.calvezo.app.activity.vod_premium.tv_show;

import android.view.View;

/**
 * Layout-change listener that passes the view and all eight new and old bounds unchanged to the
 * presenter, along with the holder it was created for.
 */
final /* synthetic */ class TvShowEpisodePresenter$$Lambda$3 implements View.OnLayoutChangeListener {
    private final TvShowEpisodePresenter.TvShowEpisodeHolder arg$1;

    private TvShowEpisodePresenter$$Lambda$3(TvShowEpisodePresenter.TvShowEpisodeHolder holder) {
        this.arg$1 = holder;
    }

    public static View.OnLayoutChangeListener lambdaFactory$(TvShowEpisodePresenter.TvShowEpisodeHolder holder) {
        return new TvShowEpisodePresenter$$Lambda$3(holder);
    }

    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        TvShowEpisodePresenter._lambda$bind$2(this.arg$1, view, i, i2, i3, i4, i5, i6, i7, i8);
    }
}

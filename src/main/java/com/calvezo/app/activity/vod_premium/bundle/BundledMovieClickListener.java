/*
 * Click listener tied to one BundledMovie: each click passes that movie and the clicked view to
 * BundleContentPresenter.bindClick, and instances come only from create.
 */
package com.calvezo.app.activity.vod_premium.bundle;

import android.view.View;

import com.calvezo.app.api.model.premium.item_new.BundledMovie;

final class BundledMovieClickListener implements View.OnClickListener {

    private final BundledMovie movie;

    private BundledMovieClickListener(BundledMovie movie) {
        this.movie = movie;
    }

    public static View.OnClickListener create(BundledMovie movie) {
        return new BundledMovieClickListener(movie);
    }

    @Override
    public void onClick(View v) {
        BundleContentPresenter.bindClick(movie, v);
    }
}

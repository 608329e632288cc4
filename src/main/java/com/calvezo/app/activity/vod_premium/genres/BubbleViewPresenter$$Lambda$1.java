/*
 * Click listener that keeps one Genre and forwards it, with the clicked view, to
 * BubbleViewPresenter._lambda$bind$0; each lambdaFactory$ call makes a new listener.
 */
package com.calvezo.app.activity.vod_premium.genres;

import android.view.View;

import com.calvezo.app.api.model.premium.genre.Genre;

final class BubbleViewPresenter$$Lambda$1 implements View.OnClickListener {
    private final Genre genre;

    private BubbleViewPresenter$$Lambda$1(Genre genre) {
        this.genre = genre;
    }

    public static View.OnClickListener lambdaFactory$(Genre genre) {
        return new BubbleViewPresenter$$Lambda$1(genre);
    }

    @Override
    public void onClick(View view) {
        BubbleViewPresenter._lambda$bind$0(this.genre, view);
    }
}

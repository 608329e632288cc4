/*
 * Click listener that keeps one Genre and forwards it, with the clicked view, to
 * PremiumGenresAdapter._lambda$onBindViewHolder$0; each lambdaFactory$ call makes a new listener.
 */
package com.calvezo.app.activity.vod_premium.genres;

import android.view.View;

import com.calvezo.app.api.model.premium.genre.Genre;

final class PremiumGenresAdapter$$Lambda$1 implements View.OnClickListener {
    private final Genre genre;

    private PremiumGenresAdapter$$Lambda$1(Genre genre) {
        this.genre = genre;
    }

    public static View.OnClickListener lambdaFactory$(Genre genre) {
        return new PremiumGenresAdapter$$Lambda$1(genre);
    }

    @Override
    public void onClick(View view) {
        PremiumGenresAdapter._lambda$onBindViewHolder$0(this.genre, view);
    }
}

/*
 * Pairs a genre with the data source of its titles for one home row; ShowcaseViewPresenter shows
 * the genre's name and hands the data source to the row's horizontal adapter.
 */
package com.calvezo.app.activity.vod_premium.home;

import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;
import com.calvezo.app.api.model.premium.genre.Genre;

/**
 * A row of the premium home: a genre and its titles.
 */
public class ShowcaseListRow {

    private final Genre mGenre;
    private final UniversalRecyclerViewDataSource mDataSource;

    public ShowcaseListRow(Genre genre, UniversalRecyclerViewDataSource dataSource) {
        mGenre = genre;
        mDataSource = dataSource;
    }

    public Genre getGenre() {
        return mGenre;
    }

    public UniversalRecyclerViewDataSource getDataSource() {
        return mDataSource;
    }
}

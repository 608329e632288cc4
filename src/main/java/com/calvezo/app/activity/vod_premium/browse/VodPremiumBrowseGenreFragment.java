/*
 * Browses a genre passed as a serializable argument, loading its titles through
 * GenreDataSourceFactory and naming the screen after it.
 */
package com.calvezo.app.activity.vod_premium.browse;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calvezo.app.activity.vod_premium.data_source.DataSourceFactory;
import com.calvezo.app.activity.vod_premium.data_source.GenreDataSourceFactory;
import com.calvezo.app.api.model.premium.genre.Genre;

/**
 * The titles of a genre and of the genres below it.
 */
public class VodPremiumBrowseGenreFragment extends VodPremiumBrowseFragment {

    private static final String ARG_GENRE = "genre";

    public static Fragment create(Genre genre) {
        Fragment fragment = new VodPremiumBrowseGenreFragment();
        Bundle args = new Bundle(1);
        // The genre is stored as a Serializable, so getGenre can read it back, and its name, with
        // no further request.
        args.putSerializable(ARG_GENRE, genre);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DataSourceFactory createDataSourceFactory() {
        return new GenreDataSourceFactory(getGenre());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than once, so the genre's name is restored whenever the
        // screen returns.
        setTitle(getGenre().getName());
    }

    private Genre getGenre() {
        return (Genre) getArguments().getSerializable(ARG_GENRE);
    }
}

package com.calvezo.app.source.identity;

import com.calvezo.app.api.model.vod.Movie;

/**
 * Names the video a data source plays.
 */
public class VodDataSourceIdentity {

    private final Movie mMovie;

    public VodDataSourceIdentity(Movie movie) {
        mMovie = movie;
    }
}

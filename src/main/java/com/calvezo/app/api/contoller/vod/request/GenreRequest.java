/*
 * RoboSpice request with no parameters that loads the video genres through API's blocking call on
 * the service thread.
 */
package com.calvezo.app.api.contoller.vod.request;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.vod.Genre;
import com.octo.android.robospice.request.SpiceRequest;

/**
 * Loads the genres of videos.
 */
public class GenreRequest extends SpiceRequest<Genre.List> {

    public GenreRequest() {
        super(Genre.List.class);
    }

    @Override
    public Genre.List loadDataFromNetwork() {
        return API.getInstance().getGenres();
    }
}

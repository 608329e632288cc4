/*
 * RoboSpice request that keeps the genre, heading and limit given at construction and passes them
 * unchanged to API's blocking call on the service thread.
 */
package com.calvezo.app.api.contoller.vod.request;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.vod.Header;
import com.octo.android.robospice.request.SpiceRequest;

/**
 * Loads a genre's videos under their headings (see {@link API#getVideos}).
 */
public class VideosRequest extends SpiceRequest<Header.List> {

    private final int mGenre;
    /**
     * May be null to get every heading, and the limit may be 0 for the server's first page.
     */
    private final String mHeader;
    private final int mLimit;

    public VideosRequest(int genre, String header, int limit) {
        super(Header.List.class);
        mGenre = genre;
        mHeader = header;
        mLimit = limit;
    }

    @Override
    public Header.List loadDataFromNetwork() {
        return API.getInstance().getVideos(mGenre, mHeader, mLimit);
    }
}

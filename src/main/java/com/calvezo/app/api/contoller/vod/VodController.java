package com.calvezo.app.api.contoller.vod;

import com.calvezo.app.api.model.vod.Genre;
import com.calvezo.app.api.model.vod.Header;
import com.calvezo.app.api.model.vod.Movie;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The server's video on demand calls.
 */
public interface VodController {

    @GET("/vod/genres")
    Genre.List getGenres();

    /**
     * @param header only the videos of this heading, or null for each heading
     * @param limit  the count of videos per heading, or 0 for the server's first page
     */
    @GET("/vod/genres/{id}/videos")
    Header.List getVideos(@Path("id") int genre, @Query("header") String header, @Query("limit") int limit);

    @GET("/vod/videos/{id}")
    Movie getMovie(@Path("id") int id);
}

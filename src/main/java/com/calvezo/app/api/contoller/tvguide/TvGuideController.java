/*
 * Retrofit interface of the TV guide and recordings. The two reads block and throw on failure,
 * while recording and marking deleted return Observables that post their form fields when
 * subscribed.
 */
package com.calvezo.app.api.contoller.tvguide;

import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.api.model.recording.RecordingsInfo;
import com.calvezo.app.api.model.tvguide.Programme;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/**
 * The server's TV guide and recordings calls.
 */
public interface TvGuideController {

    @GET("/tvguide/{channel}")
    Programme.List getTvGuide(@Path("channel") int channelId);

    @GET("/recordings")
    RecordingsInfo getRecordings();

    @FormUrlEncoded
    @POST("/recordings")
    Observable<Recording> record(@Field("channelId") int channelId, @Field("start") long start);

    /**
     * Deleting is a form POST that sets the flag, so the same call with false clears it.
     */
    @FormUrlEncoded
    @POST("/recordings/{id}")
    Observable<Recording> setDeleted(@Path("id") int id, @Field("deleted") boolean deleted);
}

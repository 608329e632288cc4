/*
 * Retrofit interface that the adapter turns into HTTP calls on the server's session, login and
 * live TV paths. Methods returning a plain model block the calling thread and throw RetrofitError
 * on failure, so they belong off the main thread; those returning an Observable send nothing until
 * subscribed.
 */
package com.calvezo.app.api.contoller;

import com.calvezo.app.api.model.ChannelInfo;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.User;
import com.calvezo.app.api.model.channel.ChannelList;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The server's session, login and live TV calls.
 */
public interface ApiController {

    /**
     * Each map entry becomes one form field of the body, so the server sees exactly the keys the
     * caller puts in the map.
     */
    @FormUrlEncoded
    @POST("/session")
    Session initSession(@FieldMap Map<String, String> device);

    @DELETE("/session")
    Observable<Response> closeSession();

    @FormUrlEncoded
    @POST("/session/location")
    Observable<Response> updateLocation(@Field("lat") double latitude, @Field("lon") double longitude);

    @FormUrlEncoded
    @POST("/login")
    User login(@Field("login") String login, @Field("password") String password);

    @GET("/channels")
    ChannelList getChannels();

    @GET("/channels/{id}")
    ChannelInfo getChannel(@Path("id") int id, @Query("quality") String quality);
}

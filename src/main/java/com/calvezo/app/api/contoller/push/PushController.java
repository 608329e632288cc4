/*
 * Retrofit interface that registers a push token sent as the body and unregisters it by path,
 * where the token string is URL-encoded. Each call goes out only when subscribed.
 */
package com.calvezo.app.api.contoller.push;

import com.calvezo.app.api.model.push.BaseResponse;
import com.calvezo.app.api.model.push.TokenDto;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/**
 * The server's push token calls.
 */
public interface PushController {

    @POST("/push/tokens")
    Observable<BaseResponse> register(@Body TokenDto token);

    @DELETE("/push/tokens/{token}")
    Observable<BaseResponse> unregister(@Path("token") String token);
}

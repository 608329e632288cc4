/*
 * Retrofit interface of the user's premium account, each call an Observable sent on subscription.
 * The answers use three different wrappers, ResponseData, Response and ResponseResult, so each
 * caller must unwrap by that call's own type. The write calls (register, authorize, the wishlist
 * changes and stream stop) all answer with a BaseResult inside Response.
 */
package com.calvezo.app.api.contoller.premium;

import com.calvezo.app.api.model.premium.auth.StatusResult;
import com.calvezo.app.api.model.premium.browse.UserLibrary;
import com.calvezo.app.api.model.premium.product.ProductProfile;
import com.calvezo.app.api.model.premium.request.StreamStopRequest;
import com.calvezo.app.api.model.premium.response.BaseResult;
import com.calvezo.app.api.model.premium.response.Response;
import com.calvezo.app.api.model.premium.response.ResponseData;
import com.calvezo.app.api.model.premium.response.ResponseResult;
import com.calvezo.app.api.model.premium.stream.StreamInfo;
import com.calvezo.app.api.model.premium.uv.UVUser;
import com.calvezo.app.api.model.premium.wishlist.WishlistResult;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The premium account's calls: status, registration and sign-in, library, wishlist and streams.
 */
interface UserPremiumController {

    @GET("/premium/user/status")
    Observable<ResponseData<StatusResult>> status();

    @POST("/premium/user/register")
    Observable<Response<BaseResult>> register();

    @POST("/premium/user/authorize")
    Observable<Response<BaseResult>> authorize();

    @GET("/premium/user/uv")
    Observable<Response<UVUser>> uvStatus();

    @GET("/premium/user/library")
    Observable<ResponseResult<UserLibrary>> getLibrary();

    /**
     * The query string comes out in parameter order: page first, then pageSize, filled from
     * perPage.
     */
    @GET("/premium/user/wishlist")
    Observable<Response<WishlistResult>> getWishlist(@Query("page") int page, @Query("pageSize") int perPage);

    /**
     * Adding uses PUT and removing uses DELETE on the same path, so both target one wishlist entry
     * per title id.
     */
    @PUT("/premium/user/wishlist/{id}")
    Observable<Response<BaseResult>> addTitleToWishlist(@Path("id") long titleId);

    @DELETE("/premium/user/wishlist/{id}")
    Observable<Response<BaseResult>> removeTitleFromWishlist(@Path("id") long titleId);

    /**
     * The product profile is sent as its string form, or left out of the URL when null.
     */
    @GET("/premium/user/streams/{id}")
    Observable<Response<StreamInfo>> getLastStreamInfo(@Path("id") long movieId, @Query("product") ProductProfile product);

    @POST("/premium/user/streams/stop")
    Observable<Response<BaseResult>> streamStop(@Body StreamStopRequest request);
}

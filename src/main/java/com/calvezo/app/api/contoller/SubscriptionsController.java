package com.calvezo.app.api.contoller;

import com.calvezo.app.api.model.Cart;
import com.calvezo.app.api.model.Subscription;

import java.util.Map;

import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * The server's subscriptions, cart and checkout calls.
 */
public interface SubscriptionsController {

    @GET("/subscriptions")
    Subscription.List getSubscriptions();

    @POST("/cart/{id}")
    Cart addToCart(@Path("id") int id);

    @DELETE("/cart/{id}")
    Cart removeFromCart(@Path("id") int id);

    /**
     * @return "url": the link to the payment page of the cart
     */
    @POST("/checkout")
    Map<String, String> checkout();
}

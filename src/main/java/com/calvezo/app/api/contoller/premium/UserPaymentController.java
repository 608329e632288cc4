/*
 * Retrofit interface of the payment flow: fetch the client token for the card form, list or add
 * saved cards, then buy and look a purchase up by its id. Each call returns an Observable of a
 * PaymentResponseResult and goes out only when subscribed.
 */
package com.calvezo.app.api.contoller.premium;

import com.calvezo.app.api.model.premium.payment.ClientKey;
import com.calvezo.app.api.model.premium.payment.PurchaseRequest;
import com.calvezo.app.api.model.premium.payment.PurchaseResponse;
import com.calvezo.app.api.model.premium.payment.UserCardRequest;
import com.calvezo.app.api.model.premium.payment.UserCreditCard;
import com.calvezo.app.api.model.premium.response.PaymentResponseResult;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/**
 * The payment calls: the card form's token, saved cards, purchases.
 */
interface UserPaymentController {

    @GET("/payment/token")
    Observable<PaymentResponseResult<ClientKey>> getClientToken();

    @GET("/payment/cards")
    Observable<PaymentResponseResult<List<UserCreditCard>>> getUserCards();

    /**
     * The request object is serialized as the request body by the adapter's converter.
     */
    @POST("/payment/cards")
    Observable<PaymentResponseResult<UserCreditCard>> createUserCard(@Body UserCardRequest request);

    @POST("/payment/purchases")
    Observable<PaymentResponseResult<PurchaseResponse>> purchase(@Body PurchaseRequest request);

    @GET("/payment/purchases/{id}")
    Observable<PaymentResponseResult<PurchaseResponse>> getPurchase(@Path("id") long purchaseId);
}

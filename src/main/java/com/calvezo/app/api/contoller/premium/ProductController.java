package com.calvezo.app.api.contoller.premium;

import com.calvezo.app.api.model.premium.payment.CountriesResponse;
import com.calvezo.app.api.model.premium.payment.ProductItem;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * What a purchase buys, and where cards can be billed.
 */
interface ProductController {

    /**
     * @param key the user's id in the DestinationUniqueId cookie
     */
    @GET("/home/products/{id}")
    Observable<ProductItem> getProductItem(@Path("id") long productId, @Query("movieId") long movieId,
                                           @Query("key") String key);

    @GET("/home/countries")
    Observable<CountriesResponse> getPaymentCountries();
}

package com.calvezo.app.api.adapter;

import retrofit.RestAdapter;

/**
 * The adapter of the payment calls: the app's server takes them too.
 */
public final class PaymentRestAdapterProvider {

    private PaymentRestAdapterProvider() {
    }

    public static RestAdapter obtain() {
        return ApiRestAdapterProvider.obtain();
    }
}

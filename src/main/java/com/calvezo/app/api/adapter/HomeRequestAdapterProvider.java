package com.calvezo.app.api.adapter;

import retrofit.RestAdapter;

/**
 * The adapter of the product and payment country calls: the app's server takes them too.
 */
public final class HomeRequestAdapterProvider {

    private HomeRequestAdapterProvider() {
    }

    public static RestAdapter obtain() {
        return ApiRestAdapterProvider.obtain();
    }
}

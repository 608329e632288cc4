package com.calvezo.app.api.adapter;

import retrofit.RestAdapter;

/**
 * The adapter of the premium catalog and premium account calls: the app's server takes them too.
 */
public final class PremiumRestAdapterProvider {

    private PremiumRestAdapterProvider() {
    }

    public static RestAdapter obtain() {
        return ApiRestAdapterProvider.obtain();
    }
}

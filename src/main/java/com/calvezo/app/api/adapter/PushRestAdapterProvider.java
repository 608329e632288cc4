package com.calvezo.app.api.adapter;

import retrofit.RestAdapter;

/**
 * The adapter of the push calls: the app's server takes them too.
 */
public final class PushRestAdapterProvider {

    private PushRestAdapterProvider() {
    }

    public static RestAdapter obtain() {
        return ApiRestAdapterProvider.obtain();
    }
}

package com.calvezo.app.api.adapter;

import com.calvezo.app.api.API;

import retrofit.RestAdapter;

/**
 * The one Retrofit adapter on {@link API#androidApiUrl}: each request says the device's languages.
 * Requests go through HttpURLConnection, so they share the app's cookie jar and its session cookie.
 */
public final class ApiRestAdapterProvider {

    private static RestAdapter sAdapter;

    private ApiRestAdapterProvider() {
    }

    public static synchronized RestAdapter obtain() {
        if (sAdapter == null) {
            sAdapter = new RestAdapter.Builder()
                    .setEndpoint(API.androidApiUrl)
                    .setRequestInterceptor(request ->
                            request.addHeader("Accept-Language", API.androidDeviceLanguage))
                    .build();
        }
        return sAdapter;
    }
}

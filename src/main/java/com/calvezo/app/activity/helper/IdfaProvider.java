package com.calvezo.app.activity.helper;

import android.content.Context;

import com.calvezo.util.Log;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Fetches the device's advertising id in the background and keeps it.
 */
public final class IdfaProvider {

    private static final String TAG = Log.makeLogTag(IdfaProvider.class);

    private static volatile AdvertisingIdClient.Info sIdfa;

    private IdfaProvider() {
    }

    public static void generateIdfa(Context context) {
        Context applicationContext = context.getApplicationContext();
        Observable.fromCallable(() -> AdvertisingIdClient.getAdvertisingIdInfo(applicationContext))
                .subscribeOn(Schedulers.io())
                .subscribe(info -> sIdfa = info,
                        throwable -> Log.w(TAG, "No advertising id", throwable));
    }

    /**
     * @return the advertising id, or null until it is fetched or when there is none
     */
    public static AdvertisingIdClient.Info getIdfa() {
        return sIdfa;
    }
}

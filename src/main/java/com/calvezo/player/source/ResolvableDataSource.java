package com.calvezo.player.source;

import com.calvezo.player.ads.customvars.CustomVars;

import rx.Observable;

/**
 * A source whose stream is looked up when it is opened: subscribing to it gives the data source
 * to play.
 */
public class ResolvableDataSource extends DataSource {

    private final Observable<DataSource> mObservable;

    public ResolvableDataSource(Observable<DataSource> observable, CustomVars customVars,
            boolean upnpEnabled, boolean adsEnabled, Object identity) {
        super(null);
        mObservable = observable;
        mCustomVars = customVars;
        mUpnpEnabled = upnpEnabled;
        mAdsEnabled = adsEnabled;
        mIdentity = identity;
    }

    public ResolvableDataSource(Observable<DataSource> observable, boolean upnpEnabled,
            boolean adsEnabled, Object identity) {
        this(observable, null, upnpEnabled, adsEnabled, identity);
    }

    public Observable<DataSource> resolve() {
        return mObservable;
    }
}

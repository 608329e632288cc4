package com.calvezo.app.activity.vod_premium.source.request;

import java.util.List;

import rx.Observable;

/**
 * Loads a whole list in one call.
 */
public interface LoadDataRequest<T> {

    Observable<List<T>> execute(boolean forceValidate);
}

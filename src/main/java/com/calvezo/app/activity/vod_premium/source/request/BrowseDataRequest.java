package com.calvezo.app.activity.vod_premium.source.request;

import com.calvezo.app.activity.vod_premium.source.response.Page;

import rx.Observable;

/**
 * Loads one page of a list; pages count from 1.
 */
public interface BrowseDataRequest<T> {

    Observable<? extends Page<? extends T>> execute(int page, int pageSize, boolean forceValidate);
}

package com.calvezo.app.api.service;

import android.app.Application;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;

/**
 * Runs the TV guide's, the recordings' and the video library's server requests off the main thread.
 * Their answers are always fresh, so it keeps no cache.
 */
public class TvGuideApiService extends SpiceService {

    @Override
    public CacheManager createCacheManager(Application application) {
        return new CacheManager();
    }
}

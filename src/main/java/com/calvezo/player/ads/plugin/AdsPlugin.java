package com.calvezo.player.ads.plugin;

import com.calvezo.player.ads.config.AdsConfig;
import com.calvezo.player.ads.customvars.CustomVars;

/**
 * Ads plugin interface (one plugin - can handle one ad request at a time).
 */
public interface AdsPlugin {

    /**
     * Start ad loading process.
     *
     * @param vars custom vars for this request
     */
    void requestAd(CustomVars vars);

    /**
     * Skip ad.
     */
    void skipAd();

    /**
     * Cancel ad loading process.
     */
    void cancelAdRequest();

    /**
     * Destroy plugin.
     */
    void destroy();

    /**
     * Get ads plugin config.
     *
     * @return config
     */
    AdsConfig getConfig();
}

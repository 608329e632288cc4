package com.calvezo.player.ads.config;

import java.util.Map;

/**
 * Generic configuration of ads. Contains timeout for skip and the custom vars template.
 */
public interface AdsConfig {

    /**
     * getSkipTime treats any negative value as no skip button, so a test for below zero covers
     * this sentinel too.
     */
    public static final int NO_SKIP_TIMEOUT = Integer.MIN_VALUE;

    /**
     * Checks if ads are enabled. False otherwise.
     */
    boolean isEnabled();

    /**
     * @return timeout when "skip" button should appear. Returns
     * NO_SKIP_TIMEOUT or negative value if timeout is not set and no "skip" button should be
     * displayed.
     */
    int getSkipTime();

    /**
     * Parameters to be added to request. Placeholders in the values are replaced by custom vars
     * values.
     */
    Map<String, String> getCustomVarsTemplate();

    void setCustomVarsTemplate(Map<String, String> customVarsTemplate);

    boolean isNoAdsViewEnabled();
}

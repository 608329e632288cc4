/*
 * Holds the Google IMA ads settings, centred on a VAST tag URL that must not be null, and builds
 * the per-request URL by passing that base URL and the encoded custom vars to
 * CustomVarsUtils.replaceCustomVars.
 */
package com.calvezo.player.ads.googleima;

import com.calvezo.player.ads.config.AbstractAdsConfig;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.customvars.CustomVarsUtils;
import com.google.common.base.Preconditions;

/**
 * Ads configuration for Google VAST ads
 */
public class ImaConfig extends AbstractAdsConfig {

    private final String mVastUrl;

    public ImaConfig(String vastUrl) {
        // A null URL fails here with IllegalArgumentException, so getVastUrl never returns null.
        Preconditions.checkArgument(vastUrl != null);
        mVastUrl = vastUrl;
    }

    public String getVastUrl() {
        return mVastUrl;
    }

    /**
     * Always true for this provider, whatever the other settings are.
     */
    @Override
    public boolean isNoAdsViewEnabled() {
        // by default, we hide stub ad view if plug-in for external provider
        return true;
    }

    @Override
    public String toString() {
        return "GoogleImaConfig{" +
                "enabled=" + isEnabled() +
                ", vastUrl=" + getVastUrl() +
                ", skipTime=" + getSkipTime() +
                ", customVars=" + getCustomVarsTemplate() +
                '}';
    }

    /**
     * This is only the first stage of URL building; ImaPlugin appends cust_params to this result
     * afterwards.
     */
    public String getVastUrl(CustomVars customVars) {
        return CustomVarsUtils.replaceCustomVars(getVastUrl(), CustomVarsUtils.encodeCustomVars(customVars));
    }
}

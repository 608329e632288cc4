package com.calvezo.player.ads.mopub;

import com.calvezo.player.ads.config.AbstractAdsConfig;

/**
 * Contains basic MoPub ads settings.
 */
public class MopubAdsConfig extends AbstractAdsConfig {

    private final String mLandscapeAdUnitId;
    private final String mPortraitAdUnitId;

    /**
     * Constructor.
     * @param landscapeAdUnitId ad unit id for the landscape orientation of a device.
     * @param portraitAdUnitId ad unit id for the portrait orientation of a device.
     */
    public MopubAdsConfig(String landscapeAdUnitId, String portraitAdUnitId) {
        mLandscapeAdUnitId = landscapeAdUnitId;
        mPortraitAdUnitId = portraitAdUnitId;
    }

    /**
     * Returns ad unit id for the landscape orientation.
     * @return
     */
    public String getLandscapeAdUnitId() {
        return mLandscapeAdUnitId;
    }

    /**
     * Returns ad unit id for the portrait orientation.
     * @return
     */
    public String getPortraitAdUnitId() {
        return mPortraitAdUnitId;
    }

    @Override
    public String toString() {
        // Only the two ad unit ids are printed; the inherited enabled, skip time and custom vars
        // settings are left out.
        return "MopubAdsConfig{" +
                "mLandscapeAdUnitId='" + mLandscapeAdUnitId + '\'' +
                ", mPortraitAdUnitId='" + mPortraitAdUnitId + '\'' +
                '}';
    }

}

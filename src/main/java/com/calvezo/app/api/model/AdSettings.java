/*
 * Holds the ad configuration a session carries, read through getters only; no method here changes
 * a field. Each flag switches one ad source on or off and pairs with the URL or ad unit ids that
 * source uses. equals compares every field, while hashCode mixes only four of them, which still
 * keeps equal objects on equal hashes.
 */
package com.calvezo.app.api.model;

import com.calvezo.player.ads.config.AdsConfig;

import java.util.Map;
import java.util.Objects;

/**
 * The session's settings of the player's ads: the video ads' VAST URL template, the interstitials'
 * ad units, each switched on or off, and the skip time (s) and custom vars template they share.
 */
public class AdSettings {

    private boolean imaEnabled;
    private String imaVastUrl;
    private boolean dfpEnabled;
    private String dfpAdUnitId;
    private boolean mopubEnabled;
    private String mopubLandscapeAdUnitId;
    private String mopubPortraitAdUnitId;
    /**
     * Starts at the player's no-skip constant, so settings that never receive a skip time keep
     * that value.
     */
    private int skipTime = AdsConfig.NO_SKIP_TIMEOUT;
    private Map<String, String> customVars;

    public boolean isImaEnabled() {
        return imaEnabled;
    }

    public String getImaVastUrl() {
        return imaVastUrl;
    }

    public boolean isDfpEnabled() {
        return dfpEnabled;
    }

    public String getDfpAdUnitId() {
        return dfpAdUnitId;
    }

    public boolean isMopubEnabled() {
        return mopubEnabled;
    }

    public String getMopubLandscapeAdUnitId() {
        return mopubLandscapeAdUnitId;
    }

    public String getMopubPortraitAdUnitId() {
        return mopubPortraitAdUnitId;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public Map<String, String> getCustomVars() {
        return customVars;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so a null argument returns false without a separate check;
        // an instance of a subclass can still compare equal.
        if (!(o instanceof AdSettings)) {
            return false;
        }
        AdSettings that = (AdSettings) o;
        return imaEnabled == that.imaEnabled && dfpEnabled == that.dfpEnabled
                && mopubEnabled == that.mopubEnabled && skipTime == that.skipTime
                && Objects.equals(imaVastUrl, that.imaVastUrl) && Objects.equals(dfpAdUnitId, that.dfpAdUnitId)
                && Objects.equals(mopubLandscapeAdUnitId, that.mopubLandscapeAdUnitId)
                && Objects.equals(mopubPortraitAdUnitId, that.mopubPortraitAdUnitId)
                && Objects.equals(customVars, that.customVars);
    }

    @Override
    public int hashCode() {
        // Using fewer fields than equals is allowed: two settings that differ only in imaEnabled
        // are unequal yet share a hash.
        return Objects.hash(imaVastUrl, dfpAdUnitId, mopubLandscapeAdUnitId, skipTime);
    }
}

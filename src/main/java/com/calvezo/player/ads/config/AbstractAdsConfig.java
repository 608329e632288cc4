/*
 * Base ads configuration that stores the enabled flag, the skip time and the custom vars template,
 * and fills that template with values for a request. Defaults are enabled, NO_SKIP_TIMEOUT and an
 * empty template, and the no-ads view is reported off.
 */
package com.calvezo.player.ads.config;

import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.customvars.CustomVarsUtils;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAdsConfig implements AdsConfig {

    private int mSkipTime = NO_SKIP_TIMEOUT;

    private boolean mEnabled = true;

    private Map<String, String> mCustomVarsTemplate = new HashMap<>();

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public int getSkipTime() {
        return mSkipTime;
    }

    public void setSkipTime(int skipTime) {
        mSkipTime = skipTime;
    }

    @Override
    public Map<String, String> getCustomVarsTemplate() {
        return mCustomVarsTemplate;
    }

    @Override
    public boolean isNoAdsViewEnabled() {
        return false;
    }

    @Override
    public void setCustomVarsTemplate(Map<String, String> customVarsTemplate) {
        // A null template is replaced by an empty map, so this class's own state never yields a
        // null template.
        if (customVarsTemplate == null) {
            mCustomVarsTemplate = Maps.newHashMap();
        } else {
            mCustomVarsTemplate = customVarsTemplate;
        }
    }

    /**
     * Generates custom vars using the template and values.
     */
    public Map<String, String> getCustomVarsFilledByTemplate(CustomVars values) {
        Map<String, String> varsTemplate = getCustomVarsTemplate();
        Map<String, String> outVars = Maps.newHashMap();
        if (varsTemplate != null) {
            for (Map.Entry<String, String> templateVar : varsTemplate.entrySet()) {
                // Entries whose filled value is null are dropped. With template {ch={channelId}}
                // and CHANNEL_ID=42 the result is {ch=42}. Without a CHANNEL_ID value the
                // placeholder is removed and the string becomes empty, so replaceCustomVars
                // returns null and ch is left out.
                String fill = CustomVarsUtils.replaceCustomVars(templateVar.getValue(), values);
                if (fill != null) {
                    outVars.put(templateVar.getKey(), fill);
                }
            }
        }

        return outVars;
    }

    @Override
    public String toString() {
        return "AdsConfig{" +
                "enabled=" + mEnabled +
                ", skipTime=" + mSkipTime +
                ", customVars=" + mCustomVarsTemplate +
                '}';
    }
}

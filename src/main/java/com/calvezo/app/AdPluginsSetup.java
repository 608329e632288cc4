package com.calvezo.app;

import android.content.Context;

import com.calvezo.app.api.model.AdSettings;
import com.calvezo.app.event.ApiEvent;
import com.calvezo.app.event.ApiEventListener;
import com.calvezo.player.ads.AdsManager;
import com.calvezo.player.ads.config.AbstractAdsConfig;
import com.calvezo.player.ads.googleima.ImaConfig;
import com.calvezo.player.ads.googleima.ImaPluginFactory;
import com.calvezo.player.ads.interstitial.DfpInterstitialAdsConfig;
import com.calvezo.player.ads.interstitial.DfpInterstitialAdsPluginFactory;
import com.calvezo.player.ads.mopub.MopubAdsConfig;
import com.calvezo.player.ads.mopub.MopubInterstitialPluginFactory;
import com.calvezo.player.ads.plugin.AdsPluginFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the ads manager the plugin factories of each new session's ad settings, each enabled as
 * they say. Settings equal to the last ones keep the factories, and so the players' plugins.
 */
public class AdPluginsSetup implements ApiEventListener.SessionInit {

    private final Context mContext;
    private AdSettings mSettings;

    AdPluginsSetup(Context context) {
        mContext = context;
    }

    @Override
    public void onEventMainThread(ApiEvent.SessionInit event) {
        AdSettings ads = event.getSession().getAds();
        if (ads.equals(mSettings)) {
            return;
        }
        mSettings = ads;
        List<AdsPluginFactory> factories = new ArrayList<>();
        if (ads.getImaVastUrl() != null) {
            factories.add(new ImaPluginFactory(configure(new ImaConfig(ads.getImaVastUrl()), ads.isImaEnabled())));
        }
        factories.add(new DfpInterstitialAdsPluginFactory(mContext,
                configure(new DfpInterstitialAdsConfig(ads.getDfpAdUnitId()), ads.isDfpEnabled())));
        factories.add(new MopubInterstitialPluginFactory(configure(new MopubAdsConfig(
                ads.getMopubLandscapeAdUnitId(), ads.getMopubPortraitAdUnitId()), ads.isMopubEnabled())));
        AdsManager.getInstance().replacePluginFactories(factories);
    }

    private <C extends AbstractAdsConfig> C configure(C config, boolean enabled) {
        config.setEnabled(enabled);
        config.setSkipTime(mSettings.getSkipTime());
        config.setCustomVarsTemplate(mSettings.getCustomVars());
        return config;
    }
}

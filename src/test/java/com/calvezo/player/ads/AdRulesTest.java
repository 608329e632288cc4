/*
 * Covers several ad rules: ImaConfig filling the VAST URL and the custom-vars template,
 * placeholder matching under a Turkish locale, two interstitial plugins where a stale request
 * fails, AdsManager taking a plugin away from an AdsProvider when its factories are cleared, and
 * the AdLayerView skip button countdown. Ad events are observed through an EventBus subscriber,
 * Events, which keeps their types in order.
 */
package com.calvezo.player.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.calvezo.player.R;
import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.customvars.MetaKey;
import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.event.AdsPluginEvent;
import com.calvezo.player.ads.googleima.ImaConfig;
import com.calvezo.player.ads.interstitial.DfpInterstitialAdsConfig;
import com.calvezo.player.ads.interstitial.DfpInterstitialAdsPluginFactory;
import com.calvezo.player.ads.mopub.MopubAdsConfig;
import com.calvezo.player.ads.mopub.MopubInterstitialPluginFactory;
import com.calvezo.player.ads.plugin.AdsPlugin;
import com.calvezo.player.ads.plugin.AdsPluginFactory;
import com.calvezo.player.controller.overlay.layer.ad.AdLayerView;
import com.calvezo.player.core.event.PlayerEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    @Test
    public void vastUrlAndTemplateTakeTheVarsEncodedAndDropUnknownPlaceholders() {
        // The title holds a space, an ampersand and a non-ASCII letter so that URL encoding of
        // each can be checked.
        CustomVars vars = new CustomVars.Builder().put(MetaKey.TITLE, "Tom & Jerry é").put(MetaKey.CHANNEL_ID, "7").build();
        ImaConfig config = new ImaConfig("http://ads/v?t={Title}&c={channelid}&x={nothing}");
        // Trace: "Tom & Jerry é" becomes Tom+%26+Jerry+%C3%A9 (space as +, & as %26, é as its two
        // UTF-8 bytes); {Title} fills although its case differs from {title} in the template
        // below, and the unknown {nothing} becomes empty, leaving "x=".
        assertEquals("http://ads/v?t=Tom+%26+Jerry+%C3%A9&c=7&x=", config.getVastUrl(vars));
        // A URL without placeholders and empty vars comes back unchanged.
        assertEquals("http://ads/v", new ImaConfig("http://ads/v").getVastUrl(new CustomVars.Builder().build()));

        Map<String, String> template = new HashMap<>();
        template.put("t", "{title} ({channelid})");
        template.put("w", "{width}");
        config.setCustomVarsTemplate(template);
        // Template values are filled without encoding, and the "w" entry, whose only placeholder
        // {width} has no value, is left out of the result instead of being kept empty.
        assertEquals(Map.of("t", "Tom & Jerry é (7)"), config.getCustomVarsFilledByTemplate(vars));
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void placeholdersWithAnIAreFilledInTurkish() {
        CustomVars vars = new CustomVars.Builder().put(MetaKey.CHANNEL_ID, "7").build();
        assertEquals("http://ads/v?c=7", new ImaConfig("http://ads/v?c={channelid}").getVastUrl(vars));
    }

    /**
     * A public static class with a public onEvent method, the form the greenrobot EventBus looks
     * for on register.
     */
    public static class Events {
        final List<AdEventType> mTypes = new ArrayList<>();

        public void onEvent(AdsPluginEvent.AdEvent event) {
            mTypes.add(event.getEventType());
        }
    }

    /** Each interstitial's first ad fails to load after a second request; the second ad shows. */
    @Test
    public void outdatedInterstitialFailingLeavesTheNewerOneShown() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoPlayerFragment player = new VideoPlayerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(player, null).commitNow();
        // The config is asked for an ad unit id on each request, so each plugin's first request
        // gets "" and its second a real id ("/dfp", then "/mopub").
        Iterator<String> ids = List.of("", "/dfp", "", "/mopub").iterator();
        EventBus bus = new EventBus();
        Events events = new Events();
        bus.register(events);
        for (AdsPluginFactory factory : List.of(
                new DfpInterstitialAdsPluginFactory(activity, new DfpInterstitialAdsConfig(null) {
                    @Override
                    public String getAdUnitId() {
                        return ids.next();
                    }
                }),
                new MopubInterstitialPluginFactory(new MopubAdsConfig(null, null) {
                    @Override
                    public String getPortraitAdUnitId() {
                        return ids.next();
                    }
                }))) {
            // Both plugins share the fragment and the bus, so the events of both reach the same
            // Events.
            AdsPlugin plugin = factory.create(player, bus, null);
            plugin.requestAd(new CustomVars.Builder().build());
            plugin.requestAd(new CustomVars.Builder().build());
            // Idling lets both requests of this plugin finish before the next factory runs.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(events.mTypes.contains(AdEventType.ERROR));
        // One STARTED per plugin, from its second request, and no ERROR from its failed first one.
        assertEquals(2, Collections.frequency(events.mTypes, AdEventType.STARTED));
    }

    @Test
    public void pluginOfARemovedFactoryIsDestroyed() {
        // The factory is added to the shared AdsManager, so the AdsProvider built next gets a
        // plugin from it, which shows up as a subscriber for PlayerEvent.Complete on the bus.
        AdsManager.getInstance().addPluginFactory(new DfpInterstitialAdsPluginFactory(RuntimeEnvironment.getApplication(),
                new DfpInterstitialAdsConfig("/dfp")));
        EventBus bus = new EventBus();
        AdsProvider provider = new AdsProvider(new VideoPlayerFragment(), bus, null);
        assertTrue(bus.hasSubscriberForEvent(PlayerEvent.Complete.class));
        // Clearing the manager's plugins must unregister that plugin from the provider's bus.
        AdsManager.getInstance().clearPlugins();
        assertFalse(bus.hasSubscriberForEvent(PlayerEvent.Complete.class));
        provider.destroy();
    }

    @Test
    public void skipButtonCountsDownTheSkipTimeAndHidesWithoutOne() {
        AdLayerView layer = new AdLayerView(RuntimeEnvironment.getApplication(), new EventBus());
        Button skip = layer.findViewById(R.id.skip_button);
        ImaConfig config = new ImaConfig("http://ads/v");
        // With no skip time set, pausing content for an ad hides the skip button.
        layer.onAdEvent(new AdsPluginEvent.AdEvent(AdEventType.CONTENT_PAUSE_REQUESTED, config));
        assertEquals(View.GONE, skip.getVisibility());

        // Trace: skip time 3 shows "3"; STARTED begins the countdown, one second later it reads
        // "2" and is still disabled, two seconds more and it is enabled with the text "Skip ad".
        config.setSkipTime(3);
        layer.onAdEvent(new AdsPluginEvent.AdEvent(AdEventType.CONTENT_PAUSE_REQUESTED, config));
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("3", skip.getText().toString());
        layer.onAdEvent(new AdsPluginEvent.AdEvent(AdEventType.STARTED, config));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", skip.getText().toString());
        assertFalse(skip.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(skip.isEnabled());
        assertEquals("Skip ad", skip.getText().toString());
    }
}

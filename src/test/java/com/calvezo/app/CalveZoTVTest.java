/*
 * Robolectric boots the application from the manifest before each test, so these tests only read
 * what its start-up left in the static fields of API and in the ads manager's custom variables.
 */
package com.calvezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvezo.app.api.API;
import com.calvezo.player.ads.AdsManager;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.customvars.MetaKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start-up, as Robolectric boots the manifest's Application.
 */
@RunWith(RobolectricTestRunner.class)
public class CalveZoTVTest {

    /** A portrait 320x470 screen in English: the larger side is sent as the width. */
    @Test
    public void startUpFillsApiFieldsAndCustomVars() {
        assertEquals("en", API.androidDeviceLanguage);
        assertEquals("en_US", API.androidDeviceLocale);
        // API keeps the screen size in the order reported, while the custom variables below swap
        // the sides.
        assertEquals("320x470", API.androidScreenSize);
        assertEquals("http://127.0.0.1:18089/api", API.androidApiUrl);
        assertEquals("com.calvezo.android.atari", API.androidPackageName);
        // Start-up must also have created the receiver that getWifiStateReceiver returns.
        assertNotNull(CalveZoTV.getInstance().getWifiStateReceiver());

        CustomVars vars = AdsManager.getInstance().getCustomVarsProvider().getCustomVars();
        assertEquals("470", vars.get(MetaKey.WIDTH));
        assertEquals("320", vars.get(MetaKey.HEIGHT));
        assertEquals("2.4.3", vars.get(MetaKey.APP_VERSION));
        assertEquals("en_US", vars.get(MetaKey.LOCALE));
        // No user logs in here, so the variables are expected to mark a guest.
        assertEquals("true", vars.get(MetaKey.GUEST));
        assertNotNull(vars.get(MetaKey.TIMEZONE));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void frenchPrefersFrenchWithEnglishFallback() {
        // With a French locale, the language value lists French first and English as a
        // lower-weighted fallback, in the style of HTTP Accept-Language.
        assertEquals("fr,en; q=0.5", API.androidDeviceLanguage);
        assertEquals("fr_FR", API.androidDeviceLocale);
    }
}

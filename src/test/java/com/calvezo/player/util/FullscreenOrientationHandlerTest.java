/*
 * Checks that FullscreenOrientationHandler, starting from a portrait configuration, reports true
 * when the orientation turns landscape and false when it turns back, once per actual change.
 */
package com.calvezo.player.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The port qualifier makes portrait the starting orientation, so the first landscape configuration
 * is a change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "port")
public class FullscreenOrientationHandlerTest {

    @Test
    public void landscapeIsFullscreen() {
        List<Boolean> reports = new ArrayList<>();
        FullscreenOrientationHandler handler =
                new FullscreenOrientationHandler(RuntimeEnvironment.getApplication(), reports::add);
        Configuration config = new Configuration();

        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        handler.onConfigurationChanged(config);
        // A repeated landscape configuration is not reported again, which is why only two reports
        // are expected.
        handler.onConfigurationChanged(config);
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        handler.onConfigurationChanged(config);

        assertEquals(List.of(true, false), reports);
    }
}

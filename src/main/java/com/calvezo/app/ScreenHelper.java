package com.calvezo.app;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.calvezo.util.AndroidUtils;

/**
 * Detects the device's screen once at start-up and keeps its properties.
 */
public class ScreenHelper {

    /** A smaller side below this many pixels makes a low-screen device, which plays low quality. */
    private static final int LOW_SCREEN_PIXELS = 480;
    /** From this smallest width (dp) on, the channel list and the player share the screen. */
    private static final int BIG_SCREEN_DP = 720;

    private static int sWidth;
    private static int sHeight;
    private static boolean sLargeScreen;
    private static boolean sBig;

    public ScreenHelper(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        boolean television = (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK)
                == Configuration.UI_MODE_TYPE_TELEVISION;
        sLargeScreen = AndroidUtils.isTabletDevice(context);
        sBig = television || configuration.smallestScreenWidthDp >= BIG_SCREEN_DP;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sWidth = metrics.widthPixels;
        sHeight = metrics.heightPixels;
    }

    public static boolean isLargeScreen() {
        return sLargeScreen;
    }

    public static boolean isBig() {
        return sBig;
    }

    public static boolean isLowScreenDevice() {
        return Math.min(sWidth, sHeight) < LOW_SCREEN_PIXELS;
    }

    /**
     * @return the screen size as "width x height" in pixels, e.g. "1920x1080"
     */
    public static String getScreenResolution() {
        return sWidth + "x" + sHeight;
    }

    /**
     * @param context unused: the size is the one detected at start-up (callers pass null)
     */
    public static int getDisplayWidth(Context context) {
        return sWidth;
    }

    public static int getDisplayHeight(Context context) {
        return sHeight;
    }
}

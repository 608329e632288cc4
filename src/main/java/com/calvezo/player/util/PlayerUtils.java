package com.calvezo.player.util;

import java.util.Locale;

/**
 * Player helpers.
 */
public final class PlayerUtils {

    private PlayerUtils() {
    }

    /**
     * @return the time as h:mm:ss, e.g. 3725000 ms as "1:02:05"
     */
    public static String toTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}

/*
 * Static device and system checks plus a link opener; each reads the given context or the build
 * info on every call and keeps no cached state.
 */
package com.calvezo.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

public final class AndroidUtils {

    private static final String CALVEZO_STB_MANUFACTURER = "calvezo";

    private AndroidUtils() {
    }

    /**
     * @return true on a set-top box branded by CalveZo
     */
    public static boolean isCalvezoBrandedStb() {
        // Case-insensitive match on the manufacturer the build reports; a null manufacturer gives
        // false.
        return CALVEZO_STB_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isLockScreenPresented(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // With no keyguard service, the screen counts as unlocked.
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    public static boolean isTabletDevice(Context context) {
        // Masks out the size bits, so LARGE and XLARGE screens count, while NORMAL and SMALL do
        // not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when the context is not an activity; if nothing handles the URL, startActivity
        // throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Compares two values that may be null: two nulls are equal, a null and a value give {@code oneNull}.
     */
    public static boolean ternaryEquals(Object first, Object second, boolean oneNull) {
        if (first == null || second == null) {
            // Reached when at least one value is null: both null gives true, one null gives
            // oneNull.
            return first == second || oneNull;
        }
        return first.equals(second);
    }
}

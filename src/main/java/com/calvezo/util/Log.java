/*
 * Static wrappers that forward each call unchanged to the platform log; only debug has an overload
 * without a tag, and it logs under the fixed app tag.
 */
package com.calvezo.util;

/**
 * Logging facade over {@link android.util.Log}; messages without a tag go under the app's tag.
 */
public final class Log {

    private static final String APP_TAG = "CalveZo";

    private Log() {
    }

    public static String makeLogTag(Class<?> cls) {
        // Joins the app tag, a slash and the simple class name, so messages from each class can be
        // filtered apart, e.g. PlayerAdsTest gets its own tag under the app's.
        return APP_TAG + "/" + cls.getSimpleName();
    }

    public static void d(String message) {
        android.util.Log.d(APP_TAG, message);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable tr) {
        android.util.Log.w(tag, message, tr);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable tr) {
        android.util.Log.e(tag, message, tr);
    }

    public static void wtf(String tag, Throwable tr) {
        android.util.Log.wtf(tag, tr);
    }
}

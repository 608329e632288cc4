package com.calvezo.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences.
 */
public final class PrefUtils {

    private static final String PREFS = "calvezo";
    private static final String DRAWER_LEARNED = "drawer_learned";
    private static final String LOGIN = "login";
    private static final String PASSWORD = "password";
    private static final String PERMISSION_ASKED = "permission_asked_";

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * @return true once the user has opened the navigation drawer
     */
    public static boolean isDrawerLearned(Context context) {
        return prefs(context).getBoolean(DRAWER_LEARNED, false);
    }

    public static void setDrawerLearned(Context context) {
        prefs(context).edit().putBoolean(DRAWER_LEARNED, true).apply();
    }

    /**
     * @return the login saved by the last successful login, or null
     */
    public static String getLogin(Context context) {
        return prefs(context).getString(LOGIN, null);
    }

    public static String getPassword(Context context) {
        return prefs(context).getString(PASSWORD, null);
    }

    /**
     * Saves the credentials the channel list's init logs in with; null logins clear them.
     */
    public static void setCredentials(Context context, String login, String password) {
        prefs(context).edit().putString(LOGIN, login).putString(PASSWORD, password).apply();
    }

    /**
     * @return true once the app has asked for the permission
     */
    public static boolean isPermissionAsked(Context context, String permission) {
        return prefs(context).getBoolean(PERMISSION_ASKED + permission, false);
    }

    public static void setPermissionAsked(Context context, String permission) {
        prefs(context).edit().putBoolean(PERMISSION_ASKED + permission, true).apply();
    }
}

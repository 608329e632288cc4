package com.google.ads.mediation.admob;

/**
 * Stand-in for Google Play services ads' AdMob adapter, named by the app only as the key of a
 * request's extras.
 */
public final class AdMobAdapter {
}

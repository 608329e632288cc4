package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Play services ads' extras of an ad network.
 */
public interface NetworkExtras {
}

package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

/**
 * Stand-in for Google Play services ads' AdMob targeting extras.
 */
public final class AdMobExtras implements NetworkExtras {

    private final Bundle mExtras;

    public AdMobExtras(Bundle extras) {
        mExtras = extras;
    }
}

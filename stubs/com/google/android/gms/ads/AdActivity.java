package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Play services ads' ad activity, which the app's manifest declares: shows the
 * opened interstitial, a plain coloured screen, until a tap or Back closes it.
 */
public class AdActivity extends Activity {

    static final String EXTRA_AD_UNIT_ID = "ad_unit_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView ad = new TextView(this);
        ad.setText("Ad " + getIntent().getStringExtra(EXTRA_AD_UNIT_ID) + "\nTap to close");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(255, 193, 7));
        ad.setTextColor(Color.BLACK);
        ad.setOnClickListener(view -> finish());
        setContentView(ad);
    }

    @Override
    protected void onDestroy() {
        InterstitialAd.onClosed();
        super.onDestroy();
    }
}

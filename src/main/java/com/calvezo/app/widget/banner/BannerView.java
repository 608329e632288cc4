/*
 * Common frame for a banner ad. The ad view is hidden as soon as it is added, and subclasses
 * register a load listener that makes it visible once an ad arrives. destroy, loadAd, pause and
 * resume are left to subclasses.
 */
package com.calvezo.app.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BannerView extends FrameLayout {
    public abstract void destroy();

    public abstract void loadAd();

    public abstract void pause();

    public abstract void resume();

    protected abstract void setAdLoadListener(AdLoadListener listener);

    BannerView(Context context, View adView) {
        super(context);
        // Hidden from the start, so a GONE ad view takes no space before the first ad loads.
        adView.setVisibility(View.GONE);
        addView(adView);
    }

    protected AdLoadListener getShowOnLoadListener() {
        return new AdLoadListener() {
            @Override
            public void onAdLoaded(View adView) {
                adView.setVisibility(View.VISIBLE);
            }
        };
    }

    interface AdLoadListener {
        void onAdLoaded(View adView);
    }
}

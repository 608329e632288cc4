/*
 * Keeps the first child of a MoPub banner container, which is the ad content, in step with the
 * container's own visibility, both when that visibility changes and when new ad content is set.
 */
package com.calvezo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mopub.mobileads.MoPubView;

public class BaseMopubView extends MoPubView {
    public BaseMopubView(Context context) {
        super(context, null);
    }

    public BaseMopubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        // Compared before the super call, because afterwards getVisibility already returns the new
        // value and the test would always be false.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed) {
            setBannerVisibility(visibility);
        }
    }

    private void setBannerVisibility(int visibility) {
        View view = getChildAt(0);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void setAdContentView(View view) {
        super.setAdContentView(view);
        // do in future
        post(new Runnable() {
            @Override
            public void run() {
                setBannerVisibility(getVisibility());
            }
        });
    }
}

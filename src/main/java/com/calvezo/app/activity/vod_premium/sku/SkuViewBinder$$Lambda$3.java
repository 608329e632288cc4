/*
 * Turns a View click into a call to SkuViewBinder's bindPlayBubble lambda, passing the clicked
 * view and the PlayEvent captured when the listener was created.
 */
package com.calvezo.app.activity.vod_premium.sku;

import android.view.View;

import com.calvezo.app.activity.vod_premium.event.PlayEvent;

final class SkuViewBinder$$Lambda$3 implements View.OnClickListener {

    private final PlayEvent event;

    private SkuViewBinder$$Lambda$3(PlayEvent event) {
        this.event = event;
    }

    public static View.OnClickListener lambdaFactory$(PlayEvent event) {
        return new SkuViewBinder$$Lambda$3(event);
    }

    @Override
    public void onClick(View v) {
        SkuViewBinder._lambda$bindPlayBubble$2(event, v);
    }
}

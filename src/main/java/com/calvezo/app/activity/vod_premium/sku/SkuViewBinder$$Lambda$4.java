/*
 * Click listener that forwards the clicked view and a PurchaseEvent fixed at creation to
 * SkuViewBinder's bindSingleSku lambda; each factory call yields a separate listener tied to its
 * own event.
 */
package com.calvezo.app.activity.vod_premium.sku;

import android.view.View;

import com.calvezo.app.activity.vod_premium.event.PurchaseEvent;

final class SkuViewBinder$$Lambda$4 implements View.OnClickListener {

    private final PurchaseEvent event;

    private SkuViewBinder$$Lambda$4(PurchaseEvent event) {
        this.event = event;
    }

    public static View.OnClickListener lambdaFactory$(PurchaseEvent event) {
        return new SkuViewBinder$$Lambda$4(event);
    }

    @Override
    public void onClick(View v) {
        SkuViewBinder._lambda$bindSingleSku$3(event, v);
    }
}

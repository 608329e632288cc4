/*
 * Click listener that passes the clicked view and the PurchaseListEvent captured by the factory to
 * SkuViewBinder's bindCollectionSku click lambda; each event gets a new listener.
 */
package com.calvezo.app.activity.vod_premium.sku;

import android.view.View;

import com.calvezo.app.activity.vod_premium.event.PurchaseListEvent;

final class SkuViewBinder$$Lambda$6 implements View.OnClickListener {

    private final PurchaseListEvent event;

    private SkuViewBinder$$Lambda$6(PurchaseListEvent event) {
        this.event = event;
    }

    public static View.OnClickListener lambdaFactory$(PurchaseListEvent event) {
        return new SkuViewBinder$$Lambda$6(event);
    }

    @Override
    public void onClick(View v) {
        SkuViewBinder._lambda$bindCollectionSku$5(event, v);
    }
}

/*
 * Turns a click on a purchased-bundle row into a call to the presenter's static click handler,
 * passing along the captured row holder so the handler knows which row was clicked.
 */
package com.calvezo.app.activity.vod_premium.tv_show.purchased;

import android.view.View;

final class PurchasedBundledItemsPresenter$$Lambda$1 implements View.OnClickListener {
    private final PurchasedBundledItemsPresenter.PurchasedBundleItemViewHolder holder;

    private PurchasedBundledItemsPresenter$$Lambda$1(PurchasedBundledItemsPresenter.PurchasedBundleItemViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Returns a new listener for every holder, and each listener is tied to exactly that holder.
     */
    public static View.OnClickListener lambdaFactory$(PurchasedBundledItemsPresenter.PurchasedBundleItemViewHolder holder) {
        return new PurchasedBundledItemsPresenter$$Lambda$1(holder);
    }

    public void onClick(View view) {
        PurchasedBundledItemsPresenter._lambda$bind$0(this.holder, view);
    }
}

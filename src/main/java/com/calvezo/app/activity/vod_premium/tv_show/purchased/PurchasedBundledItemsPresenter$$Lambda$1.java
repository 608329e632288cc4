package com.calvezo.app.activity.vod_premium.tv_show.purchased;

/**
 * Click listener that carries one view holder and forwards each click, with that holder and the
 * clicked view, to the static _lambda$bind$0.
 */
final class PurchasedBundledItemsPresenter$$Lambda$1 implements android.view.View.OnClickListener {
    private final com.calvezo.app.activity.vod_premium.tv_show.purchased.PurchasedBundledItemsPresenter.PurchasedBundleItemViewHolder arg$1;

    private PurchasedBundledItemsPresenter$$Lambda$1(com.calvezo.app.activity.vod_premium.tv_show.purchased.PurchasedBundledItemsPresenter.PurchasedBundleItemViewHolder holder) {
        this.arg$1 = holder;
    }

    /**
     * Each call makes a new listener bound to the given holder.
     */
    public static android.view.View.OnClickListener lambdaFactory$(com.calvezo.app.activity.vod_premium.tv_show.purchased.PurchasedBundledItemsPresenter.PurchasedBundleItemViewHolder holder) {
        return new PurchasedBundledItemsPresenter$$Lambda$1(holder);
    }

    public void onClick(android.view.View view) {
        PurchasedBundledItemsPresenter._lambda$bind$0(this.arg$1, view);
    }
}

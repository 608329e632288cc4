/*
 * Adapts a PremiumFragment into a query-submit listener. Each submitted query string is forwarded
 * unchanged to the fragment's submitSearch, so the fragment receives search submissions without
 * implementing the listener interface itself.
 */
package com.calvezo.app.activity.vod_premium;

import com.calvezo.app.activity.vod_premium.search.OnQueryTextListener;

final class PremiumFragment$$Lambda$1 implements OnQueryTextListener.OnQueryTextSubmitListener {
    private final PremiumFragment fragment;

    private PremiumFragment$$Lambda$1(PremiumFragment premiumFragment) {
        this.fragment = premiumFragment;
    }

    public static OnQueryTextListener.OnQueryTextSubmitListener lambdaFactory$(PremiumFragment premiumFragment) {
        return new PremiumFragment$$Lambda$1(premiumFragment);
    }

    @Override
    public void onQueryTextSubmit(String query) {
        this.fragment.submitSearch(query);
    }
}

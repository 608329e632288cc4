/*
 * Runnable that onLoadingFinish posts to the tab header view. When it runs, it calls the static
 * _lambda$onLoadingFinish$0 with the captured fragment, which links the tabs to the pager.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

final class TvShowFragmentPager$$Lambda$4 implements Runnable {
    private final TvShowFragmentPager fragment;

    private TvShowFragmentPager$$Lambda$4(TvShowFragmentPager fragment) {
        this.fragment = fragment;
    }

    public static Runnable lambdaFactory$(TvShowFragmentPager fragment) {
        return new TvShowFragmentPager$$Lambda$4(fragment);
    }

    @Override
    public void run() {
        TvShowFragmentPager._lambda$onLoadingFinish$0(this.fragment);
    }
}

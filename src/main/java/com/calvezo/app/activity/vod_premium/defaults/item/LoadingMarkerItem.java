/*
 * Holds where the loading row sits and the action supplied by its maker. load runs that action, so
 * each call loads again.
 */
package com.calvezo.app.activity.vod_premium.defaults.item;

/**
 * The loading row; showing it loads what comes next.
 */
public class LoadingMarkerItem {

    private final LayoutSetting mLayoutSetting;
    private final Runnable mLoad;

    public LoadingMarkerItem(LayoutSetting layoutSetting, Runnable load) {
        mLayoutSetting = layoutSetting;
        mLoad = load;
    }

    public LayoutSetting getLayoutSetting() {
        return mLayoutSetting;
    }

    public void load() {
        mLoad.run();
    }
}

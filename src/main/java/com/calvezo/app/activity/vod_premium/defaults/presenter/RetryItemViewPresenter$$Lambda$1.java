/*
 * Click listener that holds the RetryMarkerItem it was made for and, on each click, passes that
 * item and the clicked view to RetryItemViewPresenter._lambda$bindHolder$0; lambdaFactory$ builds
 * a new listener on every call.
 */
package com.calvezo.app.activity.vod_premium.defaults.presenter;

import android.view.View;

import com.calvezo.app.activity.vod_premium.defaults.item.RetryMarkerItem;

final class RetryItemViewPresenter$$Lambda$1 implements View.OnClickListener {
    private final RetryMarkerItem item;

    private RetryItemViewPresenter$$Lambda$1(RetryMarkerItem item) {
        this.item = item;
    }

    public static View.OnClickListener lambdaFactory$(RetryMarkerItem item) {
        return new RetryItemViewPresenter$$Lambda$1(item);
    }

    @Override
    public void onClick(View view) {
        RetryItemViewPresenter._lambda$bindHolder$0(this.item, view);
    }
}

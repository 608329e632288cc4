/*
 * Click listener that holds one ShowcaseListRow and, on each click, passes that row and the
 * clicked view to ShowcaseViewPresenter's static handler. Its constructor is private, so instances
 * come only from lambdaFactory$.
 */
package com.calvezo.app.activity.vod_premium.home;

import android.view.View;

final class ShowcaseViewPresenter$$Lambda$1 implements View.OnClickListener {
    private final ShowcaseListRow row;

    private ShowcaseViewPresenter$$Lambda$1(ShowcaseListRow showcaseListRow) {
        this.row = showcaseListRow;
    }

    public static View.OnClickListener lambdaFactory$(ShowcaseListRow showcaseListRow) {
        return new ShowcaseViewPresenter$$Lambda$1(showcaseListRow);
    }

    @Override
    public void onClick(View view) {
        ShowcaseViewPresenter._lambda$bind$0(this.row, view);
    }
}

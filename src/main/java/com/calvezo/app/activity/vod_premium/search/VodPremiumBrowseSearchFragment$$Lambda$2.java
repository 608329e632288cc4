/*
 * Wraps a VodPremiumBrowseSearchFragment as an RxJava Action1 so that each emitted String is
 * passed to its handleSearchQuery method; each factory call builds a new wrapper holding the given
 * fragment.
 */
package com.calvezo.app.activity.vod_premium.search;

import rx.functions.Action1;

final class VodPremiumBrowseSearchFragment$$Lambda$2 implements Action1 {

    private final VodPremiumBrowseSearchFragment fragment;

    private VodPremiumBrowseSearchFragment$$Lambda$2(VodPremiumBrowseSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 lambdaFactory$(VodPremiumBrowseSearchFragment fragment) {
        return new VodPremiumBrowseSearchFragment$$Lambda$2(fragment);
    }

    @Override
    public void call(Object o) {
        // A value that is not a String fails this cast with ClassCastException before the fragment
        // is reached.
        fragment.handleSearchQuery((String) o);
    }
}

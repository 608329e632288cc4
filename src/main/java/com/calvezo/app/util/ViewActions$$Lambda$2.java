/*
 * A stateless ButterKnife.Setter shared as one static instance. set casts the value to Integer and
 * forwards view, value and index to ViewActions._lambda$static$0.
 */
package com.calvezo.app.util;

import android.view.View;

import butterknife.ButterKnife;

final class ViewActions$$Lambda$2 implements ButterKnife.Setter {
    private static final ViewActions$$Lambda$2 instance = new ViewActions$$Lambda$2();

    private ViewActions$$Lambda$2() {
    }

    public static ButterKnife.Setter lambdaFactory$() {
        return instance;
    }

    public void set(View view, Object obj, int i) {
        ViewActions._lambda$static$0(view, (Integer) obj, i);
    }
}

/*
 * A stateless ButterKnife.Setter shared as one static instance. set casts the view to RetryView
 * and the value to String, then forwards them with the index to ViewActions._lambda$static$1.
 */
package com.calvezo.app.util;

import android.view.View;

import butterknife.ButterKnife;

import com.calvezo.app.view.RetryView;

final class ViewActions$$Lambda$3 implements ButterKnife.Setter {
    private static final ViewActions$$Lambda$3 instance = new ViewActions$$Lambda$3();

    private ViewActions$$Lambda$3() {
    }

    public static ButterKnife.Setter lambdaFactory$() {
        return instance;
    }

    public void set(View view, Object obj, int i) {
        ViewActions._lambda$static$1((RetryView) view, (String) obj, i);
    }
}

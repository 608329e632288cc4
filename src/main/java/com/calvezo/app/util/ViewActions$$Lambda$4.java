/*
 * A stateless ButterKnife.Setter shared as one static instance. set casts the view to RecyclerView
 * and the value to Integer, then forwards them with the index to ViewActions._lambda$static$3.
 */
package com.calvezo.app.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

final class ViewActions$$Lambda$4 implements ButterKnife.Setter {
    private static final ViewActions$$Lambda$4 instance = new ViewActions$$Lambda$4();

    private ViewActions$$Lambda$4() {
    }

    public static ButterKnife.Setter lambdaFactory$() {
        return instance;
    }

    public void set(View view, Object obj, int i) {
        ViewActions._lambda$static$3((RecyclerView) view, (Integer) obj, i);
    }
}

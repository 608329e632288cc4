/*
 * Adapts SearchView to a one-method submit callback. A submit is passed on and reported as
 * handled, while text changes return false so SearchView keeps its own behaviour for them.
 */
package com.calvezo.app.activity.vod_premium.search;

import android.support.v7.widget.SearchView;

/**
 * Hands the query that a search view submits on.
 */
public class OnQueryTextListener implements SearchView.OnQueryTextListener {

    private final OnQueryTextSubmitListener mListener;

    public OnQueryTextListener(OnQueryTextSubmitListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mListener.onQueryTextSubmit(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    public interface OnQueryTextSubmitListener {
        void onQueryTextSubmit(String query);
    }
}

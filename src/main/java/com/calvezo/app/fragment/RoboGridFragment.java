/*
 * Base for grid screens. Subclasses supply the column count, the adapter and the request.
 * onViewCreated builds the grid from the first two, and onStart calls requestData, so the grid
 * reloads on every start.
 */
package com.calvezo.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.app.R;
import com.calvezo.app.fragment.vod.VodRoboFragment;

/**
 * A grid of what the server gives, asked for again each time the screen starts.
 */
public abstract class RoboGridFragment extends VodRoboFragment {

    protected RecyclerView mGridView;

    protected abstract int getSpanCount();

    protected abstract RecyclerView.Adapter getAdapter();

    /**
     * Sends the request whose answer fills the grid.
     */
    protected abstract void requestData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_robo_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (RecyclerView) view.findViewById(R.id.robo_content);
        mGridView.setLayoutManager(new GridLayoutManager(getActivity(), getSpanCount()));
        // getAdapter is called on each view creation, so it should return an adapter the subclass
        // keeps and that requestData fills.
        mGridView.setAdapter(getAdapter());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back to the screen reloads it. The
        // grid already exists here because onStart follows onViewCreated.
        requestData();
    }
}

/*
 * Shows, inside a MovieFragment, a horizontal row of titles taken from the parent's also-watched
 * data source, and opens a full grid on request. The arguments built in create carry the movie's
 * title id and name. onMoreClicked hands the same arguments to AllFragment, which builds its own
 * list with AlsoWatchedDataSourceFactory from that id instead of reusing the row's source.
 */
package com.calvezo.app.activity.vod_premium.also_watched;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumFragment;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;
import com.calvezo.app.activity.vod_premium.browse.GridSpacingItemDecoration;
import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseAdapter;
import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseFragment;
import com.calvezo.app.activity.vod_premium.data_source.AlsoWatchedDataSourceFactory;
import com.calvezo.app.activity.vod_premium.data_source.DataSourceFactory;
import com.calvezo.app.activity.vod_premium.movie.MovieFragment;

/**
 * A row of the titles that viewers of a movie also watched, below its screen; its header opens them
 * all. The list is the movie screen's.
 */
public class AlsoWatchedFragment extends android.support.v4.app.Fragment {

    private static final String KEY_TITLE_ID = "title_id";
    private static final String KEY_NAME = "name";

    RecyclerView mAlsoWatchedList;
    int mItemsHorizontalSpacing;

    public static AlsoWatchedFragment create(long movieTitleId, String movieName) {
        AlsoWatchedFragment fragment = new AlsoWatchedFragment();
        // The arguments come from createArgs, which a subclass may override to add or change
        // entries.
        fragment.setArguments(fragment.createArgs(movieTitleId, movieName));
        return fragment;
    }

    protected Bundle createArgs(long movieTitleId, String movieName) {
        // Capacity 2 matches the two entries put below.
        Bundle args = new Bundle(2);
        args.putLong(KEY_TITLE_ID, movieTitleId);
        args.putString(KEY_NAME, movieName);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.premium_also_watched, container, false);
        ButterKnife.bind(this, view);
        // true asks for the horizontal card layout this row needs.
        VodPremiumBrowseAdapter adapter = new VodPremiumBrowseAdapter(getActivity(), true);
        adapter.setDataSource(getAlsoWatchedDataSource());
        mAlsoWatchedList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // No vertical or top gap. The horizontal spacing is split between each card's two sides,
        // e.g. 16 px gives 8 on each side.
        mAlsoWatchedList.addItemDecoration(new GridSpacingItemDecoration(0, mItemsHorizontalSpacing, true));
        mAlsoWatchedList.setAdapter(adapter);
        return view;
    }

    protected UniversalRecyclerViewDataSource getAlsoWatchedDataSource() {
        // The parent must be a MovieFragment, or the cast throws ClassCastException. The row shows
        // the parent's own source, so both see the same loaded items.
        return ((MovieFragment) getParentFragment()).getAlsoWatchedDataSource();
    }

    /** Opens all the titles in a grid. */
    void onMoreClicked() {
        AllFragment fragment = new AllFragment();
        // The same bundle carries KEY_TITLE_ID, which AllFragment reads when it builds its
        // factory.
        fragment.setArguments(getArguments());
        PremiumFragment.show(getActivity(), fragment);
    }

    /**
     * All the titles that viewers of a movie also watched.
     */
    public static class AllFragment extends VodPremiumBrowseFragment {

        @Override
        protected DataSourceFactory createDataSourceFactory() {
            // A missing id reads as 0 through getLong.
            return new AlsoWatchedDataSourceFactory(getArguments().getLong(KEY_TITLE_ID));
        }

        @Override
        public void onResume() {
            super.onResume();
            // Set on every resume, not once, so the title is restored whenever the grid comes back
            // to the front.
            setTitle(R.string.premium_also_watched);
        }
    }
}

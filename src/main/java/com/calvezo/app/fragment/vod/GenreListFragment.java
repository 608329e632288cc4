/*
 * Shows the video-on-demand genres in a grid and scrolls to a selected genre. The selected Genre
 * is passed in through the create arguments or restored from saved state. onCreate stores that
 * choice in the adapter before any data arrives. requestData, the hook this class overrides, sends
 * one genre request with this fragment as listener. Success fills the adapter and scrolls to the
 * selection. Failure shows a message that depends on the error type. The selection is written back
 * on save so it survives recreation.
 */
package com.calvezo.app.fragment.vod;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvezo.app.R;
import com.calvezo.app.api.contoller.vod.request.GenreRequest;
import com.calvezo.app.api.model.vod.Genre;
import com.calvezo.app.fragment.RoboGridFragment;
import com.calvezo.app.fragment.vod.adapter.GenreAdapter;
import com.calvezo.util.Log;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

/**
 * The fragment is its own RequestListener, so genre results arrive in onRequestSuccess and
 * onRequestFailure below.
 */
public class GenreListFragment extends RoboGridFragment implements RequestListener<Genre.List> {
    private static final String TAG = Log.makeLogTag(GenreListFragment.class);

    private GenreAdapter mAdapter;
    private Bundle mRestoredState;

    /**
     * Stores the initially selected genre as a Parcelable argument, so the system can recreate the
     * fragment with it.
     */
    public static GenreListFragment create(Genre genre) {
        GenreListFragment f = new GenreListFragment();

        Bundle args = new Bundle();
        args.putParcelable(State.GENRE_SELECTED, genre);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new GenreAdapter();

        // Saved state wins over arguments, so a selection made after creation survives recreation.
        if (savedInstanceState != null) {
            parseArguments(savedInstanceState);
        } else {
            parseArguments(getArguments());
        }
    }

    @Override
    protected int getSpanCount() {
        return getResources().getInteger(R.integer.vod_grid_genre_item_span_size);
    }

    private void parseArguments(Bundle bundle) {
        if (bundle != null) {
            Genre genre = bundle.getParcelable(State.GENRE_SELECTED);
            if (genre != null) {
                mAdapter.setSelected(genre);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(State.GENRE_SELECTED, mAdapter.getSelectedGenre());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // May be null. When present, loadData prefers its saved genre over the adapter's current
        // selection.
        mRestoredState = savedInstanceState;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void requestData() {
        // Shows the loading view until a result arrives.
        setVisibleContent(VodRoboFragment.ContentView.LOADING);
        executeSpiceRequest(new GenreRequest(), this);
    }

    @Override
    public void onRequestSuccess(Genre.List list) {
        Log.i(TAG, "Genre request success: " + list);
        loadData(list);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Log.e(TAG, "Genre request failed.", spiceException);
        setVisibleContent(VodRoboFragment.ContentView.EMPTY_TEXT);
        // Text is chosen only when no genres are shown and the fragment is attached. Network and
        // no-network errors get the init message, and any other error gets the internal-error
        // text.
        if (mAdapter.isEmpty() && isAdded()) {
            boolean isServerRelatedError = (spiceException instanceof NetworkException)
                    || (spiceException instanceof NoNetworkException);
            setEmptyText(isServerRelatedError
                    ? R.string.api_error_init_message
                    : R.string.error_internal);
        }
    }

    private void loadData(List<Genre> data) {
        if (data == null || data.isEmpty()) {
            Log.w(TAG, "No data found!!!");
            setEmptyText(R.string.vod_genre_list_error_empty);

        } else if (mGridView != null) {
            mAdapter.setGenres(data);
            setVisibleContent(VodRoboFragment.ContentView.CONTENT);

            final Genre selectedGenre;
            if (mRestoredState != null) {
                selectedGenre = mRestoredState.getParcelable(State.GENRE_SELECTED);
            } else {
                selectedGenre = mAdapter.getSelectedGenre();
            }

            if (selectedGenre != null) {
                // indexOf relies on Genre equality between the saved genre and the freshly loaded
                // ones.
                final int position = mAdapter.getGenres().indexOf(selectedGenre);
                // Do a scroll post to the item in selected genre
                mGridView.post(new Runnable() {
                    @Override
                    public void run() {
                        final LinearLayoutManager layoutManager = (LinearLayoutManager) mGridView.getLayoutManager();
                        // The layout manager is cast to LinearLayoutManager, which
                        // GridLayoutManager extends. Offset 0 puts the genre at the top edge.
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                });
            }
        }
    }

    private static final class State {
        /**
         * Despite its wording, this key stores the selected Genre Parcelable itself, not a
         * position.
         */
        private static final String GENRE_SELECTED = "genrePositionSelected";
    }
}

/*
 * Shows the videos that one server request returns, grouped under headings, in a single column.
 * The static create methods store the genre, heading id and limit as arguments; requestData reads
 * them back, sends a VideosRequest and passes itself as the listener. On success the headings go
 * to a VideoListAdapter, and the fragment shows the list or a no-videos text; on failure it sets
 * an error text.
 */
package com.calvezo.app.fragment.vod;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.calvezo.app.R;
import com.calvezo.app.api.contoller.vod.request.VideosRequest;
import com.calvezo.app.api.model.vod.Genre;
import com.calvezo.app.api.model.vod.Header;
import com.calvezo.app.fragment.RoboGridFragment;
import com.calvezo.app.fragment.vod.adapter.VideoListAdapter;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * A genre's videos under their headings, or all the videos of one heading.
 */
public class VideoListFragment extends RoboGridFragment implements RequestListener<Header.List> {

    private static final String GENRE = "genre";
    private static final String HEADER = "header";
    private static final String LIMIT = "limit";

    private final VideoListAdapter mAdapter = new VideoListAdapter();

    public static VideoListFragment create(Genre genre) {
        // A genre alone has no heading id and a limit of 0, so the request covers the whole genre
        // under all its headings.
        return create(genre.getId(), null, 0);
    }

    /**
     * @return the list of all the videos under the heading
     */
    public static VideoListFragment create(Header header) {
        // The limit is the heading's total: for a heading with a total of 40, the request asks for
        // up to 40 of its videos, so the whole heading can be listed.
        return create(header.getGenre(), header.getId(), header.getTotal());
    }

    /**
     * The values go into the fragment's arguments because the framework keeps those when it
     * recreates the fragment, and requestData reads them from there.
     */
    private static VideoListFragment create(int genre, String header, int limit) {
        Bundle args = new Bundle();
        args.putInt(GENRE, genre);
        args.putString(HEADER, header);
        args.putInt(LIMIT, limit);
        VideoListFragment f = new VideoListFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getSpanCount() {
        // One column, so each heading and each video takes a full row.
        return 1;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void requestData() {
        // The loading state shows while the request is out, until one of the two callbacks below
        // changes it.
        setVisibleContent(ContentView.LOADING);
        Bundle args = getArguments();
        executeSpiceRequest(new VideosRequest(args.getInt(GENRE), args.getString(HEADER), args.getInt(LIMIT)), this);
    }

    @Override
    public void onRequestSuccess(Header.List headers) {
        // The adapter replaces all of its rows with these headings, so a second successful request
        // does not add to the first.
        mAdapter.setHeaders(headers);
        // The no-videos text is set before the state is chosen, so it is ready if the list turns
        // out empty.
        setEmptyText(R.string.vod_videos_empty);
        setVisibleContent(headers.isEmpty() ? ContentView.EMPTY_TEXT : ContentView.CONTENT);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // Only the error text is set here; the adapter keeps whatever rows it had before.
        setEmptyText(R.string.vod_videos_error);
    }
}

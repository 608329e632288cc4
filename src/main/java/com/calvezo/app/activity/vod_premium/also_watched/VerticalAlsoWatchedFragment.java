/*
 * Shows a movie's also-watched titles as a two-column vertical grid with pull-to-refresh and a
 * full-width header that opens more results. create stores the title id and name as arguments.
 * onCreateView inflates and binds the layout, builds a VodPremiumBrowseAdapter fed by the
 * inherited also-watched data source, and configures the grid. A swipe resets the adapter through
 * reloadData. onDestroyView resets the data source and drops the adapter.
 */
package com.calvezo.app.activity.vod_premium.also_watched;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.browse.GridSpacingItemDecoration;
import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseAdapter;

public class VerticalAlsoWatchedFragment extends AlsoWatchedFragment {
	/**
	 * Columns per grid row; through the span lookup, the header takes all of them.
	 */
	private static final int ALSO_WATCHED_LIST_SPAN_COUNT = 2;

	private UniversalRecyclerViewAdapter mAdapter;

	@BindView(R.id.recycler_view)
	RecyclerView mGridView;
	@BindView(R.id.swipe_to_refresh)
	SwipeRefreshLayout mSwipeRefreshLayout;

	public static VerticalAlsoWatchedFragment create(long movieTitleId, String movieName) {
		VerticalAlsoWatchedFragment fragment = new VerticalAlsoWatchedFragment();
		Bundle args = fragment.createArgs(movieTitleId, movieName);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_refreshable_recycler_view, container, false);
		ButterKnife.bind(this, view);
		mAdapter = new VodPremiumBrowseAdapter(getActivity(), false);
		mAdapter.setHeaderView(createHeaderView(inflater, container));
		mAdapter.setDataSource(getAlsoWatchedDataSource());
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2, R.color.swipe_refresh_3, R.color.swipe_refresh_4);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is stopped at once, and the reload then proceeds through the adapter
				// reset without further spinner updates.
				mSwipeRefreshLayout.setRefreshing(false);
				reloadData();
			}
		});
		mGridView.setHasFixedSize(false);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), ALSO_WATCHED_LIST_SPAN_COUNT, GridLayoutManager.VERTICAL, false);
		mGridView.setLayoutManager(layoutManager);
		mGridView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.premium_grid_spacing_vertical), getResources().getDimensionPixelSize(R.dimen.premium_grid_spacing_horizontal), true));
		mGridView.setAdapter(mAdapter);
		// The lookup wraps the manager's current one, so only position 0 changes. With a span
		// count of 2, position 0 gets span 2, and every other position keeps its default size.
		layoutManager.setSpanSizeLookup(createSpanSizeLookup(layoutManager.getSpanCount(), layoutManager.getSpanSizeLookup()));
		return view;
	}

	@Override
	public void onDestroyView() {
		// The data source is reset before the adapter is dropped. Nulling mAdapter makes a later
		// reloadData call do nothing.
		mAdapter.getDataSource().reset();
		mAdapter = null;
		mSwipeRefreshLayout.clearAnimation();
		super.onDestroyView();
	}

	private View createHeaderView(LayoutInflater inflater, @Nullable ViewGroup container) {
		View view = inflater.inflate(R.layout.premium_header_item, container, false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VerticalAlsoWatchedFragment.this.onMoreClicked();
			}
		});
		return view;
	}

	private void reloadData() {
		// Guards against refreshes that arrive after onDestroyView has cleared the adapter.
		if (null != mAdapter) {
			mAdapter.reset();
		}
	}

	/**
	 * spanCount is captured once, when the lookup is built, and all non-header positions defer to
	 * the original lookup.
	 */
	private GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final int spanCount, final GridLayoutManager.SpanSizeLookup original) {
		return new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// the header at position 0 spans the whole row
				return (0 == position) ? spanCount : original.getSpanSize(position);
			}
		};
	}

}

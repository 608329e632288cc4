/*
 * Base fragment that shows a pull-to-refresh grid of premium items, with each subclass supplying
 * the data source factory. onCreateView inflates and binds the views, then init builds the
 * adapter, the swipe handler, the grid layout and the spacing, and registers with the default
 * EventBus. onDestroyView calls destroy, which unregisters, resets the data source and drops the
 * adapter. Between those two points, a refresh swipe or an authorization event resets the adapter.
 */
package com.calvezo.app.activity.vod_premium.browse;

import android.content.res.Configuration;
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
import com.calvezo.app.activity.vod_premium.PremiumFragment;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;
import com.calvezo.app.activity.vod_premium.data_source.DataSourceFactory;
import com.calvezo.app.event.ApiEvent;
import com.calvezo.util.Log;

import de.greenrobot.event.EventBus;

public abstract class VodPremiumBrowseFragment extends PremiumFragment {

    private static final String TAG = Log.makeLogTag(VodPremiumBrowseFragment.class);

    @BindView(R.id.recycler_view)
    RecyclerView mGridView;
    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private UniversalRecyclerViewAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;

    /**
     * By default a new factory is created on each call and asked for a fresh source; subclasses
     * may override this to return a source directly.
     */
    protected UniversalRecyclerViewDataSource createDataSource() {
        return createDataSourceFactory().create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refreshable_recycler_view, container, false);
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    @Override
    public void onDestroyView() {
        destroy();

        super.onDestroyView();
    }

    /**
     * Subclasses return false to change the top spacing; init passes the negation of this value as
     * the decoration's third argument, so the default true passes false.
     */
    protected boolean hasItemSpacingAtTop() {
        return true;
    }

    private UniversalRecyclerViewAdapter createAdapter() {
        final UniversalRecyclerViewAdapter adapter = new VodPremiumBrowseAdapter(getActivity(), false);

        adapter.setDataSource(createDataSource());

        return adapter;
    }

    protected RecyclerView getGridView() {
        return mGridView;
    }

    protected UniversalRecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    protected abstract DataSourceFactory createDataSourceFactory();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The span count comes from an integer resource that can vary by configuration, so the
        // manager is updated and the decorations are invalidated to recompute spacing for the new
        // column count.
        int spanCount = getResources().getInteger(R.integer.premium_grid_browse_span_size);
        mGridLayoutManager.setSpanCount(spanCount);
        mGridView.invalidateItemDecorations();
    }

    private GridLayoutManager createLayoutManager() {
        int spanCount = getResources().getInteger(R.integer.premium_grid_browse_span_size);
        return new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);
    }

    private void init() {
        mAdapter = createAdapter();

        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.swipe_refresh_1,
                R.color.swipe_refresh_2,
                R.color.swipe_refresh_3,
                R.color.swipe_refresh_4);
        // The spinner is stopped at once, and the adapter is reset; the null check skips the reset
        // once destroy has cleared mAdapter.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (mAdapter != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.reset();
            }
        });

        mGridView.setHasFixedSize(false);
        mGridLayoutManager = createLayoutManager();
        mGridView.setLayoutManager(mGridLayoutManager);
        mGridView.addItemDecoration(new GridSpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.premium_grid_spacing_vertical),
                getResources().getDimensionPixelSize(R.dimen.premium_grid_spacing_horizontal),
                !hasItemSpacingAtTop()));
        mGridView.setAdapter(mAdapter);

        // Registration comes last, after mAdapter exists, so onEventMainThread can use it; destroy
        // must unregister to match.
        EventBus.getDefault().register(this);
    }

    private void destroy() {
        EventBus.getDefault().unregister(this);

        // This dereferences mAdapter, so destroy assumes init has run; the source is reset before
        // the reference is dropped.
        mAdapter.getDataSource().reset();
        mAdapter = null;

        mSwipeRefreshLayout.clearAnimation();
    }

    /**
     * EventBus delivers this on the main thread; the null check ignores events that arrive after
     * destroy has cleared the adapter.
     */
    public void onEventMainThread(ApiEvent.AuthorizationChanged event) {
        // Perform Android lifecycle soft check.
        if (mAdapter != null) {
            mAdapter.reset();
        }
    }
}

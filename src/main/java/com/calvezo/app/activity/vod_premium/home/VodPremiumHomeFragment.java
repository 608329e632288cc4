/*
 * Shows the premium home screen as a vertical list. Its rows come from a homepage data source, and
 * each row type is drawn by the presenter registered for it. onCreateView binds the views, builds
 * the adapter and registers on the event bus, and onDestroyView undoes these steps. A
 * pull-to-refresh gesture and an authorization-change event both end in reloadData, which resets
 * the adapter only while it still exists.
 */
package com.calvezo.app.activity.vod_premium.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumFragment;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.data_source.HomepageDataSourceFactory;
import com.calvezo.app.activity.vod_premium.genres.BubblesListViewPresenter;
import com.calvezo.app.activity.vod_premium.source.StaticDataSource;
import com.calvezo.app.event.ApiEvent;

import de.greenrobot.event.EventBus;

public class VodPremiumHomeFragment extends PremiumFragment {

    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mNestedListsView;

    private UniversalRecyclerViewAdapter mAdapter;

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.drawer_vod_premium);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_premium_home_recycler_view, container, false);
        ButterKnife.bind(this, root);

        // A new adapter is built each time the view is created, so its data source and presenter
        // registrations last only as long as this view.
        mAdapter = new VodPremiumBaseAdapter(getActivity());
        mAdapter.setDataSource(new HomepageDataSourceFactory().create());
        // Maps each row class to the presenter that draws it. StaticDataSource rows become bubble
        // lists and ShowcaseListRow rows become showcases.
        mAdapter.registerDataType(StaticDataSource.class, new BubblesListViewPresenter());
        mAdapter.registerDataType(ShowcaseListRow.class, new ShowcaseViewPresenter());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Paging touch slop is larger than the default, so a drag must travel further before the
        // vertical list starts scrolling.
        mNestedListsView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        mNestedListsView.setHasFixedSize(false);
        mNestedListsView.setLayoutManager(layoutManager);
        mNestedListsView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2, R.color.swipe_refresh_3, R.color.swipe_refresh_4);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is stopped at once, because reloadData only resets the adapter and gives
            // no signal when the reload ends.
            mSwipeRefreshLayout.setRefreshing(false);
            reloadData();
        });

        EventBus.getDefault().register(this);

        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // The data source is reset before the adapter is dropped. Once mAdapter is null,
        // reloadData does nothing.
        mAdapter.getDataSource().reset();
        mAdapter = null;
        mSwipeRefreshLayout.clearAnimation();
        super.onDestroyView();
    }

    public void onEventMainThread(ApiEvent.AuthorizationChanged event) {
        reloadData();
    }

    private void reloadData() {
        if (mAdapter != null) {
            mAdapter.reset();
        }
    }
}

/*
 * Builds a single-column list whose adapter draws a MovieBundle as the expandable info row and
 * each BundledMovie with BundleContentPresenter, fed by a data source built from the bundle passed
 * to create. Pulling to refresh hides the indicator at once and reloads the list from its start
 * through the adapter.
 */
package com.calvezo.app.activity.vod_premium.bundle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumFragment;
import com.calvezo.app.activity.vod_premium.home.VodPremiumBaseAdapter;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.item_new.BundledMovie;
import com.calvezo.app.api.model.premium.item_new.MovieBundle;
import com.calvezo.app.view.premium.PremiumMainInfoView;

/**
 * A movie bundle's screen: its info, then its movies.
 */
public class BundleContentFragment extends PremiumFragment {

    public static BundleContentFragment create(BaseBrowseItem item) {
        BundleContentFragment fragment = new BundleContentFragment();
        Bundle args = new Bundle(1);
        // Same key that getItem reads back.
        args.putSerializable("browse_item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refreshable_recycler_view, container, false);
        VodPremiumBaseAdapter adapter = new VodPremiumBaseAdapter(getActivity());
        // The anonymous presenter only supplies the expand listener; all drawing comes from
        // AbstractBundlePresenter.
        adapter.registerDataType(MovieBundle.class, new AbstractBundlePresenter<MovieBundle>() {
            @Override
            protected PremiumMainInfoView.OnExpandEventListener createExpandListener(BundleViewHolder holder) {
                return BundleExpandListener.create(holder);
            }
        });
        adapter.registerDataType(BundledMovie.class, new BundleContentPresenter());
        // Types are registered before the source is set, so the first rows already find their
        // presenters.
        adapter.setDataSource(new BundleContentDataSourceFactory(getItem()).create());
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // The layout's root view is cast to SwipeRefreshLayout, so the layout must keep one as its
        // root.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view;
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The refresh indicator is hidden right away instead of waiting for the reload.
            swipeRefreshLayout.setRefreshing(false);
            adapter.reset();
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getItem().getName());
    }

    private BaseBrowseItem getItem() {
        return (BaseBrowseItem) getArguments().getSerializable("browse_item");
    }
}

/*
 * Shows one season of a TV show as a vertical, pull-to-refresh list. create stores the season in
 * the arguments, and onCreate wraps it in a data source factory. onViewCreated builds a
 * VodPremiumBaseAdapter that draws season items with TvShowSeasonPresenter and episode items with
 * TvShowEpisodePresenter, then fills it from a data source made by that factory. reloadData resets
 * the adapter; a swipe refresh calls it, and so does the pager after a purchase.
 */
package com.calvezo.app.activity.vod_premium.tv_show;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.home.VodPremiumBaseAdapter;
import com.calvezo.app.api.model.premium.item_new.Episode;
import com.calvezo.app.api.model.premium.item_new.Season;
import com.calvezo.app.util.RecyclerViewUtils;
import com.calvezo.app.util.easytracking.EasyTracker;

public class TvShowFragmentSeason extends Fragment {
    /**
     * Public key under which create stores the season; getSeason reads it back.
     */
    public static final String KEY_SEASON = "season_item";
    private UniversalRecyclerViewAdapter mAdapter;
    private TvShowSeasonDataSourceFactory mDataSourceFactory;
    @BindView(R.id.recycler_view)
    RecyclerView mSeasonRecyclerView;
    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    public static TvShowFragmentSeason create(Season season) {
        TvShowFragmentSeason fragment = new TvShowFragmentSeason();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable(KEY_SEASON, season);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Throws if the fragment was built without create or without KEY_SEASON.
     */
    private Season getSeason() {
        Bundle bundle = getArguments();
        if (bundle == null || !bundle.containsKey(KEY_SEASON)) {
            throw new IllegalStateException("No season was provided!");
        }
        return (Season) bundle.getSerializable(KEY_SEASON);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, so a recreated view takes a new data source from the
        // same factory.
        this.mDataSourceFactory = new TvShowSeasonDataSourceFactory(getSeason());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refreshable_recycler_view, container, false);
        // The Unbinder that bind returns is not kept.
        ButterKnife.bind(this, view);
        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.mSeasonRecyclerView.addItemDecoration(new RecyclerViewUtils.LineDividerItemDecoration(getContext(), true));
        this.mAdapter = new VodPremiumBaseAdapter(getActivity());
        // Each registration pairs an item class with the presenter that draws rows of that class.
        this.mAdapter.registerDataType(Season.class, new TvShowSeasonPresenter());
        this.mAdapter.registerDataType(Episode.class, new TvShowEpisodePresenter());
        // Each call to onViewCreated gets a new data source from the factory, so the adapter
        // starts from a fresh source.
        this.mAdapter.setDataSource(this.mDataSourceFactory.create());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list's size may change as items load or reset.
        this.mSeasonRecyclerView.setHasFixedSize(false);
        this.mSeasonRecyclerView.setVerticalScrollBarEnabled(true);
        this.mSeasonRecyclerView.setLayoutManager(layoutManager);
        this.mSeasonRecyclerView.setAdapter(this.mAdapter);
        // The refresh spinner cycles through these four colors.
        this.mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2, R.color.swipe_refresh_3, R.color.swipe_refresh_4);
        this.mSwipeRefreshLayout.setOnRefreshListener(TvShowFragmentSeason$$Lambda$1.lambdaFactory$(this));
    }

    // Hides the pull-to-refresh spinner right away; the adapter shows its own loading state
    static void _lambda$onViewCreated$0(TvShowFragmentSeason fragment) {
        fragment.mSwipeRefreshLayout.setRefreshing(false);
        fragment.reloadData();
    }

    public void onResume() {
        super.onResume();
        EasyTracker.getTracker().trackPageView(getClass().getSimpleName());
    }

    /**
     * mAdapter stays null until onViewCreated runs, so a call made before then, for example from
     * the pager's purchase event, does nothing.
     */
    public void reloadData() {
        if (this.mAdapter != null) {
            this.mAdapter.reset();
        }
    }
}

/*
 * Shows search results for a query held in the arguments. While the options menu exists, later
 * submits go into a subject that drops blank text and calls handleSearchQuery. That method stores
 * the query, retitles the screen, points the one cached data source factory at the new query and
 * resets the adapter.
 */
package com.calvezo.app.activity.vod_premium.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;

import com.calvezo.app.activity.vod_premium.browse.VodPremiumBrowseFragment;
import com.calvezo.app.activity.vod_premium.data_source.DataSourceFactory;
import com.calvezo.app.activity.vod_premium.data_source.SearchDataSourceFactory;

import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * The titles that match a query; another query searched here lists its matches in place.
 */
public class VodPremiumBrowseSearchFragment extends VodPremiumBrowseFragment {

    private static final String ARG_QUERY = "query";

    private final PublishSubject<String> mQueries = PublishSubject.create();
    private SearchDataSourceFactory mDataSourceFactory;
    private Subscription mQueriesSubscription;

    public static Fragment create(String query) {
        Fragment fragment = new VodPremiumBrowseSearchFragment();
        Bundle args = new Bundle(1);
        args.putString(ARG_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DataSourceFactory createDataSourceFactory() {
        // Built once from the first query and then reused, so setSearchQuery in handleSearchQuery
        // changes the same factory the list reads from.
        if (mDataSourceFactory == null) {
            mDataSourceFactory = new SearchDataSourceFactory(getArguments().getString(ARG_QUERY));
        }
        return mDataSourceFactory;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getArguments().getString(ARG_QUERY));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A PublishSubject does not buffer, so queries submitted while no subscription exists are
        // dropped; onDestroyOptionsMenu ends this subscription.
        mQueriesSubscription = mQueries
                .filter(VodPremiumBrowseSearchFragment$$Lambda$1.lambdaFactory$())
                .subscribe(VodPremiumBrowseSearchFragment$$Lambda$2.lambdaFactory$(this));
    }

    @Override
    public void onDestroyOptionsMenu() {
        mQueriesSubscription.unsubscribe();
        super.onDestroyOptionsMenu();
    }

    @Override
    protected void submitSearch(String query) {
        mQueries.onNext(query);
    }

    static Object _lambda$onCreateOptionsMenu$0(String query) {
        // Blank queries are dropped; for example, three spaces trim to an empty string.
        return !query.trim().isEmpty();
    }

    void handleSearchQuery(String query) {
        // Writing the query back to the arguments keeps onResume and a recreated fragment on the
        // latest query. mDataSourceFactory must already exist here, and only
        // createDataSourceFactory sets it.
        getArguments().putString(ARG_QUERY, query);
        setTitle(query);
        mDataSourceFactory.setSearchQuery(query);
        getAdapter().reset();
    }
}

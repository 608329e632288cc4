/*
 * Shows the leaf genres of one genre group in a list and lets the user switch groups from a
 * spinner placed in the action bar. Loading is tied to the options menu: onCreateOptionsMenu
 * subscribes to PremiumGenresRepository, and onDestroyOptionsMenu cancels a load that is still
 * running. GenreSubscriber takes the first structured result, stops listening, stores the
 * per-group leaf lists and fills both the recycler adapter and the spinner. The group passed to
 * create is shown first; after that, OnSpinnerItemSelectedListener swaps the adapter's list by
 * position. mGenresGrouped and the spinner share indexes because both come from the same
 * PremiumGenresStructured.
 */
package com.calvezo.app.activity.vod_premium.genres;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumFragment;
import com.calvezo.app.api.model.premium.genre.Genre;
import com.calvezo.app.util.RecyclerViewUtils;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PremiumGenresFragment extends PremiumFragment {

    private static final String ARG_GENRE_GROUP_ID = "ARG_GENRE_GROUP_ID";
    /**
     * Leaf lists per group, in spinner order. It stays null until GenreSubscriber has received
     * data, and subscribe treats a non-null value as a reason to skip loading again.
     */
    private List<List<Genre>> mGenresGrouped;

    private PremiumGenresAdapter mGenresRecyclerAdapter;
    /**
     * Group asked for in create. It may be absent, in which case indexOf finds nothing and the
     * first group is used.
     */
    private Genre mInitialGenreGroup;
    private CompositeSubscription mCompositeSubscription;
    private Subscriber<PremiumGenresStructured> mSubscriber;
    /**
     * Spinner position last applied to the adapter; it starts at 0, the first group.
     */
    private int mSpinnerSelectedItem = 0;
    private MenuItem mSearchMenu;

    public static Fragment create(Genre genre) {
        Fragment fragment = new PremiumGenresFragment();
        Bundle args = new Bundle(1);
        args.putSerializable(ARG_GENRE_GROUP_ID, genre);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws IllegalStateException unless the options menu was enabled before this point,
        // because without onCreateOptionsMenu the genres would never be requested.
        Preconditions.checkState(hasOptionsMenu());

        if (getArguments() != null && getArguments().containsKey(ARG_GENRE_GROUP_ID)) {
            mInitialGenreGroup = (Genre) getArguments().getSerializable(ARG_GENRE_GROUP_ID);
        }
    }

    private void unSubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    private void subscribe() {
        // A fresh CompositeSubscription is needed because one that has been unsubscribed cancels
        // anything added to it afterwards.
        mCompositeSubscription = new CompositeSubscription();
        // Genres already shown keep the group the user chose; until they are loaded, a new
        // subscriber asks again, as one that has been unsubscribed gets nothing more.
        if (mGenresGrouped != null) {
            return;
        }
        mSubscriber = new GenreSubscriber();
        Subscription subscription = PremiumGenresRepository
                .getInstance()
                .getGenres()
                .subscribe(mSubscriber);
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mSearchMenu = menu.findItem(R.id.menu_item_search);
        if (getActionBar() != null) {
            // Hides the title so that the spinner set later in setUpSpinner takes its place as the
            // custom view.
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(false);
        }
        // Loading follows the menu lifecycle: until the genres are loaded, it starts here and is
        // cancelled in onDestroyOptionsMenu.
        subscribe();
    }

    @Override
    public void onDestroyOptionsMenu() {
        // Cancels a load that has not delivered yet; after onNext has run, this finds no
        // subscriptions and does nothing.
        unSubscribe();
        if (mSearchMenu != null) {
            // Collapses the search view in case it was left expanded.
            mSearchMenu.collapseActionView();
        }
        if (getActionBar() != null) {
            // Undoes the flags set in onCreateOptionsMenu so that the title shows again.
            getActionBar().setDisplayShowCustomEnabled(false);
            getActionBar().setDisplayShowTitleEnabled(true);
        }
        super.onDestroyOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_premium_genres, container, false);
        setUpRecycler(rootView);
        return rootView;
    }

    private void setUpSpinner(List<Genre> genreGroups, int initialIndex) {
        LayoutInflater spinnerLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Spinner spinner = (Spinner) spinnerLayoutInflater.inflate(R.layout.premium_genre_spinner, null);
        List<String> spinnerList = new ArrayList<>();
        for (Genre genre : genreGroups) {
            spinnerList.add(genre.getName());
        }
        PremiumGenresSpinnerAdapter genresSpinnerAdapter = new PremiumGenresSpinnerAdapter(getActivity(),
                R.layout.premium_spinner_genre_item_dropdown, spinnerList);
        spinner.setAdapter(genresSpinnerAdapter);
        spinner.setOnItemSelectedListener(new OnSpinnerItemSelectedListener());
        // Selecting initialIndex makes the spinner agree with the list that onNext has already put
        // in the adapter.
        spinner.setSelection(initialIndex);

        if (getActionBar() != null) {
            getActionBar().setCustomView(spinner);
        }

        genresSpinnerAdapter.notifyDataSetChanged();
    }

    private void setUpRecycler(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.genres_recycler_view);
        Context context = getActivity();
        // The adapter outlives the view, so a recreated view shows the genres already loaded
        // instead of an empty list.
        if (mGenresRecyclerAdapter == null) {
            mGenresRecyclerAdapter = new PremiumGenresAdapter(context);
        }
        // The RecyclerView is new each time, so its decoration and layout manager are added on
        // every call.
        recyclerView.addItemDecoration(new RecyclerViewUtils.LineDividerItemDecoration(context));
        recyclerView.setAdapter(mGenresRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private class GenreSubscriber extends Subscriber<PremiumGenresStructured> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // An error is only printed. mGenresGrouped stays null, so the next onCreateOptionsMenu
            // requests the genres again.
            e.printStackTrace();
        }

        @Override
        public void onNext(PremiumGenresStructured genresStructured) {
            // Stops after the first result, so later emissions from the repository don't reset the
            // list or rebuild the spinner.
            unSubscribe();
            mGenresGrouped = genresStructured.getGenreLeavesList();
            // Example: groups [Movies, Series] with an initial group equal to Series give index 1;
            // a missing or null initial group gives -1, which becomes 0.
            int activeIndex = genresStructured.getGenreGroupsList().indexOf(mInitialGenreGroup);
            activeIndex = activeIndex == -1 ? 0 : activeIndex;
            mGenresRecyclerAdapter.setGenres(mGenresGrouped.get(activeIndex));
            setUpSpinner(genresStructured.getGenreGroupsList(), activeIndex);
        }
    }

    private class OnSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Only a change of position replaces the adapter's list, so reporting the current
            // group again changes nothing.
            if (mSpinnerSelectedItem != position) {
                mSpinnerSelectedItem = position;
                mGenresRecyclerAdapter.setGenres(mGenresGrouped.get(position));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

}

/*
 * Shows one premium movie. It loads the movie's details, fills the info view and hands the loaded
 * item to playContent, with a progress layer shown in the meantime. One subscription holds the
 * current load, and a new load or view teardown cancels it. The also-watched list goes in a bottom
 * panel, or in a side holder on a tablet in landscape, and is rechecked on resume and on
 * configuration change.
 */
package com.calvezo.app.activity.vod_premium.movie;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumPlayerFragment;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;
import com.calvezo.app.activity.vod_premium.also_watched.AlsoWatchedFragment;
import com.calvezo.app.activity.vod_premium.also_watched.VerticalAlsoWatchedFragment;
import com.calvezo.app.activity.vod_premium.data_source.AlsoWatchedDataSourceFactory;
import com.calvezo.app.activity.vod_premium.event.PlayEvent;
import com.calvezo.app.activity.vod_premium.event.PurchaseCompletedEvent;
import com.calvezo.app.activity.vod_premium.event.PurchasePollingStartedEvent;
import com.calvezo.app.api.contoller.premium.LibraryManager;
import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.util.rx.ObservableUtils;
import com.calvezo.app.view.premium.PremiumMainInfoView;
import com.calvezo.util.AndroidUtils;
import com.calvezo.view.compat.ProgressBar;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscription;

public class MovieFragment extends PremiumPlayerFragment<BaseBrowseItem> {

    @BindView(R.id.premium_movie_info_container)
    LinearLayout mMovieInfoContainer;
    @BindView(R.id.premium_main_info_item_view)
    PremiumMainInfoView mPremiumMainInfoView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.also_watched_holder)
    FrameLayout mBottomAlsoWatchedPanel;
    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private UniversalRecyclerViewDataSource mAlsoWatchedDataSource;

    private Subscription mSubscription;

    /**
     * The item goes into the arguments bundle under "browse_item", which the framework keeps when
     * it recreates the fragment.
     */
    public static MovieFragment create(BaseBrowseItem item) {
        MovieFragment fragment = new MovieFragment();
        Bundle args = new Bundle(1);
        args.putSerializable("browse_item", item);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built on first call from the item's title id, then reused.
     */
    public UniversalRecyclerViewDataSource getAlsoWatchedDataSource() {
        if (mAlsoWatchedDataSource == null) {
            mAlsoWatchedDataSource = new AlsoWatchedDataSourceFactory(getItem().getTitleId()).create();
        }
        return mAlsoWatchedDataSource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_collapsible_player_movie, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle saved) {
        super.onViewCreated(root, saved);
        // Views are bound here, so the annotated fields can be used only from this point on.
        ButterKnife.bind(this, root);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2, R.color.swipe_refresh_3, R.color.swipe_refresh_4);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            // A pull refresh stops the spinner at once and reloads with refresh set to true, which
            // also resets the current content.
            fetchMovieInfo(true);
        });
        fetchMovieInfo(false);
    }

    @Override
    public void onDestroyView() {
        // Cancels a load still in progress so its callbacks do not touch views after teardown.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustViews();
    }

    public void onEventMainThread(PurchaseCompletedEvent event) {
        fetchMovieInfo(true);
    }

    /** The movie's play bubble plays it again. */
    public void onEventMainThread(PlayEvent event) {
        if (event.getTitle().getTitleId() == getItem().getTitleId()) {
            playContent(event.getTitle());
        }
    }

    public void onEventMainThread(PurchasePollingStartedEvent event) {
        resetContent();
        // The event is sticky, so it is removed after handling to stop it from being delivered
        // again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void adjustViews() {
        // Example: a tablet in landscape gives true, which hides the bottom panel, puts
        // VerticalAlsoWatchedFragment in the right-hand holder and passes true to changeLockState.
        // Any phone gives false.
        boolean isTabletLandscape = isTabletLandscape();
        determineAlsoWatchedListPosition(isTabletLandscape);
        mPremiumMainInfoView.changeLockState(isTabletLandscape);
    }

    private void determineAlsoWatchedListPosition(boolean isTabletLandscape) {
        // show/hide also watched bubble list
        mBottomAlsoWatchedPanel.setVisibility(isTabletLandscape ? View.GONE : View.VISIBLE);

        int holderId = isTabletLandscape ? R.id.collapsible_child_right : R.id.also_watched_holder;
        FragmentManager fragmentManager = getChildFragmentManager();
        // A fragment is placed only when the chosen holder is empty, so repeated resumes do not
        // add copies.
        if (fragmentManager.findFragmentById(holderId) == null) {
            fragmentManager.beginTransaction().replace(holderId, isTabletLandscape
                            ? VerticalAlsoWatchedFragment.create(getItem().getTitleId(), getItem().getName())
                            : AlsoWatchedFragment.create(getItem().getTitleId(), getItem().getName())
            ).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    private boolean isTabletLandscape() {
        Context context = getContext();
        // Returns false when no context is attached.
        return context != null && AndroidUtils.isTabletDevice(context) && AndroidUtils.isLandscape(context);
    }

    private void fetchMovieInfo(boolean refresh) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (refresh) {
            // On refresh, the content is reset before fetching, and the same flag is passed on to
            // getMovie and warmLibraryCache.
            resetContent();
        }
        // If the fetch fails, the fragment's own item is emitted instead, so onLoadingFinish still
        // runs. doOnSubscribe shows the progress layer as soon as the chain starts.
        mSubscription = PremiumManager.getInstance()
                .getMovie(getItem(), refresh)
                .compose(ObservableUtils.applySchedulers())
                .cast(BaseBrowseItem.class)
                // on failure, fall back to the item this fragment was created with
                .onErrorResumeNext(throwable -> Observable
                        .just(getItem())
                        .compose(LibraryManager.getInstance().warmLibraryCache(refresh)))
                .doOnSubscribe(this::onLoadingStart)
                .subscribe(this::onLoadingFinish, error -> error.printStackTrace());
    }

    final void onLoadingStart() {
        showLayer(mProgressBar);
    }

    /**
     * Every successful load, including a refresh or a fallback, switches to the info layer, binds
     * the item with the play button hidden and calls playContent again.
     */
    final void onLoadingFinish(BaseBrowseItem item) {
        showLayer(mMovieInfoContainer);
        initMovieInfoView(item);
        playContent(item);
    }

    protected void initMovieInfoView(BaseBrowseItem item) {
        new PremiumMainInfoView.MainInfoBinder(item)
                .withPlayButtonHidden(true)
                .bind(mPremiumMainInfoView);
    }

    /**
     * Hides both layers before showing the requested one, so only one of the progress bar and the
     * info container is visible.
     */
    private void showLayer(View view) {
        mProgressBar.setVisibility(View.GONE);
        mMovieInfoContainer.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }
}

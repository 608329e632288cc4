/*
 * A fragment that plays the purchased entries of a season or movie bundle one after another, with
 * a list of those entries shown beside or below the player. create turns the clicked entry's
 * number into a list position and stores it in the arguments. Once the view exists, the list's
 * data source loads the group, either fetched or local, then fills the info view and starts
 * playback at that cached position. Every later play, whether from a list click or from an entry
 * completing, rewrites the cached position, and layout changes read it back to scroll the list.
 * The layout is rearranged for tablet landscape on each configuration change.
 */
package com.calvezo.app.activity.vod_premium.tv_show.purchased;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumPlayerFragment;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;
import com.calvezo.app.activity.vod_premium.event.PurchasedBundleItemClickedEvent;
import com.calvezo.app.activity.vod_premium.source.LoadingDataSource;
import com.calvezo.app.activity.vod_premium.source.request.LoadDataRequest;
import com.calvezo.app.api.contoller.premium.LibraryManager;
import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.model.premium.item_new.BaseBundledBrowseItem;
import com.calvezo.app.api.model.premium.item_new.BaseGroupBrowseItem;
import com.calvezo.app.api.model.premium.item_new.BaseGroupTitle;
import com.calvezo.app.util.RecyclerViewUtils;
import com.calvezo.app.util.rx.ObservableUtils;
import com.calvezo.app.view.premium.PremiumMainInfoView;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.event.PlayerEvent;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import rx.Observable;

import static com.calvezo.util.AndroidUtils.isLandscape;
import static com.calvezo.util.AndroidUtils.isTabletDevice;
import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.collect.FluentIterable.from;
import static rx.Observable.just;

public class BundleContentPurchasedFragment extends PremiumPlayerFragment<BaseGroupBrowseItem<BaseBundledBrowseItem>> {

    /**
     * Argument key for the index, within the purchased-items list, of the entry to play; it also
     * serves as the current playback state.
     */
    private static final String KEY_CURRENT_ITEM_POSITION = "current_item_position";

    @BindView(R.id.items_list) RecyclerView mRecyclerView;
    @BindView(R.id.swipe_to_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.main_info_container) ScrollView mMainInfoContainer;
    @BindView(R.id.premium_main_info_item_view) PremiumMainInfoView mMainInfoView;

    private PurchasedBundleItemsAdapter mAdapter;

    //region Creation/initialization

    public static BundleContentPurchasedFragment create(
            final BaseGroupBrowseItem<? extends BaseBundledBrowseItem> item, final int itemNumber) {
        // itemNumber is the entry's own number, not its index in the list; the code below converts
        // one to the other.
        checkNotNull(item);
        checkArgument(itemNumber > 0);

        final Bundle args = new Bundle();

        BundleContentPurchasedFragment fragment = new BundleContentPurchasedFragment();

        // Pass item that holds it's basic info:
        args.putSerializable("browse_item", item);

        // Find the actual position of the bundled item we just clicked:
        final Collection<? extends BaseBundledBrowseItem> purchasedItems = item.getPurchasedItems();
        // Example: purchased entries numbered 3, 5 and 7 with itemNumber 5 match the second entry,
        // so position 1 is stored.
        final Optional<? extends BaseBundledBrowseItem> itemOptional = from(purchasedItems)
                .firstMatch(input -> input.getItemNumber() == itemNumber);
        final BaseBundledBrowseItem bundledItem = itemOptional.orNull();
        // If no entry matches, such as itemNumber 9 in the example above, position 0 is stored and
        // playback starts at the first entry.
        args.putInt(KEY_CURRENT_ITEM_POSITION, bundledItem == null
                ? 0 : Lists.newArrayList(purchasedItems).indexOf(bundledItem));

        // Return ready fragment:
        fragment.setArguments(args);
        return fragment;
    }

    //endregion

    //region Lifecycle

    @Override
    public View onCreateView(final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_collapsible_player_bundle_content, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before adjustViews and initRecycler use them.
        ButterKnife.bind(this, view);

        adjustViews();

        // Init recycler:
        mAdapter = new PurchasedBundleItemsAdapter(getContext());

        // The data source's request ends by calling initPlayback, so playback waits until the
        // group has loaded.
        mAdapter.setDataSource(createRecyclerDataSource(getItem()));
        initRecycler();
    }

    /**
     * Receives player state changes; only COMPLETED acts, moving on to the following entry, so
     * playback chains through the whole list.
     */
    public void onEventMainThread(final PlayerEvent.StateChanged e) {
        // When done playing, proceed to next item:
        if (e.getPlaybackState() == PlaybackState.COMPLETED) {
            playNextItem();
        }
    }

    public void onEventMainThread(final PurchasedBundleItemClickedEvent e) {
        playItem(e.getPosition());
    }

    /**
     * All playback goes through here. The position is stored first so that recreation, adjustViews
     * and the next/previous steps read the entry now playing.
     */
    private void playItem(final int itemPosition) {
        // Cache position for recreation:
        setCachedItemPosition(itemPosition);

        // Set correct item to be played:
        mAdapter.setSelectedPosition(itemPosition);
        mRecyclerView.scrollToPosition(itemPosition);
        playContent(mAdapter.getItem(itemPosition));
    }

    private void playPreviousItem() {
        final int currentItem = getCachedItemPosition();

        // If the current one isn't the first one (0), then play the previous one ([0, 4], 4-1=[3])
        if (currentItem != 0) {
            playItem(currentItem - 1);
        }
    }

    private void playNextItem() {
        final int currentItem = getCachedItemPosition();

        // If the one that was finished wasn't the last one, then play next: ([0, 4]),
        // there's 5 elements and following to the last is impossible.
        if (currentItem != getPlayableItemCount() - 1) {
            playItem(currentItem + 1);
        }
    }

    final void initInfoView(final BaseGroupBrowseItem item) {
        mMainInfoView.setVisibility(View.VISIBLE);

        new PremiumMainInfoView.MainInfoBinder(item)
                .withPlayButtonHidden(true)
                .bind(mMainInfoView);
    }

    private void initRecycler() {
        // Prepare view:
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(
                new RecyclerViewUtils.LineDividerItemDecoration(getContext()));

        // Prepare swipe-to-refresh
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.swipe_refresh_1, R.color.swipe_refresh_2, R.color.swipe_refresh_3,
                R.color.swipe_refresh_4);
        // The spinner is turned off at once rather than waiting for any reload; the fragment's
        // content and the adapter are then reset.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Stop refresh animation:
            mSwipeRefreshLayout.setRefreshing(false);

            // Reset state:
            resetContent();
            mAdapter.reset();
        });
    }

    final void initPlayback() {
        // Start playback
        if (getPlayableItemCount() > 0) {
            // Clamps a cached position that lies past the end of the loaded list: a cached 7 with
            // 5 entries plays index 4. An empty list starts nothing.
            playItem(Math.min(getCachedItemPosition(), getPlayableItemCount() - 1));
        }
    }

    //endregion

    //region Configuration change

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs again so that rotating a tablet moves the list between its two containers.
        adjustViews();
    }

    private void adjustViews() {
        final boolean isTabletLandscape = isTabletLandscape();

        // Show info container in tablet-specific layout:
        mMainInfoContainer.setVisibility(isTabletLandscape ? View.VISIBLE : View.GONE);

        // Place recycler in new location.
        // Find correct container:
        final ViewGroup recyclerNewParent = (ViewGroup) getView()
                .findViewById(isTabletLandscape
                        ? R.id.collapsible_child_right : R.id.collapsible_child_bottom);
        // The parent can be null; in that case the layout is only added to its new parent.
        final ViewGroup recyclerCurrentParent = ((ViewGroup) mSwipeRefreshLayout.getParent());

        // If container was changed, replace it:
        if (!recyclerNewParent.equals(recyclerCurrentParent)) {
            if (recyclerCurrentParent != null) {
                recyclerCurrentParent.removeView(mSwipeRefreshLayout);
            }

            recyclerNewParent.addView(mSwipeRefreshLayout);
        }

        // Lock main info view:
        if (isTabletLandscape) {
            // The lock is set only in tablet landscape; other layouts leave the lock state as it
            // is.
            mMainInfoView.changeLockState(true);
        }

        // Scroll to proper position:
        mRecyclerView.scrollToPosition(getCachedItemPosition());

    }

    private boolean isTabletLandscape() {
        final Context context = getContext();
        // A fragment with no context counts as not tablet landscape.
        return context != null && isTabletDevice(context) && isLandscape(context);
    }

    //endregion

    //region Util

    /**
     * @return the number of the list's items, without the marker row that ends it
     */
    private int getPlayableItemCount() {
        // Next-item and clamp checks compare against this size of the loaded list.
        return mAdapter.getDataSource().getData().size();
    }

    /**
     * @return the position of the item that should be played upon UI creation.
     */
    private int getCachedItemPosition() {
        final Bundle args = getArguments();
        // Throws instead of falling back to 0; create always stores the key, so a fragment built
        // another way fails here.
        if (args == null || !args.containsKey(KEY_CURRENT_ITEM_POSITION)) {
            throw new IllegalStateException("No item position was provided!");
        }

        return args.getInt(KEY_CURRENT_ITEM_POSITION);
    }

    /**
     * Stores position of the current item in the fragment's arguments.
     *
     * @param position position of the current item
     */
    private void setCachedItemPosition(final int position) {
        // Writes into the arguments Bundle itself, so the position is kept together with the
        // arguments when the fragment is recreated.
        getArguments().putInt(KEY_CURRENT_ITEM_POSITION, position);
    }

    private UniversalRecyclerViewDataSource createRecyclerDataSource(
            final BaseGroupBrowseItem<BaseBundledBrowseItem> item) {
        return new LoadingDataSource(new LoadDataRequest<BaseBundledBrowseItem>() {
            @Override
            public Observable<List<BaseBundledBrowseItem>> execute(boolean forceValidate) {
                // The raw double cast narrows the wildcard-typed observable to the concrete group
                // type that the steps below work on.
                return ((Observable<BaseGroupBrowseItem<BaseBundledBrowseItem>>) (Observable) createDataSourceObservable(item, forceValidate))
                        .compose(ObservableUtils.applySchedulers())
                        // if fetched data contains less items, fallback to local data:
                        .flatMap(groupBrowseItem -> groupBrowseItem.getItems().size()
                                < item.getItems().size()
                                    ? just(item)
                                    : just(groupBrowseItem))
                        // Init info view:
                        .doOnNext(groupBrowseItem -> initInfoView(groupBrowseItem))
                        .doOnError(throwable -> initInfoView(item))
                        // Fetch purchased items
                        .map(groupBrowseItem -> groupBrowseItem.getPurchasedItems())
                        .onErrorResumeNext(throwable -> {
                             // Any error from fetching or mapping resumes with the local purchased
                             // entries, passed through the library cache warming with the same
                             // forceValidate flag.
                             return just(item.getPurchasedItems())
                                    .compose(LibraryManager.getInstance()
                                                           .warmLibraryCache(forceValidate));
                        })
                        // Proceed with playback:
                        .doAfterTerminate(() -> initPlayback());
            }
        });
    }

    final Observable<? extends BaseGroupBrowseItem<? extends BaseBundledBrowseItem>>
            createDataSourceObservable(
            final BaseGroupBrowseItem<? extends BaseBundledBrowseItem> item,
            final boolean forceValidate) {
        final Observable dataSourceObservable;

        // A group title is used as it is unless validation is forced; every other case goes to the
        // manager.
        if (!forceValidate && item instanceof BaseGroupTitle) {
            dataSourceObservable = just(item);

        } else {
            // Show, season and episode all load as a season, movie bundles load as a bundle, and
            // any other classification throws.
            switch (item.getItemClassification()) {
                case SHOW:
                case SEASON:
                case EPISODE:
                    dataSourceObservable = PremiumManager.getInstance()
                            .getSeason(item, forceValidate);
                    break;
                case MOVIE_BUNDLE:
                    dataSourceObservable = PremiumManager.getInstance()
                            .getMovieBundle(item, forceValidate);
                    break;

                default:
                    throw new IllegalArgumentException("Unsupported item type!");
            }
        }

        return dataSourceObservable;
    }

    //endregion
}

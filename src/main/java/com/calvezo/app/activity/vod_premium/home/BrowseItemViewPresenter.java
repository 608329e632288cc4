/*
 * Turns BaseBrowseItem data into poster cards for a RecyclerView and handles wishlist toggling and
 * card clicks. create inflates a fixed or scaled-height layout, chosen by the orientation flag,
 * and stores the parent's context and root view. bind later uses that context for image loading
 * and the root view for snackbars, so create must run before bind. bind fills in the poster and
 * title, resets the wishlist button and progress bars, and attaches listeners. The wishlist
 * listener swaps the button for a progress bar, calls WishlistManager and restores the button when
 * the call ends, while a card click becomes an EventBus event chosen by item type.
 */
package com.calvezo.app.activity.vod_premium.home;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.activity.vod_premium.event.BrowseItemEvent;
import com.calvezo.app.activity.vod_premium.event.PlayGroupEvent;
import com.calvezo.app.activity.vod_premium.event.WishlistItemRemovedEvent;
import com.calvezo.app.api.contoller.premium.WishlistManager;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.item_new.LibraryGroupItem;
import com.calvezo.app.api.model.premium.response.BaseResult;
import com.calvezo.app.api.util.UrlProvider;
import com.calvezo.app.util.glide.Glide;
import com.calvezo.util.Log;
import com.calvezo.util.NetworkUtils;
import com.calvezo.view.roboto.TextView;

import de.greenrobot.event.EventBus;

import rx.Observable;

public class BrowseItemViewPresenter extends UniversalRecyclerViewPresenter<BaseBrowseItem, BrowseItemViewPresenter.BrowseItemViewHolder> {

    private static final String TAG = Log.makeLogTag(BrowseItemViewPresenter.class);

    private boolean mIsHorizontal;
    private boolean mShowWishList;

    private Context mContext;
    private View mRootView;

    public BrowseItemViewPresenter(final boolean isHorizontal) {
        this(isHorizontal, true);
    }

    public BrowseItemViewPresenter(final boolean isHorizontal, boolean showWishList) {
        mIsHorizontal = isHorizontal;
        mShowWishList = showWishList;
    }

    @Override
    public BrowseItemViewHolder create(final ViewGroup parentView) {
        // Every holder shares these fields, and they keep whatever the latest create call
        // supplied.
        mContext = parentView.getContext();
        mRootView = parentView.getRootView();

        @LayoutRes
        int layoutId = mIsHorizontal ? R.layout.premium_browse_item_fixed : R.layout.premium_browse_item_scaled_height;
        final View view = LayoutInflater.from(mContext).inflate(layoutId, parentView, false);

        return new BrowseItemViewHolder(view);
    }

    @Override
    public void bind(final BrowseItemViewHolder holder, final BaseBrowseItem data) {
        final String posterUrl = UrlProvider.getPremiumPosterUrl(data.getBoxartPrefix());
        Glide.with(mContext).load(posterUrl).dontAnimate().into(holder.mPosterImageView);
        holder.mTitleTextView.setText(data.getName());
        setupImageButton(holder.mAddToWishListButton, data);
        // Resets a recycled holder, so a progress bar left visible by an earlier item is hidden
        // and the button is shown again.
        hideProgressAndShowButton(holder);
        holder.mAddToWishListButton.setOnClickListener(v -> {
            // When offline the button wobbles, a snackbar explains why, and no request is sent, so
            // the button and its icon stay unchanged.
            if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                final Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.wobble);
                holder.mAddToWishListButton.startAnimation(animation);
                Snackbar.make(v, R.string.not_available_in_offline_mode, Snackbar.LENGTH_SHORT).show();
                return;
            }

            // The button hides while one progress bar shows, and the bar depends on the current
            // flag. For example, an item already in the wishlist shows the remove bar and calls
            // removeFromWishlist.
            holder.mAddToWishListButton.setVisibility(View.INVISIBLE);
            final Observable<BaseResult> responseObservable;
            final WishlistManager wishlistManager = WishlistManager.getInstance();
            if (data.isInWishlist()) {
                holder.mRemoveFromWishListProgressBar.setVisibility(View.VISIBLE);
                responseObservable = wishlistManager.removeFromWishlist(data.getTitleId());
            } else {
                holder.mAddToWishListProgressBar.setVisibility(View.VISIBLE);
                responseObservable = wishlistManager.addToWishlist(data.getTitleId());
            }
            // Runs after both success and error, so the button always reappears and its icon is
            // redrawn from the item's flag as it stands at that moment.
            responseObservable.doAfterTerminate(() -> {
                        hideProgressAndShowButton(holder);
                        setupImageButton(holder.mAddToWishListButton, data);
                    })
                    .subscribe(
                            baseResult -> {
                                // The success branch reads the flag after the call. If the item no
                                // longer reports being in the wishlist, a WishlistItemRemovedEvent
                                // is posted, and the snackbar chooses added or removed from the
                                // same flag.
                                if (!data.isInWishlist()) {
                                    EventBus.getDefault().post(new WishlistItemRemovedEvent(data));
                                }
                                showWishlistSnackbar(data.isInWishlist(), R.string.added_to_wishlist, R.string.removed_from_wishlist);
                            },
                            throwable -> {
                                // The messages are reversed here compared with success: an item
                                // still in the wishlist means removal failed, otherwise adding
                                // failed.
                                showWishlistSnackbar(data.isInWishlist(), R.string.remove_from_wishlist_error, R.string.add_to_wishlist_error);
                            });
        });
        // A new listener on each bind keeps the click tied to the item now shown in this recycled
        // holder.
        holder.mItemView.setOnClickListener(new ItemClickListener(data));

        if (!mIsHorizontal) {
            holder.mTitleTextView.setMinLines(Integer.MIN_VALUE);
        }

        // This must come after the reset above, which makes the button visible. With the wishlist
        // turned off, all three controls are GONE and take no space.
        if(!mShowWishList) {
            holder.mAddToWishListButton.setVisibility(View.GONE);
            holder.mRemoveFromWishListProgressBar.setVisibility(View.GONE);
            holder.mAddToWishListProgressBar.setVisibility(View.GONE);
        }
    }

    private void showWishlistSnackbar(final boolean isInWishlist, final @StringRes int inWishlistMessage, final @StringRes int notInWishlistMessage) {
        // Before create has run, mRootView is null and no snackbar appears. The first message is
        // shown when the flag is true, the second when it is false.
        if (mRootView != null) {
            Snackbar.make(mRootView, !isInWishlist ? notInWishlistMessage : inWishlistMessage, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void setupImageButton(final ImageButton button, final BaseBrowseItem data) {
        final @DrawableRes int srcId = data.isInWishlist() ? R.drawable.btn_added_to_wishlist : R.drawable.btn_add_to_wishlist;
        button.setImageResource(srcId);
    }

    @Override
    public void unbind(final BrowseItemViewHolder holder) {
        // Only the poster is cleared here; listeners, text and visibility are all overwritten by
        // the next bind.
        Glide.clear(holder.mPosterImageView);
    }

    protected boolean isHorizontal() {
        return mIsHorizontal;
    }

    /**
     * The fields are package-private so the view binder in this package can assign them. mItemView
     * keeps the root view for the card click listener.
     */
    static class BrowseItemViewHolder extends RecyclerView.ViewHolder {

        View mItemView;
        @BindView(R.id.poster)
        ImageView mPosterImageView;
        @BindView(R.id.title)
        TextView mTitleTextView;
        @BindView(R.id.add_to_wishlist)
        ImageButton mAddToWishListButton;
        @BindView(R.id.add_to_wishlist_progress_bar)
        ProgressBar mAddToWishListProgressBar;
        @BindView(R.id.remove_from_wishlist_progress_bar)
        ProgressBar mRemoveFromWishListProgressBar;

        BrowseItemViewHolder(final View itemView) {
            super(itemView);
            mItemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Group items are checked before classification, so a LibraryGroupItem always posts
     * PlayGroupEvent whatever its type. Otherwise SHOW, SEASON and EPISODE all post
     * BrowseItemEvent.Series, MOVIE and MOVIE_BUNDLE get their own events, and any other value is
     * only logged.
     */
    private static class ItemClickListener implements View.OnClickListener {

        private final BaseBrowseItem mItem;

        public ItemClickListener(final BaseBrowseItem item) {
            mItem = item;
        }

        @Override
        public void onClick(final View v) {
            if (mItem instanceof LibraryGroupItem) {
                EventBus.getDefault().post(new PlayGroupEvent((LibraryGroupItem) mItem));
                return;
            }
            switch (mItem.getItemClassification()) {
                case SHOW:
                case SEASON:
                case EPISODE:
                    EventBus.getDefault().post(new BrowseItemEvent.Series(mItem));
                    return;

                case MOVIE:
                    EventBus.getDefault().post(new BrowseItemEvent.Movie(mItem));
                    return;

                case MOVIE_BUNDLE:
                    EventBus.getDefault().post(new BrowseItemEvent.Bundle(mItem));
                    return;

                default:
                    break;
            }
            Log.e(TAG, mItem.getName() + " has unknown type.");
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps each view's space in the layout, so swapping the button and a
     * bar does not change the measured size.
     */
    private void hideProgressAndShowButton(final @NonNull BrowseItemViewHolder holder) {
        holder.mAddToWishListProgressBar.setVisibility(View.INVISIBLE);
        holder.mRemoveFromWishListProgressBar.setVisibility(View.INVISIBLE);
        holder.mAddToWishListButton.setVisibility(View.VISIBLE);
    }

}

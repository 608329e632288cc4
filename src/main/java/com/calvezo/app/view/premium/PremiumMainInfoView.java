package com.calvezo.app.view.premium;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.PremiumFragment;
import com.calvezo.app.activity.vod_premium.sku.SkuViewBinder;
import com.calvezo.app.activity.vod_premium.tv_show.purchased.BundleContentPurchasedFragment;
import com.calvezo.app.api.model.premium.cast.CastMember;
import com.calvezo.app.api.model.premium.item_new.AbstractTitle;
import com.calvezo.app.api.model.premium.item_new.BaseBrowseItem;
import com.calvezo.app.api.model.premium.item_new.BaseGroupBrowseItem;
import com.calvezo.app.api.util.UrlProvider;
import com.calvezo.app.util.glide.Glide;
import com.calvezo.view.roboto.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * A premium title's poster, name, rating, length and, expanded, its synopsis and cast; its SKU
 * buttons go in the SKU container. Locked, it stays expanded.
 */
public class PremiumMainInfoView extends FrameLayout {

    View mDrmNotSupportedWarning;
    ImageView mPoster;
    TextView mItemName;
    ImageView mUltraViolet;
    TextView mMpaaRating;
    TextView mDurationInfo;
    TextView mCastAndDescription;
    ViewGroup mExpandContainer;
    ImageButton mBtnExpand;
    ViewGroup mExpandButtonContainer;
    ViewGroup mSkuContainer;
    Button mPurchase;
    Button mPlay;
    ViewGroup mRatingInfoPanel;
    View mRatingTopDivider;
    View mRatingBottomDivider;
    TextView mCriticsScore;
    TextView mFlixsterScore;
    int mPosterHeight;
    int mSerialNameMargin;
    int mExpandContainerMargin;

    private boolean mExpanded;
    private boolean mLocked;
    private OnExpandEventListener mOnExpandEventListener;

    public PremiumMainInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.premium_main_info, this);
        ButterKnife.bind(this, this);
        setExpanded(false);
    }

    /** Locked, the info stays expanded with no expand button. */
    public void changeLockState(boolean locked) {
        mLocked = locked;
        mExpandButtonContainer.setVisibility(locked ? GONE : VISIBLE);
        setExpanded(locked || mExpanded);
    }

    void onExpandClick() {
        if (!mLocked) {
            setExpanded(!mExpanded);
            if (mOnExpandEventListener != null) {
                mOnExpandEventListener.onExpandEvent(mExpanded);
            }
        }
    }

    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        mExpandContainer.setVisibility(expanded ? VISIBLE : GONE);
        mBtnExpand.setImageResource(expanded ? R.drawable.premium_arrow_collapse : R.drawable.premium_arrow_expand);
    }

    /** Shows a title's info in the views of a premium_main_info layout. */
    public static void bindInfo(BaseBrowseItem item, ImageView poster, TextView name, ImageView ultraViolet,
                                TextView mpaaRating, TextView duration, TextView description) {
        Context context = poster.getContext();
        Glide.with(context).load(UrlProvider.getPremiumPosterUrl(item.getBoxartPrefix())).dontAnimate().into(poster);
        name.setText(item.getName());
        AbstractTitle title = item instanceof AbstractTitle ? (AbstractTitle) item : null;
        ultraViolet.setVisibility(title != null && title.hasUv() ? VISIBLE : GONE);
        mpaaRating.setText(title == null ? null : title.getMpaaRating());
        duration.setText(title == null || title.getDuration() == 0 ? null
                : context.getString(R.string.premium_duration_minutes, title.getDuration()));
        List<String> cast = new ArrayList<>();
        if (title != null && title.getCastMembersList() != null) {
            for (CastMember member : title.getCastMembersList().getCastMembers()) {
                cast.add(member.getName());
            }
        }
        String names = TextUtils.join(", ", cast);
        description.setText(title == null ? null : names.isEmpty() ? title.getSynopsis() : title.getSynopsis() + "\n\n" + names);
    }

    /**
     * Tells of the user expanding or collapsing the info.
     */
    public interface OnExpandEventListener {
        void onExpandEvent(boolean expand);
    }

    /**
     * Shows an item in the view: a group with owned titles gets a play button that opens their
     * player.
     */
    public static class MainInfoBinder {

        private final BaseBrowseItem mItem;
        private boolean mPlayButtonHidden;
        private boolean mExpanded;
        private OnExpandEventListener mOnExpandEventListener;

        public MainInfoBinder(BaseBrowseItem item) {
            mItem = item;
        }

        public MainInfoBinder withPlayButtonHidden(boolean hidden) {
            mPlayButtonHidden = hidden;
            return this;
        }

        /** The expanded state to show, and who hears of the user changing it. */
        public MainInfoBinder withExpand(boolean expanded, OnExpandEventListener listener) {
            mExpanded = expanded;
            mOnExpandEventListener = listener;
            return this;
        }

        public void bind(PremiumMainInfoView view) {
            bindInfo(mItem, view.mPoster, view.mItemName, view.mUltraViolet, view.mMpaaRating,
                    view.mDurationInfo, view.mCastAndDescription);
            view.mOnExpandEventListener = mOnExpandEventListener;
            view.setExpanded(view.mLocked || mExpanded);
            final boolean owned = mItem instanceof BaseGroupBrowseItem
                    && !((BaseGroupBrowseItem<?>) mItem).getPurchasedItems().isEmpty();
            view.mPlay.setVisibility(owned && !mPlayButtonHidden ? VISIBLE : GONE);
            view.mPlay.setOnClickListener(v -> PremiumFragment.show(v.getContext(),
                    BundleContentPurchasedFragment.create((BaseGroupBrowseItem) mItem, 1)));
            // A group plays through its own play button; a single title through its play bubble.
            if (mItem instanceof AbstractTitle) {
                SkuViewBinder.bindSkuBubbles(view.mSkuContainer, (AbstractTitle) mItem, !(mItem instanceof BaseGroupBrowseItem));
            }
        }
    }
}

/*
 * Holds a premium title's details, buy options and cast, set once through the protected
 * constructor by subclasses that build it from server answers. The id, kind, name and poster
 * fields answer BaseBrowseItem. Purchase state is not stored: each call asks the LibraryManager
 * singleton. Scores and year are Integer, so a missing value can be null rather than zero.
 */
package com.calvezo.app.api.model.premium.item_new;

import com.calvezo.app.api.contoller.premium.LibraryManager;
import com.calvezo.app.api.model.premium.cast.CastMembersList;
import com.calvezo.app.api.model.premium.sku.SkuUnit;

import java.util.List;

/**
 * A title put together from the server's title, bundle and cast answers.
 */
public abstract class AbstractTitle implements BaseTitle {

    private final long mTitleId;
    private final ItemClassification mItemClassification;
    private final String mBoxartPrefix;
    private final String mName;
    private final Integer mCriticsScore;
    private final Integer mFlixsterScore;
    private final String mSynopsis;
    private final int mDuration;
    private final Integer mReleaseYear;
    private final boolean mHasUv;
    private final String mMpaaRating;
    private final String mCanadianRating;
    /**
     * Stored as given, not copied, so a caller changing that list changes this title's buy
     * options.
     */
    private final List<SkuUnit> mSkuUnits;
    /**
     * Null for a bundled movie, which gets no cast; an episode holds the same list object as its
     * season.
     */
    private final CastMembersList mCastMembersList;

    /**
     * Nothing is checked here, so any null passes straight through to the getters.
     */
    protected AbstractTitle(long titleId, ItemClassification itemClassification, String boxartPrefix, String name,
                            Integer criticsScore, Integer flixsterScore, String synopsis, int duration,
                            Integer releaseYear, boolean hasUv, String mpaaRating, String canadianRating,
                            List<SkuUnit> skuUnits, CastMembersList castMembersList) {
        mTitleId = titleId;
        mItemClassification = itemClassification;
        mBoxartPrefix = boxartPrefix;
        mName = name;
        mCriticsScore = criticsScore;
        mFlixsterScore = flixsterScore;
        mSynopsis = synopsis;
        mDuration = duration;
        mReleaseYear = releaseYear;
        mHasUv = hasUv;
        mMpaaRating = mpaaRating;
        mCanadianRating = canadianRating;
        mSkuUnits = skuUnits;
        mCastMembersList = castMembersList;
    }

    @Override
    public long getTitleId() {
        return mTitleId;
    }

    @Override
    public ItemClassification getItemClassification() {
        return mItemClassification;
    }

    @Override
    public String getBoxartPrefix() {
        return mBoxartPrefix;
    }

    @Override
    public String getName() {
        return mName;
    }

    /** The name with what it belongs to, for a purchase. */
    @Override
    public String getFullName() {
        // Returns getName(), so the full name matches the name unless a subclass overrides this.
        return getName();
    }

    public Integer getCriticsScore() {
        return mCriticsScore;
    }

    public Integer getFlixsterScore() {
        return mFlixsterScore;
    }

    public String getSynopsis() {
        return mSynopsis;
    }

    /** In minutes. */
    public int getDuration() {
        return mDuration;
    }

    public Integer getReleaseYear() {
        return mReleaseYear;
    }

    public boolean hasUv() {
        return mHasUv;
    }

    public String getMpaaRating() {
        return mMpaaRating;
    }

    public String getCanadianRating() {
        return mCanadianRating;
    }

    @Override
    public List<SkuUnit> getSkuUnits() {
        return mSkuUnits;
    }

    public CastMembersList getCastMembersList() {
        return mCastMembersList;
    }

    /** Whether the user's library holds it, as far as the library cache knows. */
    @Override
    public boolean isPurchased() {
        // Not cached: each call asks the LibraryManager singleton, so the answer can change
        // between calls as that manager's state changes.
        return LibraryManager.getInstance().isProductPurchased(this);
    }
}

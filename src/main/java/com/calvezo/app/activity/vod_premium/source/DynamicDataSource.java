/*
 * Keeps a list of loaded items and adds one trailing row whose marker depends on the loading
 * state. Subclasses implement loadData and isDataLoaded, call onLoadingStart before a request,
 * pass results to onLoadingResult and route errors to getOnErrorHandler, which records a retry
 * message and sets the failed flag. getItem returns stored items for indexes below the list size
 * and a marker at the index equal to it.
 */
package com.calvezo.app.activity.vod_premium.source;

import android.support.annotation.StringRes;

import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewDataSource;
import com.calvezo.app.activity.vod_premium.defaults.item.LayoutSetting;
import com.calvezo.app.activity.vod_premium.defaults.item.ListEmptyMarkerItem;
import com.calvezo.app.activity.vod_premium.defaults.item.ListEndMarkerItem;
import com.calvezo.app.activity.vod_premium.defaults.item.LoadingMarkerItem;
import com.calvezo.app.activity.vod_premium.defaults.item.RetryMarkerItem;
import com.calvezo.app.util.exception.Exceptions;
import com.google.common.collect.Lists;

import java.util.List;

import rx.functions.Action1;

abstract class DynamicDataSource extends UniversalRecyclerViewDataSource {
    private final List<Object> mData;
    private int mEmptyDescriptionResId;
    private boolean mFailedToLoad; // indicates whether some error occurred during last loading
    private Action1<Throwable> mOnErrorHandler;
    /**
     * Set only by the error handler and passed to the retry marker.
     */
    private String mFailReason; // description of network error which occurred during data loading

    /**
     * A resource id of 0 makes getItem build the empty marker without a description.
     */
    public DynamicDataSource(@StringRes int emptyDescriptionResId) {
        mData = Lists.newArrayList();
        mEmptyDescriptionResId = emptyDescriptionResId;
    }

    /**
     * @return true if there is no need in more data
     */
    protected abstract boolean isDataLoaded();

    @Override
    public Object getItem(int index) {
        final Object item;
        // getItemCount is size + 1, so index == size is the trailing marker row; e.g. with 3
        // items, index 3 is the marker.
        if (index != mData.size()) {
            item = mData.get(index);
        } else {
            // Fully loaded: an empty list shows the empty marker, otherwise the end-of-list
            // marker.
            if (isDataLoaded()) {
                item = mData.isEmpty()
                        ? mEmptyDescriptionResId == 0 ? new ListEmptyMarkerItem() : new ListEmptyMarkerItem(mEmptyDescriptionResId)
                        : new ListEndMarkerItem();
            } else {
                // COLLECTION while nothing is shown yet, ITEM once rows exist above the marker.
                final LayoutSetting layoutSetting = mData.isEmpty() ? LayoutSetting.COLLECTION : LayoutSetting.ITEM;
                if (isFailedToLoad()) {
                    // The retry action clears the flag and refreshes, so the next getItem at this
                    // index builds a LoadingMarkerItem carrying loadData.
                    item = new RetryMarkerItem(
                            layoutSetting, mFailReason, () -> {
                                setFailedToLoad(false);
                                notifyDataSetChanged();
                            });
                } else {
                    // The loading marker is handed loadData as its callback.
                    item = new LoadingMarkerItem(layoutSetting, this::loadData);
                }
            }
        }
        return item;
    }

    /**
     * data loading operations must be executed here
     */
    protected abstract void loadData();

    @Override
    public void removeItem(int index) {
        mData.remove(index);
    }

    @Override
    public List<?> getData() {
        return mData;
    }

    /**
     * Built once and reused, so every load shares one handler instance.
     */
    protected Action1<Throwable> getOnErrorHandler() {
        if (mOnErrorHandler != null) {
            return mOnErrorHandler;
        } else {
            mOnErrorHandler = e -> {
                e.printStackTrace();

                // The message is stored before onLoadingFail refreshes, so the retry marker built
                // then can show it.
                mFailReason = Exceptions.getRetryMessage(e);

                onLoadingFail();
            };
            return mOnErrorHandler;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() + 1; // because we represent some items as, for example, 'Retry failed item', 'Loading New Item', etc
    }

    /**
     * Acts only after a failure, clearing the flag so the trailing row turns from retry back to
     * loading.
     */
    protected void onLoadingStart() {
        if (isFailedToLoad()) {
            notifyDataSetChanged();
            setFailedToLoad(false);
        }
    }

    /**
     * Items already contained are skipped; e.g. existing [a, b] plus incoming [b, c] gives [a, b,
     * c].
     */
    protected void onLoadingResult(List<?> data) {
        for (Object item : data) {
            if (!mData.contains(item)) {
                mData.add(item);
            }
        }
        notifyDataSetChanged();
    }

    private void onLoadingFail() {
        setFailedToLoad(true);
        notifyDataSetChanged();
    }

    private void setFailedToLoad(boolean value) {
        mFailedToLoad = value;
    }

    private boolean isFailedToLoad() {
        return mFailedToLoad;
    }

    /**
     * Clears items and the failure flag; mFailReason and the error handler are kept.
     */
    @Override
    public void reset() {
        mData.clear();
        setFailedToLoad(false);
    }
}

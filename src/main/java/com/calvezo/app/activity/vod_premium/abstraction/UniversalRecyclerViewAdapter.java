/*
 * Gives each item a view type equal to the index of its presenter, resolved once per item class
 * and then cached. A header, when set, sits at position 0 under a negative view type, so it never
 * clashes with an index. Item positions are shifted by the header count before the data source is
 * asked. Creating, binding and recycling rows all go to the presenter chosen by the view type, and
 * the header's presenter is bound with null data.
 */
package com.calvezo.app.activity.vod_premium.abstraction;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.app.activity.vod_premium.defaults.presenter.StaticItemViewPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a data source's items, each by the presenter registered for its class, or else for the first
 * registered superclass or interface of it, below an optional header.
 */
@SuppressWarnings("unchecked")
public class UniversalRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative, so it can never equal a presenter index, which starts at 0.
     */
    private static final int HEADER_VIEW_TYPE = -1;

    /**
     * Parallel to mPresenters: the type at index i is drawn by the presenter at index i.
     */
    private final List<Class<?>> mTypes = new ArrayList<>();
    /** The view type of a row is its presenter's index. */
    private final List<UniversalRecyclerViewPresenter> mPresenters = new ArrayList<>();
    /**
     * Cache from an item's exact runtime class to its view type, filled by getItemViewType.
     */
    private final Map<Class<?>, Integer> mViewTypes = new HashMap<>();
    private UniversalRecyclerViewDataSource mDataSource;
    private StaticItemViewPresenter mHeader;

    public void registerDataType(Class<?> type, UniversalRecyclerViewPresenter<?, ?> presenter) {
        mTypes.add(type);
        mPresenters.add(presenter);
        // The cache is dropped because a newly added exact class can change an earlier answer: a
        // class first resolved through a superclass must now map to its own entry.
        mViewTypes.clear();
    }

    /** The source tells this adapter of its changes from now on, and no longer the one before. */
    public void setDataSource(UniversalRecyclerViewDataSource dataSource) {
        mDataSource = dataSource;
        // The adapter itself is handed to the source as its change listener.
        dataSource.setOnDataChangedListener(UniversalRecyclerViewAdapter$$Lambda$1.lambdaFactory$(this));
        notifyDataSetChanged();
    }

    public UniversalRecyclerViewDataSource getDataSource() {
        return mDataSource;
    }

    /** Loads the list again from its start. */
    public void reset() {
        mDataSource.reset();
        notifyDataSetChanged();
    }

    /** The view above the items, at position 0. */
    public void setHeaderView(View view) {
        mHeader = new StaticItemViewPresenter(view);
        notifyDataSetChanged();
    }

    public Object getItem(int adapterPosition) {
        // Adapter positions count the header, so with a header, position 1 is data index 0.
        return mDataSource.getItem(adapterPosition - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        // With no data source only the header counts, giving 0 or 1.
        return (mDataSource == null ? 0 : mDataSource.getItemCount()) + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return HEADER_VIEW_TYPE;
        }
        // Lookup uses the item's exact runtime class. With a header, position 3 reads data index
        // 2.
        Class<?> itemClass = mDataSource.getItem(position - getHeaderCount()).getClass();
        Integer viewType = mViewTypes.get(itemClass);
        if (viewType == null) {
            // An exact registration wins. Otherwise the loop stops at the first registered type
            // the class is assignable to, so registration order decides between related types.
            // With only BaseBrowseItem registered, a subclass instance misses indexOf, gets 0 from
            // the loop and is cached as 0.
            viewType = mTypes.indexOf(itemClass);
            for (int i = 0; viewType < 0 && i < mTypes.size(); i++) {
                if (mTypes.get(i).isAssignableFrom(itemClass)) {
                    viewType = i;
                }
            }
            if (viewType < 0) {
                // Thrown for an item class that no registered type covers; the failed lookup is
                // not cached.
                throw new IllegalStateException("No presenter for " + itemClass.getName());
            }
            mViewTypes.put(itemClass, viewType);
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getPresenter(viewType).create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // The view type is read from the holder, which already holds the resolved value, instead
        // of being computed again.
        getPresenter(viewType).bind(holder, viewType == HEADER_VIEW_TYPE ? null : mDataSource.getItem(position - getHeaderCount()));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Header holders are also unbound, through the header presenter.
        getPresenter(holder.getItemViewType()).unbind(holder);
    }

    private UniversalRecyclerViewPresenter getPresenter(int viewType) {
        return viewType == HEADER_VIEW_TYPE ? mHeader : mPresenters.get(viewType);
    }

    private int getHeaderCount() {
        return mHeader == null ? 0 : 1;
    }
}

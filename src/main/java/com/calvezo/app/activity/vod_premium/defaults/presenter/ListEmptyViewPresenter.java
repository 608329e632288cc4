/*
 * Inflates the layout resource given at construction. When the marker carries a string resource,
 * it is written into the description view.
 */
package com.calvezo.app.activity.vod_premium.defaults.presenter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewAdapter;
import com.calvezo.app.activity.vod_premium.abstraction.UniversalRecyclerViewPresenter;
import com.calvezo.app.activity.vod_premium.defaults.item.ListEmptyMarkerItem;
import com.calvezo.view.roboto.TextView;

/**
 * The row of a list that loaded empty.
 */
public class ListEmptyViewPresenter extends UniversalRecyclerViewPresenter<ListEmptyMarkerItem, ListEmptyViewPresenter.ListEmptyViewViewHolder> {

    private final int mLayoutRes;

    public ListEmptyViewPresenter(@LayoutRes int layoutRes, UniversalRecyclerViewAdapter adapter) {
        mLayoutRes = layoutRes;
    }

    @Override
    public ListEmptyViewViewHolder create(ViewGroup parentView) {
        return new ListEmptyViewViewHolder(LayoutInflater.from(parentView.getContext()).inflate(mLayoutRes, parentView, false));
    }

    @Override
    public void bind(ListEmptyViewViewHolder holder, ListEmptyMarkerItem data) {
        // With 0 the text is left untouched, keeping the layout's own text or whatever an earlier
        // bind set on this recycled holder.
        if (data.getDescriptionResId() != 0) {
            holder.mDescription.setText(data.getDescriptionResId());
        }
    }

    static class ListEmptyViewViewHolder extends RecyclerView.ViewHolder {

        /**
         * Bound by ButterKnife, so the layout passed in must contain list_empty_description.
         */
        @BindView(R.id.list_empty_description)
        TextView mDescription;

        ListEmptyViewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

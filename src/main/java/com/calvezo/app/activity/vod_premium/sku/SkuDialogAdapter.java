/*
 * Shows each SkuUnit of a list as a row inside a dialog. Each row has a rent-or-buy header with a
 * quality label, a formatted price and, for rentals only, a description. Rows are recycled through
 * a ViewHolder stored in the view's tag. Tapping a row posts a PurchaseEvent carrying that SkuUnit
 * and the shared PurchaseDetails on the default EventBus, then dismisses the owning dialog.
 */
package com.calvezo.app.activity.vod_premium.sku;

import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.event.PurchaseEvent;
import com.calvezo.app.api.model.premium.payment.PurchaseDetails;
import com.calvezo.app.api.model.premium.sku.PurchaseType;
import com.calvezo.app.api.model.premium.sku.SkuUnit;
import com.calvezo.util.PurchaseUtils;
import com.calvezo.view.roboto.TextView;
import com.google.common.base.Preconditions;

import de.greenrobot.event.EventBus;

import java.util.List;

class SkuDialogAdapter extends BaseAdapter {

    /**
     * Keeps the row root, which receives the click listener, and the three text views that
     * ButterKnife binds when the holder is created.
     */
    static class ViewHolder {
        ViewGroup mRootView;
        @BindView(R.id.tv_show_dialog_sku_type) TextView mItemHeader;
        @BindView(R.id.tv_show_dialog_sku_price) TextView mPrice;
        @BindView(R.id.tv_show_dialog_sku_description) TextView mDescription;

        ViewHolder(ViewGroup rootView) {
            mRootView = rootView;
            ButterKnife.bind(this, rootView);
        }
    }

    private final DialogFragment mDialogFragment;
    private final List<SkuUnit> mData;
    private final PurchaseDetails mPurchaseDetails;

    /**
     * All three arguments must be non-null; checkNotNull throws NullPointerException at
     * construction otherwise and returns the same reference when the argument is valid.
     */
    public SkuDialogAdapter(DialogFragment dialogFragment, List<SkuUnit> data, PurchaseDetails purchaseDetails) {
        mDialogFragment = Preconditions.checkNotNull(dialogFragment);
        mData = Preconditions.checkNotNull(data);
        mPurchaseDetails = Preconditions.checkNotNull(purchaseDetails);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SkuUnit getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is stored as the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mDialogFragment.getContext())
                    .inflate(R.layout.premium_sku_dialog_item, null);
            holder = new ViewHolder((ViewGroup) convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled rows, so a reused view never keeps the previous
        // SkuUnit's text or listener.
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, final ViewHolder holder) {
        final SkuUnit skuUnit = getItem(position);
        // The quality label comes from isHd and is inserted into the rent or buy format string.
        // For example, an HD rental yields premium_rent_quality filled with the quality_hq text.
        final String quality = mDialogFragment.getString(skuUnit.isHd()
                ? R.string.quality_hq
                : R.string.quality_sd);
        final String actionText = mDialogFragment.getString(skuUnit.getPurchaseType() == PurchaseType.RENT
                ? R.string.premium_rent_quality
                : R.string.premium_buy_quality, quality);
        final String priceText = PurchaseUtils.getFormattedPrice(skuUnit.getPrice());

        // Visibility is set in both branches because a recycled row may have shown a rental
        // description before.
        if (skuUnit.getPurchaseType() == PurchaseType.RENT) {
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(mDialogFragment.getString(R.string.premium_sku_purchase_description_rent));
        } else {
            holder.mDescription.setVisibility(View.GONE);
        }

        holder.mItemHeader.setText(actionText);
        holder.mPrice.setText(priceText);
        // The listener is replaced on every bind and captures this row's skuUnit. dismiss runs
        // after post, so the event is sent before the dialog closes.
        holder.mRootView.setOnClickListener(v -> {
            EventBus.getDefault().post(new PurchaseEvent(skuUnit, mPurchaseDetails));
            mDialogFragment.dismiss();
        });
    }
}

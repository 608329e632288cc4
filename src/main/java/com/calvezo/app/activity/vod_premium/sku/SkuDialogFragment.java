/*
 * Builds the SKU dialog from a PurchaseListEvent kept in the arguments under purchase_list, so the
 * dialog can be rebuilt after recreation. The dialog title is the title's name and the list rows
 * come from SkuDialogAdapter, which receives this fragment; the dialog itself gets no click
 * listener.
 */
package com.calvezo.app.activity.vod_premium.sku;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.calvezo.app.activity.vod_premium.event.PurchaseListEvent;

/**
 * The SKU dialog: a title's SKUs with their prices, from which the user picks one to buy.
 */
public class SkuDialogFragment extends DialogFragment {

    public static SkuDialogFragment create(PurchaseListEvent event) {
        SkuDialogFragment fragment = new SkuDialogFragment();
        Bundle args = new Bundle(1);
        args.putSerializable("purchase_list", event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PurchaseListEvent event = (PurchaseListEvent) getArguments().getSerializable("purchase_list");
        return new AlertDialog.Builder(getContext()).setTitle(event.getDetails().getName())
                .setAdapter(new SkuDialogAdapter(this, event.getSkuUnits(), event.getDetails()), null).create();
    }
}

/*
 * Fills a container with one SkuButtonsView per call. It keeps a title's SKUs that are a rent or a
 * buy and not yet owned, then picks a purchase bubble by how many remain, and adds a play bubble
 * for an owned title when withPlay is set. Each bubble posts its event to the default EventBus
 * when tapped.
 */
package com.calvezo.app.activity.vod_premium.sku;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.event.PlayEvent;
import com.calvezo.app.activity.vod_premium.event.PurchaseEvent;
import com.calvezo.app.activity.vod_premium.event.PurchaseListEvent;
import com.calvezo.app.api.contoller.premium.LibraryManager;
import com.calvezo.app.api.model.premium.item_new.AbstractTitle;
import com.calvezo.app.api.model.premium.item_new.BaseTitle;
import com.calvezo.app.api.model.premium.payment.PurchaseDetails;
import com.calvezo.app.api.model.premium.sku.PurchaseType;
import com.calvezo.app.api.model.premium.sku.SkuUnit;
import com.calvezo.app.view.premium.SkuButtonsView;
import com.calvezo.util.PurchaseUtils;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Ordering;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * Binds a title's SKUs into a SKU container as bubbles: one SKU the user doesn't own posts its
 * PurchaseEvent, several post a PurchaseListEvent that opens the SKU dialog; an owned title gets a
 * play bubble (PlayEvent) where its screen has no play button of its own.
 */
public final class SkuViewBinder {

    private SkuViewBinder() {
    }

    @SuppressWarnings("unchecked")
    public static void bindSkuBubbles(ViewGroup container, AbstractTitle title, boolean withPlay) {
        // Cleared first so a container bound again, such as one in a recycled row, never stacks a
        // second button view.
        container.removeAllViews();
        SkuButtonsView view = new SkuButtonsView(container.getContext());
        container.addView(view);
        // A null SKU list counts as empty. The kind check runs before the LibraryManager lookup,
        // so that lookup only sees rents and buys.
        List<SkuUnit> skuUnits = FluentIterable.from(title.getSkuUnits() != null ? title.getSkuUnits() : Collections.<SkuUnit>emptyList())
                .filter(SkuViewBinder$$Lambda$1.lambdaFactory$())
                .filter(SkuViewBinder$$Lambda$2.lambdaFactory$(title))
                .toList();
        // Built once and shared by every purchase event from this bind.
        PurchaseDetails details = new PurchaseDetails(title.getTitleId(), title.getFullName(), title.hasUv());
        // One SKU gets a direct purchase bubble, several get a bubble that opens the dialog, and
        // none sets no purchase label or action, for example when every SKU is already owned.
        if (skuUnits.size() == 1) {
            bindSingleSku(view, new PurchaseEvent(skuUnits.get(0), details));
        } else if (skuUnits.size() > 1) {
            bindCollectionSku(view, skuUnits, details);
        } else {
            view.setPurchase(null, null);
        }
        // Play needs both withPlay and an owned title; otherwise a null event passes no play
        // action.
        bindPlayBubble(view, withPlay && title.isPurchased() ? new PlayEvent(title) : null);
    }

    private static void bindPlayBubble(SkuButtonsView view, PlayEvent event) {
        view.setPlay(event != null ? SkuViewBinder$$Lambda$3.lambdaFactory$(event) : null);
    }

    private static void bindSingleSku(SkuButtonsView view, PurchaseEvent event) {
        Context context = view.getContext();
        // Example: an HD rent shows the rent string filled with the HD quality text, then a line
        // break and the formatted price.
        String quality = context.getString(event.isHd() ? R.string.quality_hq : R.string.quality_sd);
        view.setPurchase(context.getString(event.getPurchaseType() == PurchaseType.RENT ? R.string.premium_rent_quality
                : R.string.premium_buy_quality, quality) + "\n" + PurchaseUtils.getFormattedPrice(event.getPrice()),
                SkuViewBinder$$Lambda$4.lambdaFactory$(event));
    }

    /** The SKUs go to the dialog in order; the bubble tells how many there are and the lowest price. */
    @SuppressWarnings("unchecked")
    private static void bindCollectionSku(SkuButtonsView view, List<SkuUnit> skuUnits, PurchaseDetails details) {
        // sortedCopy leaves the filtered list unchanged and returns a new sorted list.
        List<SkuUnit> sorted = Ordering.from(SkuViewBinder$$Lambda$5.lambdaFactory$()).sortedCopy(skuUnits);
        // Rents sort first, so the cheapest SKU is not always first. For example, with rents at
        // 3.99 and 4.99 and a buy at 2.99, the loop finds 2.99. With two or more SKUs the start
        // value is always replaced.
        double lowest = Double.MAX_VALUE;
        for (SkuUnit skuUnit : sorted) {
            lowest = Math.min(lowest, skuUnit.getPrice());
        }
        view.setPurchase(view.getContext().getString(R.string.premium_sku_options, sorted.size(),
                PurchaseUtils.getFormattedPrice(lowest)), SkuViewBinder$$Lambda$6.lambdaFactory$(new PurchaseListEvent(sorted, details)));
    }

    /** A SKU of a kind the store sells: a rent or a purchase. */
    static boolean _lambda$bindSkuBubbles$0(SkuUnit skuUnit) {
        return skuUnit.getPurchaseType() == PurchaseType.RENT || skuUnit.getPurchaseType() == PurchaseType.BUY;
    }

    /** A SKU the user doesn't own yet. */
    static boolean _lambda$bindSkuBubbles$1(BaseTitle title, SkuUnit skuUnit) {
        return !LibraryManager.getInstance().isProductPurchased(title, skuUnit);
    }

    /**
     * The event was built at bind time and is posted as is on each tap.
     */
    static void _lambda$bindPlayBubble$2(PlayEvent event, View view) {
        EventBus.getDefault().post(event);
    }

    static void _lambda$bindSingleSku$3(PurchaseEvent event, View view) {
        EventBus.getDefault().post(event);
    }

    /** Rents before purchases, each by price. */
    static int _lambda$bindCollectionSku$4(SkuUnit first, SkuUnit second) {
        // After the filter only RENT and BUY reach here, so differing kinds mean one of each and
        // the rent sorts first; equal kinds order by ascending price.
        return first.getPurchaseType() != second.getPurchaseType()
                ? (first.getPurchaseType() == PurchaseType.RENT ? -1 : 1)
                : Double.compare(first.getPrice(), second.getPrice());
    }

    /**
     * Posts the sorted list event built at bind time, so the dialog shows the SKUs in the bubble's
     * order.
     */
    static void _lambda$bindCollectionSku$5(PurchaseListEvent event, View view) {
        EventBus.getDefault().post(event);
    }
}

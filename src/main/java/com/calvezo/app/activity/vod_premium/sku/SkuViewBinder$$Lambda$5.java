/*
 * Comparator for SkuUnit values that delegates to SkuViewBinder's bindCollectionSku ordering
 * lambda; because it keeps no state, one instance is shared. Arguments that are not SkuUnit fail
 * the cast with ClassCastException.
 */
package com.calvezo.app.activity.vod_premium.sku;

import com.calvezo.app.api.model.premium.sku.SkuUnit;

import java.util.Comparator;

final class SkuViewBinder$$Lambda$5 implements Comparator {

    private static final SkuViewBinder$$Lambda$5 instance = new SkuViewBinder$$Lambda$5();

    private SkuViewBinder$$Lambda$5() {
    }

    public static Comparator lambdaFactory$() {
        return instance;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return SkuViewBinder._lambda$bindCollectionSku$4((SkuUnit) lhs, (SkuUnit) rhs);
    }
}

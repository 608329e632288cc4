/*
 * Exposes SkuViewBinder's first bindSkuBubbles lambda as a Guava Predicate over SkuUnit values; it
 * captures nothing, so the factory returns a single shared instance.
 */
package com.calvezo.app.activity.vod_premium.sku;

import com.calvezo.app.api.model.premium.sku.SkuUnit;
import com.google.common.base.Predicate;

final class SkuViewBinder$$Lambda$1 implements Predicate {

    private static final SkuViewBinder$$Lambda$1 instance = new SkuViewBinder$$Lambda$1();

    private SkuViewBinder$$Lambda$1() {
    }

    public static Predicate lambdaFactory$() {
        return instance;
    }

    @Override
    public boolean apply(Object input) {
        return SkuViewBinder._lambda$bindSkuBubbles$0((SkuUnit) input);
    }
}

/*
 * Exposes SkuViewBinder's second bindSkuBubbles lambda as a Guava Predicate that tests each
 * SkuUnit against a captured BaseTitle; the factory creates a new predicate for each title, which
 * is held in the final field.
 */
package com.calvezo.app.activity.vod_premium.sku;

import com.calvezo.app.api.model.premium.item_new.BaseTitle;
import com.calvezo.app.api.model.premium.sku.SkuUnit;
import com.google.common.base.Predicate;

final class SkuViewBinder$$Lambda$2 implements Predicate {

    private final BaseTitle title;

    private SkuViewBinder$$Lambda$2(BaseTitle title) {
        this.title = title;
    }

    public static Predicate lambdaFactory$(BaseTitle title) {
        return new SkuViewBinder$$Lambda$2(title);
    }

    @Override
    public boolean apply(Object input) {
        return SkuViewBinder._lambda$bindSkuBubbles$1(title, (SkuUnit) input);
    }
}

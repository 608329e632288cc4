/*
 * Guava predicate that accepts a MetaInfo exactly when ShortTitle.hasUv does; since it holds no
 * state, one instance is built once and every get() call returns it.
 */
package com.calvezo.app.api.model.premium.title;

import com.calvezo.app.api.model.premium.meta.MetaInfo;
import com.google.common.base.Predicate;

final class ShortTitleUvPredicate implements Predicate<MetaInfo>
{
    private static final ShortTitleUvPredicate instance = new ShortTitleUvPredicate();

    private ShortTitleUvPredicate()
    {

    }

    public static Predicate<MetaInfo> get()
    {
        return instance;
    }

    @Override
    public boolean apply(final MetaInfo input)
    {
        return ShortTitle.hasUv(input);
    }
}

/*
 * Reads genre 11 from the StubServer run by the PremiumServer rule and checks that
 * ShortTitleUvPredicate keeps only title 1001 from that list.
 */
package com.calvezo.app.api.model.premium.title;

import static com.calvezo.app.api.contoller.premium.PremiumServer.await;
import static org.junit.Assert.assertEquals;

import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.contoller.premium.PremiumServer;
import com.calvezo.app.api.model.premium.item.BrowseItemExt;
import com.google.common.collect.FluentIterable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShortTitleUvPredicateTest {

    @Rule
    public final PremiumServer mServer = new PremiumServer();

    @Test
    public void keepsTheTitlesWithAnUltraVioletCopy() {
        // Page 1 with 20 as the second argument holds all five titles of genre 11, so the filter
        // sees the whole genre.
        FluentIterable<BrowseItemExt> action = FluentIterable.from(
                await(PremiumManager.getInstance().getItemsByGenre(11, 20, 1, false)).getItems());
        assertEquals(Collections.singletonList(1001L),
                action.filter(ShortTitleUvPredicate.get()).transform(BrowseItemExt::getTitleId).toList());
    }
}

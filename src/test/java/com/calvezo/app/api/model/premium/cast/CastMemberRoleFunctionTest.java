/*
 * Fetches the cast and crew of title 1001 through PremiumManager from the StubServer run by the
 * PremiumServer rule. It checks that CastMemberRoleFunction maps each member to a role name in
 * list order: Actor first, then Director.
 */
package com.calvezo.app.api.model.premium.cast;

import static com.calvezo.app.api.contoller.premium.PremiumServer.await;
import static org.junit.Assert.assertEquals;

import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.contoller.premium.PremiumServer;
import com.google.common.collect.FluentIterable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CastMemberRoleFunctionTest {

    @Rule
    public final PremiumServer mServer = new PremiumServer();

    @Test
    public void givesTheRolesOfATitlesCast() {
        CastMembersList cast = await(PremiumManager.getInstance().getCastAndCrew(1001));
        assertEquals(Arrays.asList("Actor", "Director"),
                FluentIterable.from(cast.getCastMembers()).transform(CastMemberRoleFunction.get()).toList());
    }
}

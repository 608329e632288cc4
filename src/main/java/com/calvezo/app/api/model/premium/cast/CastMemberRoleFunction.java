/*
 * Maps a cast member to its role string as a Guava Function; one shared stateless instance is
 * built once and handed out through get().
 */
package com.calvezo.app.api.model.premium.cast;

import com.google.common.base.Function;

final class CastMemberRoleFunction implements Function<CastMember, String>
{
    private static final CastMemberRoleFunction instance = new CastMemberRoleFunction();

    private CastMemberRoleFunction()
    {

    }

    public static Function<CastMember, String> get()
    {
        return instance;
    }

    @Override
    public String apply(final CastMember input)
    {
        return input.getRole();
    }
}

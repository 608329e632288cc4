package com.calvezo.app.api.model.premium.cast;

import com.calvezo.app.api.model.premium.response.BaseResult;

import java.util.List;

/**
 * A title's cast and crew, in billing order.
 */
public class CastMembersList extends BaseResult {

    private List<CastMember> castMembers;

    public List<CastMember> getCastMembers() {
        return castMembers;
    }
}

/*
 * Carries a person's biography as a premium result, with the response code inherited from
 * BaseResult.
 */
package com.calvezo.app.api.model.premium.cast;

import com.calvezo.app.api.model.premium.response.BaseResult;

/**
 * A person with the biography.
 */
public class CastMemberExt extends BaseResult {

    private String bio;

    public String getBio() {
        return bio;
    }
}

/*
 * Wraps a premium result so a failing call can be thrown, keeping the whole result reachable
 * through getResult.
 */
package com.calvezo.app.api.model.premium;

import com.calvezo.app.api.model.premium.response.BaseResult;

/**
 * A premium result whose response code is not 0.
 */
public class PremiumApiException extends Exception {

    private final BaseResult mResult;

    public PremiumApiException(BaseResult result) {
        // The constructor does not check the code, and the message carries only that code.
        super("Premium response code " + result.getResponseCode());
        mResult = result;
    }

    public BaseResult getResult() {
        return mResult;
    }
}

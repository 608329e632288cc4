package com.calvezo.app.api.model.premium.response;

import java.io.Serializable;

/**
 * What every premium result carries: the server's response code, 0 when the call succeeded.
 */
public class BaseResult implements Serializable {

    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }
}

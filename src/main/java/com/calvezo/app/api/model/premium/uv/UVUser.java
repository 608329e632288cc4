/*
 * Holds one flag: whether the linked UltraViolet account is active.
 */
package com.calvezo.app.api.model.premium.uv;

/**
 * The user's UltraViolet account.
 */
public class UVUser {

    private boolean accountActive;

    public boolean isAccountActive() {
        return accountActive;
    }
}

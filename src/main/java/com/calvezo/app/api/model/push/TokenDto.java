package com.calvezo.app.api.model.push;

/**
 * A device's push token, as it is registered with the server.
 */
public class TokenDto {

    private final String token;

    public TokenDto(String token) {
        this.token = token;
    }
}

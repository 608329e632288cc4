package com.calvezo.app.api.model.premium.cast;

import java.io.Serializable;

/**
 * A person of a title's cast or crew, with the role there.
 */
public class CastMember implements Serializable {

    private long castId;
    private String name;
    private String role;

    public long getCastId() {
        return castId;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }
}

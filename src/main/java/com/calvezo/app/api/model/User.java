package com.calvezo.app.api.model;

/**
 * A logged-in user; two users are the same when their logins are.
 */
public class User {

    private String login;
    private String name;
    private boolean subscriber;

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    public boolean isSubscriber() {
        return subscriber;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof User && login != null && login.equals(((User) other).login);
    }

    @Override
    public int hashCode() {
        return login == null ? 0 : login.hashCode();
    }
}

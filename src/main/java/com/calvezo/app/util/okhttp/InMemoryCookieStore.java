package com.calvezo.app.util.okhttp;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * A cookie store held only in memory: its cookies are lost when the process ends.
 */
public class InMemoryCookieStore implements CookieStore {

    /** The JDK's store of a plain CookieManager keeps its cookies in memory and matches them by URI. */
    private final CookieStore mStore = new CookieManager().getCookieStore();

    @Override
    public void add(URI uri, HttpCookie cookie) {
        mStore.add(uri, cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return mStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return mStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return mStore.removeAll();
    }
}

package com.calvezo.app.api.model.premium.browse;

import com.calvezo.app.api.model.premium.bundle.LibraryBundleItem;
import com.calvezo.app.api.model.premium.item.LibraryBrowseItem;
import com.calvezo.app.api.model.premium.item_new.LibraryGroupItem;
import com.calvezo.app.api.model.premium.item_new.LibraryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's library: what it lists (movies, and shows, seasons and bundles with their owned titles),
 * the passes of the owned movies and episodes, and the owned groups.
 */
public class UserLibrary {

    private List<LibraryItem> movies;
    private List<LibraryGroupItem> groups;
    private List<LibraryBrowseItem> items;
    private List<LibraryBundleItem> bundleItems;

    /** The listed titles: the movies, then the groups. */
    public List<LibraryItem> getTopLevelNodes() {
        List<LibraryItem> nodes = new ArrayList<>(movies);
        nodes.addAll(groups);
        return nodes;
    }

    public Iterable<LibraryBundleItem> getBundleItems() {
        return bundleItems;
    }

    public Iterable<LibraryBrowseItem> getItems() {
        return items;
    }
}

package com.calvezo.app.api.model.premium.genre;

import java.io.Serializable;

/**
 * A node of the genres tree: the root has parent id 0. Two genres are the same when their ids are.
 */
public class Genre implements Serializable {

    private int id;
    private int parentId;
    private String name;
    private boolean carousel;
    private transient boolean leaf;

    public Genre(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setIsLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    /** Whether the premium home shows a row of its titles. */
    public boolean useInCarousel() {
        return carousel;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Genre && ((Genre) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}

/*
 * Hands out added items one at a time, in insertion order, through a cursor that only moves
 * forward. next returns null once every item has been taken, and items added later are still
 * returned.
 */
package com.facebook.ads.internal.dto;

import java.util.ArrayList;
import java.util.List;

public class ItemQueue {

    private List<a_2> items;
    private d owner;
    private int index;

    public ItemQueue(d owner) {
        index = 0;
        items = new ArrayList<a_2>();
        this.owner = owner;
    }

    public d getOwner() {
        return owner;
    }

    public void add(a_2 item) {
        items.add(item);
    }

    public a_2 next() {
        a_2 item = null;
        if (index < items.size()) {
            index++;
            item = items.get(index - 1);
        }
        return item;
    }

}

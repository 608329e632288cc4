/*
 * Checks that ItemQueue hands out added items in the order they were added, each only once,
 * returns null when empty, and takes new items again after being drained.
 */
package com.facebook.ads.internal.dto;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ItemQueueTest {

    @Test
    public void givesItemsOnceInInsertionOrder() {
        ItemQueue queue = new ItemQueue(new d());
        a_2 first = new a_2();
        a_2 second = new a_2();
        queue.add(first);
        queue.add(second);
        assertSame(first, queue.next());
        assertSame(second, queue.next());
        assertNull(queue.next());

        a_2 third = new a_2();
        queue.add(third);
        assertSame(third, queue.next());
    }
}

package com.calvezo.app.activity.vod_premium.source.response;

import java.util.List;

/**
 * One page of a list the server hands out page by page.
 */
public interface Page<T> {

    List<T> getItems();

    int getTotalItems();

    int getTotalPages();
}

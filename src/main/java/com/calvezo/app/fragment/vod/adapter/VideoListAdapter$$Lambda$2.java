/*
 * Click listener that keeps one ContentItem and passes it, with the clicked view, to
 * VideoListAdapter._lambda$onBindItemViewHolder$1. Each lambdaFactory$ call makes a new instance,
 * so each bound row gets a listener holding its own item.
 */
package com.calvezo.app.fragment.vod.adapter;

import android.view.View;

import com.calvezo.app.api.model.vod.ContentItem;

final class VideoListAdapter$$Lambda$2 implements View.OnClickListener {
    private final ContentItem contentItem;

    private VideoListAdapter$$Lambda$2(ContentItem contentItem) {
        this.contentItem = contentItem;
    }

    public static View.OnClickListener lambdaFactory$(ContentItem contentItem) {
        return new VideoListAdapter$$Lambda$2(contentItem);
    }

    @Override
    public void onClick(View view) {
        VideoListAdapter._lambda$onBindItemViewHolder$1(this.contentItem, view);
    }
}

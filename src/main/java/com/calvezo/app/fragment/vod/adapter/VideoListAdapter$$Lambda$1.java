/*
 * Click listener that keeps one Header and passes it, with the clicked view, to
 * VideoListAdapter._lambda$onBindHeaderViewHolder$0 on each click. Instances come only from
 * lambdaFactory$, since the constructor is private.
 */
package com.calvezo.app.fragment.vod.adapter;

import android.view.View;

import com.calvezo.app.api.model.vod.Header;

final class VideoListAdapter$$Lambda$1 implements View.OnClickListener {
    private final Header header;

    private VideoListAdapter$$Lambda$1(Header header) {
        this.header = header;
    }

    public static View.OnClickListener lambdaFactory$(Header header) {
        return new VideoListAdapter$$Lambda$1(header);
    }

    @Override
    public void onClick(View view) {
        VideoListAdapter._lambda$onBindHeaderViewHolder$0(this.header, view);
    }
}

/*
 * Layer with one progress spinner, sized to its content and centred in the frame, with no state or
 * logic of its own.
 */
package com.calvezo.player.controller.overlay.layer.loading;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner in the middle of the player.
 */
public class LoadingLayerView extends FrameLayout {

    public LoadingLayerView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}

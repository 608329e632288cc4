package com.calvezo.player.controller.overlay.layer.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import de.greenrobot.event.EventBus;

/**
 * The ad layer of the player: the full layer while the player is expanded, the collapsed one
 * while it is collapsed, neither while it moves.
 */
@SuppressLint("ViewConstructor")
public final class AdLayerViewComposite extends FrameLayout {

    private final AdLayerView mAdLayerView;
    private final AdLayerViewCollapsed mAdLayerViewCollapsed;

    public AdLayerViewComposite(Context context, EventBus eventBus) {
        super(context);
        mAdLayerView = new AdLayerView(context, eventBus);
        mAdLayerViewCollapsed = new AdLayerViewCollapsed(context);
        addView(mAdLayerView);
        addView(mAdLayerViewCollapsed);
        setCollapsed(false, false);
    }

    public AdLayerView getAdLayerView() {
        return mAdLayerView;
    }

    public AdLayerViewCollapsed getAdLayerViewCollapsed() {
        return mAdLayerViewCollapsed;
    }

    public void setCollapsed(boolean collapsed, boolean translating) {
        mAdLayerView.setVisibility(!collapsed && !translating ? VISIBLE : INVISIBLE);
        mAdLayerViewCollapsed.setVisibility(collapsed && !translating ? VISIBLE : INVISIBLE);
    }
}

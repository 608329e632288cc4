package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;

/**
 * Plain stand-in for android.support.v7.app.MediaRouteActionProvider of mediarouter-v7 (not served
 * by the registry). The stand-in router finds no device to offer, so the menu item stays hidden.
 */
public class MediaRouteActionProvider extends ActionProvider {

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        refreshVisibility();
    }

    @Override
    public View onCreateActionView() {
        return new View(getContext());
    }

    @Override
    public boolean overridesItemVisibility() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return false;
    }
}

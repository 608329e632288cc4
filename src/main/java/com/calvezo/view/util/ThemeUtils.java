package com.calvezo.view.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Helpers for the theme's colours.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * Gives the lists of the activity's content an edge glow in the theme's primary colour.
     */
    public static void applyGlowEffect(Activity activity) {
        int color = getThemeAttrColor(activity, com.calvezo.app.R.attr.colorPrimary);
        if (color != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            applyGlowEffect(activity.findViewById(android.R.id.content), color);
        }
    }

    private static void applyGlowEffect(View view, int color) {
        if (view instanceof AbsListView) {
            ((AbsListView) view).setEdgeEffectColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyGlowEffect(group.getChildAt(i), color);
            }
        }
    }

    /**
     * @return the colour of the theme attribute, or 0 when it has none
     */
    public static int getThemeAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0;
    }
}

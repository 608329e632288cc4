package com.calvezo.app.util;

import android.content.Context;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Text direction and alignment for right-to-left languages.
 */
public final class RtlUtils {

    private RtlUtils() {
    }

    private static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Lays the view's text out in the direction of the device's language.
     */
    public static void setViewTextDirectionByRtl(TextView view) {
        view.setTextDirection(isRtl(view.getContext()) ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
    }

    /**
     * @return a span that aligns text to the start side of the device's language
     */
    public static Object getAlignmentSpan(Context context) {
        return new AlignmentSpan.Standard(isRtl(context) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL);
    }
}

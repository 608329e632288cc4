package com.calvezo.player.cardboard.vr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Plain stand-in for the VR renderer, a device-side part: on a phone in a Cardboard viewer it draws
 * the player's video once for each eye. Here it only lies over the video and marks the two eye
 * halves with a line down the middle.
 */
public class StereoRendererView extends View {

    private final Paint mPaint = new Paint();

    public StereoRendererView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), mPaint);
    }
}

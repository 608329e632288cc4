package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services ads' banner size in dp.
 */
public final class AdSize {

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}

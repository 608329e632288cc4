package com.calvezo.player.mediaplayer360.output;

import android.content.Context;

import com.calvezo.player.output.NoDeviceOutputDeviceManagerPlugin;

/**
 * Plain stand-in for the 360-degree (VR) video output on a headset, which finds no device here.
 */
public class MediaPlayer360OutputDeviceManagerPlugin extends NoDeviceOutputDeviceManagerPlugin {

    public MediaPlayer360OutputDeviceManagerPlugin(Context context) {
        super(null);
    }
}

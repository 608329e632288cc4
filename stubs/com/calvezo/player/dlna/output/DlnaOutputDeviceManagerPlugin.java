package com.calvezo.player.dlna.output;

import android.content.Context;

import com.calvezo.player.output.NoDeviceOutputDeviceManagerPlugin;

/**
 * Plain stand-in for the DLNA/UPnP renderer output, which finds no device here.
 */
public class DlnaOutputDeviceManagerPlugin extends NoDeviceOutputDeviceManagerPlugin {

    public DlnaOutputDeviceManagerPlugin(Context context) {
        super("com.calvezo.player.dlna");
    }
}

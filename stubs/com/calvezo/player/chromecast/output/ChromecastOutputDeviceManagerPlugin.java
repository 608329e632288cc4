package com.calvezo.player.chromecast.output;

import android.content.Context;

import com.calvezo.player.output.NoDeviceOutputDeviceManagerPlugin;

/**
 * Plain stand-in for the Chromecast output, which finds no device here.
 */
public class ChromecastOutputDeviceManagerPlugin extends NoDeviceOutputDeviceManagerPlugin {

    public ChromecastOutputDeviceManagerPlugin(Context context) {
        super("com.calvezo.player.chromecast");
    }
}

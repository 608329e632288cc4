/*
 * Turns two system broadcasts into bus events: register subscribes this receiver to the
 * screen-unlock and connectivity actions, and onReceive maps each intent it gets to a
 * ReceiverEvent posted on the bus given at construction, for listeners to handle.
 */
package com.calvezo.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.calvezo.player.receiver.event.ReceiverEvent;

import de.greenrobot.event.EventBus;

/**
 * Posts the screen unlock and the network changes on a player's bus.
 */
public class GenericReceiver extends BroadcastReceiver {

    private final EventBus mEventBus;

    public GenericReceiver(EventBus eventBus) {
        mEventBus = eventBus;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            mEventBus.post(new ReceiverEvent.KeyGuardGone());
        } else {
            // Any action other than unlock is read as a connectivity change; when the
            // no-connectivity extra is missing it defaults to false, so the event reports
            // connected.
            mEventBus.post(new ReceiverEvent.NetworkStateChanged(
                    !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)));
        }
    }
}

package com.calvezo.app.fcm;

import com.calvezo.app.event.FirebaseEvent;
import com.google.firebase.iid.FirebaseInstanceId;

import de.greenrobot.event.EventBus;

/**
 * Hands a new push token from Firebase to the app: {@link FirebaseManager} registers it.
 */
public class FirebaseInstanceIdService extends com.google.firebase.iid.FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        EventBus.getDefault().post(new FirebaseEvent.TokenRefresh(FirebaseInstanceId.getInstance().getToken()));
    }
}

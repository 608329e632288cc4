/*
 * Turns each incoming Firebase message that carries notification attributes into a system
 * notification. Tapping it opens MainActivity in a fresh task, and the message's payload data is
 * turned into the intent's URI by FirebasePayloadConverter. Messages without notification
 * attributes produce nothing.
 */
package com.calvezo.app.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.calvezo.app.R;
import com.calvezo.app.activity.MainActivity;
import com.calvezo.util.Log;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private static final String TAG = Log.makeLogTag(FirebaseMessagingService.class);

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "Message received");

        RemoteMessage.Notification notificationData = remoteMessage.getNotification();
        // Data-only messages end here, so their payload is never converted or shown.
        if (notificationData == null) {
            Log.d(TAG, "Notification attributes weren't specified, ignore");
            return;
        }

        Log.d(TAG, "Notification attributes found."
                + " Title: " + notificationData.getTitle() + "."
                + " Body: " + notificationData.getBody());

        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is required to start an activity from a service context; together with
        // CLEAR_TASK, any existing task is cleared so MainActivity starts as its new root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Map<String, String> payloadData = remoteMessage.getData();
        // An empty payload leaves the intent without data; a non-empty one can still give null,
        // e.g. when the eventType is unknown.
        if (payloadData.size() > 0) {
            Uri data = FirebasePayloadConverter.createIntentData(payloadData);
            intent.setData(data);
        }

        // The hash of the message id serves as both the PendingIntent request code and the
        // notification id, so each distinct message gets its own notification, while a repeated id
        // replaces the earlier one.
        int requestCode = remoteMessage.getMessageId().hashCode();
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(notificationData.getTitle())
                .setContentText(notificationData.getBody())
                .setSmallIcon(R.drawable.icon_outline)
                .setColor(ContextCompat.getColor(this, R.color.palette_600))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        NotificationManagerCompat.from(this).notify(requestCode, notification);
    }
}

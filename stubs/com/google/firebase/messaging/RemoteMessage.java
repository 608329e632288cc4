/*
 * Built straight from an id, data map and notification, a constructor Firebase's class lacks; each
 * getter returns exactly what was passed.
 */
package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage (Firebase is not served): a message id, its data and an
 * optional notification part.
 */
public class RemoteMessage {

    private final String mMessageId;
    private final Map<String, String> mData;
    private final Notification mNotification;

    public RemoteMessage(String messageId, Map<String, String> data, Notification notification) {
        mMessageId = messageId;
        mData = data;
        mNotification = notification;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        public Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}

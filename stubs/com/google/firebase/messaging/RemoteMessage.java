// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served by the registry): a pushed
// message read from the extras it arrives with.
package com.google.firebase.messaging;

import android.os.Bundle;

/** A received message; it has a notification only if its extras carry a title or a body. */
public class RemoteMessage {
    static final String KEY_TITLE = "gcm.notification.title";
    static final String KEY_BODY = "gcm.notification.body";

    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        String title = extras == null ? null : extras.getString(KEY_TITLE);
        String body = extras == null ? null : extras.getString(KEY_BODY);
        notification = (title == null && body == null) ? null : new Notification(title, body);
    }

    public Notification getNotification() {
        return notification;
    }

    /** Title and body of the notification part of a message. */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}

// Stand-in for Firebase messaging, which no registry here serves: one push message, read from the
// extras that FirebaseMessagingService is started with.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            if (!key.startsWith(NOTIFICATION_PREFIX)) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        if (extras.containsKey(NOTIFICATION_PREFIX + "body")) {
            notification = new Notification(extras.getString(NOTIFICATION_PREFIX + "body"));
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * @return the notification part, or null for a message of data alone
     */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}

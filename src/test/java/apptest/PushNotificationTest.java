/*
 * Feeds intents straight into the app's Firebase messaging and instance-ID services and checks
 * what reaches the NotificationManager. A "userNotification" extra holds JSON whose notificId
 * becomes the notification id, senderName the title and text the body, and the posted notification
 * opens WorkActivity. A payload without that key, or with text that is not JSON, posts nothing.
 * Notification-style messages reuse one id, so a later one replaces the earlier. The last test
 * checks that a token refresh subscribes to the "all" topic only when a token is present.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import logic.push_notification.MyFirebaseInstanceIDService;
import logic.push_notification.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import view.activity.WorkActivity;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Hands a message to the app's messaging service, as the push service does.
     */
    private static ShadowNotificationManager receive(Intent message) {
        // create then startCommand delivers the intent as the system starts a service; the
        // returned shadow reads the application-wide manager, so it still holds notifications
        // posted earlier in the same test.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void dataMessagePostsTheUserNotificationThatOpensTheApp() {
        ShadowNotificationManager notifications = receive(new Intent()
                .putExtra("userNotification", "{\"notificId\":7,\"senderName\":\"Ann\",\"text\":\"New videos today\"}"));

        // Id 7 is the notificId from the JSON payload.
        Notification notification = notifications.getNotification(7);
        assertEquals("Ann", title(notification));
        assertEquals("New videos today", text(notification));
        // getSavedIntent returns the intent the PendingIntent wraps, so its target component can
        // be checked.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WorkActivity.class.getName(), opens.getComponent().getClassName());

        receive(new Intent().putExtra("userNotification", "{\"notificId\":8,\"text\":\"No sender\"}"));
        // Without senderName the title falls back to the app name.
        assertEquals("Realtime Subscribers", title(notifications.getNotification(8)));
    }

    @Test
    public void dataWithoutUserNotificationPostsNothing() {
        assertEquals(0, receive(new Intent().putExtra("other", "value")).size());
        // Malformed JSON must neither post a notification nor throw.
        assertEquals(0, receive(new Intent().putExtra("userNotification", "not json at all")).size());
    }

    @Test
    public void notificationMessagesShareOneNotification() {
        receive(new Intent().putExtra("gcm.notification.body", "First"));
        ShadowNotificationManager notifications = receive(new Intent().putExtra("gcm.notification.body", "Second"));

        // Both bodies are posted under id 1, so the second replaces the first.
        assertEquals(1, notifications.size());
        assertEquals("Realtime Subscribers", title(notifications.getNotification(1)));
        assertEquals("Second", text(notifications.getNotification(1)));
    }

    @Test
    public void tokenRefreshSubscribesToAllOnlyWithAToken() {
        // Cleared first so that only subscriptions made in this test are seen.
        FirebaseMessaging.getInstance().getTopics().clear();
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent()).create().startCommand(0, 1);
        // With no token extra, nothing is subscribed.
        assertTrue(FirebaseMessaging.getInstance().getTopics().isEmpty());

        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent().putExtra("token", "t1")).create().startCommand(0, 1);
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("all"));
    }
}

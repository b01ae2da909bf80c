/*
 * When the instance token is refreshed and a token is present, subscribes this install to the
 * "all" topic so topic broadcasts reach it, then logs the subscription.
 */
package logic.push_notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import logic.helpers.MyLogs;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId.getInstance().getToken();
        if (FirebaseInstanceId.getInstance().getToken() != null){
            FirebaseMessaging.getInstance().subscribeToTopic("all");
            MyLogs.LOG("MyFirebaseInstanceIDService", "onTokenRefresh", "subscribe to topic: all");
        }
    }
}

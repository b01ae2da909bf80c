/*
 * Turns incoming cloud messages into system notifications that open WorkActivity.
 * onMessageReceived reads two parts of a message. A data payload is converted to a CloudDataObj
 * whose user notification supplies id, sender and text. A notification payload is shown under id 1
 * with the app name as title. Both parts go through sendNotification, so a message carrying both
 * posts two notifications, and every call here passes false, so the store link branch is not
 * reached from this class.
 */
package logic.push_notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import data.App;
import data.model.CloudDataObj;

import logic.helpers.DataFormatConverter;

import view.activity.WorkActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    //----------//properties-----------\\

    private static Context mAppCtx = App.getUniversalContext();

    //__________properties___________\\

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            // The data map's toString text is handed to the JSON converter; a null result or a
            // missing user notification means nothing is posted for this part.
            CloudDataObj cloudDataObj = DataFormatConverter.getObjFromJson(remoteMessage.getData().toString());
            if (cloudDataObj != null && cloudDataObj.getUserNotification() != null){
                sendNotification(cloudDataObj.getUserNotification().getNotificId(), cloudDataObj.getUserNotification().getSenderName(), cloudDataObj.getUserNotification().getText(), false);
            }
        }
        if (remoteMessage.getNotification() != null) {
            // The fixed id 1 makes a newer notification payload replace the previous one rather
            // than stack beside it.
            sendNotification(1, mAppCtx.getResources().getString(R.string.app_name), remoteMessage.getNotification().getBody(), false);
        }
    }

    void sendNotification(int pid, String from, String messageBody, boolean haveToGoToGooglePlay) {

        PendingIntent pendingIntent;

        Intent intent = new Intent(this, WorkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With the flag set, a tap opens the store page of this package instead of WorkActivity;
        // both branches use FLAG_ONE_SHOT, so the pending intent fires once.
        if (haveToGoToGooglePlay){
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + mAppCtx.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
            pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis()/1000, goToMarket,
                    PendingIntent.FLAG_ONE_SHOT);
        }else{
            pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis()/1000, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }


        // A missing sender falls back to the app name as the title.
        if (from == null){
            from = mAppCtx.getResources().getString(R.string.app_name);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(DataFormatConverter.getNotificationIcon())
                .setContentTitle(from)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under an id already on screen replaces that notification, so data payloads with
        // equal ids overwrite each other.
        notificationManager.notify(pid, notificationBuilder.build());
    }
}

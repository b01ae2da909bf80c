// Stand-in for Firebase instance ids, which no registry here serves. It plays the push service's
// part with no network: the intent that starts the service carries the token the service issued
// (extra "token"; none before it has issued one), and onTokenRefresh is called.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseInstanceId.getInstance().setToken(intent == null ? null : intent.getStringExtra("token"));
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

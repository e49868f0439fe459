// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service whose onNewToken the app
// overrides; with no push service here, nothing calls it from outside.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

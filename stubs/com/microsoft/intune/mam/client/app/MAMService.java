// Stand-in for Intune MAM's MAMService: a Service whose bind and start calls go to the onMAM* methods.
package com.microsoft.intune.mam.client.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class MAMService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return onMAMBind(intent);
    }

    public abstract IBinder onMAMBind(Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onMAMStartCommand(intent, flags, startId);
    }

    /** Default: Service's own handling, which calls onStart and so onMAMStart. */
    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onStart(Intent intent, int startId) {
        onMAMStart(intent, startId);
    }

    @SuppressWarnings("deprecation")
    public void onMAMStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
}

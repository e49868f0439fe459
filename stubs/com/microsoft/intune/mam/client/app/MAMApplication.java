// Stand-in for Intune MAM's MAMApplication: an Application whose onCreate hands over to onMAMCreate.
package com.microsoft.intune.mam.client.app;

import android.app.Application;

public abstract class MAMApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        onMAMCreate();
    }

    /** Subclasses start the app here, calling super first. */
    public void onMAMCreate() {
    }
}

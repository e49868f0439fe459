// Stand-in for Intune MAM's MAMApplication: an Application whose onCreate hands over to onMAMCreate, after giving the
// MAM stand-ins the app's storage for what they keep on the device.
package com.microsoft.intune.mam.client.app;

import android.app.Application;

import com.microsoft.intune.mam.policy.MAMEnrollmentManager;

public abstract class MAMApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MAMComponents.get(MAMEnrollmentManager.class).attach(this);
        onMAMCreate();
    }

    /** Subclasses start the app here, calling super first. */
    public void onMAMCreate() {
    }
}

// Stand-in for Intune MAM's AppPolicy: the policy of an app no Intune policy manages, which allows everything
// (as Intune documents for unmanaged apps: no PIN, no managed browser, no file encryption; capture, sync, open and save allowed).
package com.microsoft.intune.mam.policy;

import android.net.Uri;

public final class AppPolicy {
    public boolean getIsPinRequired() {
        return false;
    }

    public boolean getIsManagedBrowserRequired() {
        return false;
    }

    public boolean getIsScreenCaptureAllowed() {
        return true;
    }

    public boolean getIsContactSyncAllowed() {
        return true;
    }

    public boolean diagnosticIsFileEncryptionInUse() {
        return true;
    }

    public boolean getIsOpenFromLocationAllowed(OpenLocation location, String identity) {
        return true;
    }

    public boolean getIsSaveToLocationAllowed(SaveLocation location, String identity) {
        return true;
    }

    public boolean getIsSaveToLocationAllowed(Uri uri) {
        return true;
    }

    @Override
    public String toString() {
        return "AppPolicy(unmanaged: pinRequired=false, managedBrowserRequired=false, screenCaptureAllowed=true,"
                + " contactSyncAllowed=true, fileEncryptionInUse=false, openAllowed=true, saveAllowed=true)";
    }
}

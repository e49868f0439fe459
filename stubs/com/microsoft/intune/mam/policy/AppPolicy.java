// Stand-in for Intune MAM's AppPolicy: the app protection policy of the device, as the tenant settings give it
// (com.microsoft.TenantSettings, intune.policy.*). Unset, each answer is that of an enrolled device whose policy
// allows the app's work: no PIN, no managed browser, file encryption in use; capture, contact sync, open and save allowed.
package com.microsoft.intune.mam.policy;

import android.net.Uri;

import com.microsoft.TenantSettings;

public final class AppPolicy {
    public boolean getIsPinRequired() {
        return TenantSettings.flag("intune.policy.pinRequired", false);
    }

    public boolean getIsManagedBrowserRequired() {
        return TenantSettings.flag("intune.policy.managedBrowserRequired", false);
    }

    public boolean getIsScreenCaptureAllowed() {
        return TenantSettings.flag("intune.policy.screenCaptureAllowed", true);
    }

    public boolean getIsContactSyncAllowed() {
        return TenantSettings.flag("intune.policy.contactSyncAllowed", true);
    }

    public boolean diagnosticIsFileEncryptionInUse() {
        return TenantSettings.flag("intune.policy.fileEncryptionInUse", true);
    }

    public boolean getIsOpenFromLocationAllowed(OpenLocation location, String identity) {
        return TenantSettings.flag("intune.policy.openFromLocationAllowed", true);
    }

    public boolean getIsSaveToLocationAllowed(SaveLocation location, String identity) {
        return TenantSettings.flag("intune.policy.saveToLocationAllowed", true);
    }

    public boolean getIsSaveToLocationAllowed(Uri uri) {
        return TenantSettings.flag("intune.policy.saveToLocationAllowed", true);
    }

    @Override
    public String toString() {
        return "AppPolicy(pinRequired=" + getIsPinRequired() + ", managedBrowserRequired=" + getIsManagedBrowserRequired()
                + ", screenCaptureAllowed=" + getIsScreenCaptureAllowed() + ", contactSyncAllowed=" + getIsContactSyncAllowed()
                + ", fileEncryptionInUse=" + diagnosticIsFileEncryptionInUse()
                + ", openAllowed=" + getIsOpenFromLocationAllowed(null, null) + ", saveAllowed=" + getIsSaveToLocationAllowed(null, null) + ")";
    }
}

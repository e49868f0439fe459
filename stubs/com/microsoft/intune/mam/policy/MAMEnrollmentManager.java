// Stand-in for Intune MAM's MAMEnrollmentManager. No MAM service is present, so the stand-in answers plainly:
// registering an account enrols it (on the main thread, after the call returns, as the service's answer would come)
// and unregistering removes it; each sends its result (ENROLLMENT_SUCCEEDED or UNENROLLMENT_SUCCEEDED) as a
// MAM_ENROLLMENT_RESULT notification on the main thread.
// The enrolment is kept on the device (a preferences file of the app, attached by the MAMApplication stand-in when
// the app starts), so it lasts across a restart of the app as a device's enrolment does.
package com.microsoft.intune.mam.policy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.log.MAMLogHandlerWrapper;
import com.microsoft.intune.mam.policy.notification.MAMEnrollmentNotification;

public final class MAMEnrollmentManager {
    public enum Result {
        ENROLLMENT_SUCCEEDED,
        UNENROLLMENT_SUCCEEDED
    }

    private final MAMNotificationReceiverRegistry registry;
    /** Enrolled accounts: AAD id to UPN. */
    private volatile SharedPreferences accounts;
    /** The app's token source; enrolment here needs no service, so no token is asked for. */
    private volatile MAMServiceAuthenticationCallback authenticationCallback;

    public MAMEnrollmentManager(MAMNotificationReceiverRegistry registry) {
        this.registry = registry;
    }

    /** Called by the MAMApplication stand-in as the app starts: the enrolled accounts are kept in the app's storage. */
    public void attach(Context context) {
        accounts = context.getSharedPreferences("com.microsoft.intune.mam.enrollment", Context.MODE_PRIVATE);
    }

    public void registerAuthenticationCallback(MAMServiceAuthenticationCallback callback) {
        authenticationCallback = callback;
    }

    public void registerAccountForMAM(String upn, String aadId, String tenantId, String authority) {
        MAMLogHandlerWrapper.LOGGER.info("Account registered for MAM: tenant=" + tenantId + ", authority=" + authority);
        new Handler(Looper.getMainLooper()).post(() -> {
            accounts.edit().putString(aadId, upn).apply();
            registry.notifyReceivers(new MAMEnrollmentNotification(upn, aadId, Result.ENROLLMENT_SUCCEEDED));
        });
    }

    /** The enrolment status of a registered account; null for an account that is not registered. */
    public Result getRegisteredAccountStatus(String upn, String aadId) {
        return accounts.contains(aadId) ? Result.ENROLLMENT_SUCCEEDED : null;
    }

    public void unregisterAccountForMAM(String upn, String aadId) {
        accounts.edit().remove(aadId).apply();
        MAMLogHandlerWrapper.LOGGER.info("Account unregistered from MAM");
        registry.notifyReceivers(new MAMEnrollmentNotification(upn, aadId, Result.UNENROLLMENT_SUCCEEDED));
    }
}

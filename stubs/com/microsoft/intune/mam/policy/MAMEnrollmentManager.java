// Stand-in for Intune MAM's MAMEnrollmentManager. No MAM service is present, so the stand-in answers plainly:
// registering an account enrols it at once and unregistering removes it; each sends its result
// (ENROLLMENT_SUCCEEDED or UNENROLLMENT_SUCCEEDED) as a MAM_ENROLLMENT_RESULT notification on the main thread.
package com.microsoft.intune.mam.policy;

import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.log.MAMLogHandlerWrapper;
import com.microsoft.intune.mam.policy.notification.MAMEnrollmentNotification;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MAMEnrollmentManager {
    public enum Result {
        ENROLLMENT_SUCCEEDED,
        UNENROLLMENT_SUCCEEDED
    }

    private final MAMNotificationReceiverRegistry registry;
    /** Enrolled accounts: AAD id to UPN. */
    private final Map<String, String> accounts = Collections.synchronizedMap(new HashMap<>());
    /** The app's token source; enrolment here needs no service, so no token is asked for. */
    private volatile MAMServiceAuthenticationCallback authenticationCallback;

    public MAMEnrollmentManager(MAMNotificationReceiverRegistry registry) {
        this.registry = registry;
    }

    public void registerAuthenticationCallback(MAMServiceAuthenticationCallback callback) {
        authenticationCallback = callback;
    }

    public void registerAccountForMAM(String upn, String aadId, String tenantId, String authority) {
        accounts.put(aadId, upn);
        MAMLogHandlerWrapper.LOGGER.info("Account registered for MAM: tenant=" + tenantId + ", authority=" + authority);
        registry.notifyReceivers(new MAMEnrollmentNotification(upn, aadId, Result.ENROLLMENT_SUCCEEDED));
    }

    /** The enrolment status of a registered account; null for an account that is not registered. */
    public Result getRegisteredAccountStatus(String upn, String aadId) {
        return accounts.containsKey(aadId) ? Result.ENROLLMENT_SUCCEEDED : null;
    }

    public void unregisterAccountForMAM(String upn, String aadId) {
        accounts.remove(aadId);
        MAMLogHandlerWrapper.LOGGER.info("Account unregistered from MAM");
        registry.notifyReceivers(new MAMEnrollmentNotification(upn, aadId, Result.UNENROLLMENT_SUCCEEDED));
    }
}

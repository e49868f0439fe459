// Stand-in for Intune MAM's MAMComplianceManager. No Intune service is present, so remediation answers plainly:
// the account is reported COMPLIANT through a COMPLIANCE_STATUS notification on the main thread.
package com.microsoft.intune.mam.policy;

import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.log.MAMLogHandlerWrapper;
import com.microsoft.intune.mam.policy.notification.MAMComplianceNotification;

public final class MAMComplianceManager {
    private final MAMNotificationReceiverRegistry registry;

    public MAMComplianceManager(MAMNotificationReceiverRegistry registry) {
        this.registry = registry;
    }

    public void remediateCompliance(String upn, String aadId, String tenantId, String authority, boolean showUX) {
        MAMLogHandlerWrapper.LOGGER.info("Compliance remediation: tenant=" + tenantId + ", authority=" + authority);
        registry.notifyReceivers(new MAMComplianceNotification(upn, aadId, MAMCAComplianceStatus.COMPLIANT));
    }
}

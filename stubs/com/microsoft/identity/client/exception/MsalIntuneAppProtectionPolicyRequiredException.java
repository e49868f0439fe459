// Stand-in for MSAL's MsalIntuneAppProtectionPolicyRequiredException: the account needs an Intune app protection
// policy first; it names the account to remediate.
package com.microsoft.identity.client.exception;

/**
 * Unlike MSAL, where this class extends MsalServiceException, this stub extends MsalException
 * directly, so a catch for MsalServiceException misses it.
 */
public class MsalIntuneAppProtectionPolicyRequiredException extends MsalException {
    private final String accountUpn;
    private final String accountUserId;
    private final String tenantId;
    private final String authorityUrl;

    public MsalIntuneAppProtectionPolicyRequiredException(String message, String accountUpn, String accountUserId,
            String tenantId, String authorityUrl) {
        super("protection_policy_required", message);
        this.accountUpn = accountUpn;
        this.accountUserId = accountUserId;
        this.tenantId = tenantId;
        this.authorityUrl = authorityUrl;
    }

    public String getAccountUpn() {
        return accountUpn;
    }

    public String getAccountUserId() {
        return accountUserId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAuthorityUrl() {
        return authorityUrl;
    }
}

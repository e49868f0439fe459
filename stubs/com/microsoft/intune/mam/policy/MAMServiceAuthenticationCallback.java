// Stand-in for Intune MAM's MAMServiceAuthenticationCallback: the app's token source for the MAM service.
package com.microsoft.intune.mam.policy;

public interface MAMServiceAuthenticationCallback {
    /** An access token for the given account and resource, or null when none can be had. */
    String acquireToken(String upn, String aadId, String resourceId);
}

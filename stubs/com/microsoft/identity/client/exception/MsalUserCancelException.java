// Stand-in for MSAL's MsalUserCancelException: the user cancelled the sign-in.
package com.microsoft.identity.client.exception;

public class MsalUserCancelException extends MsalException {
    public MsalUserCancelException() {
        super("auth_cancelled_by_user", "User cancelled the flow.");
    }
}

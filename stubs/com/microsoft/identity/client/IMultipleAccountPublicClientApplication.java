// Stand-in for MSAL's IMultipleAccountPublicClientApplication: a client that signs in and keeps several accounts.
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.exception.MsalException;

public interface IMultipleAccountPublicClientApplication {
    /** Interactive sign-in; the outcome goes to the callback on the main thread. */
    void acquireToken(Activity activity, String[] scopes, String loginHint, AuthenticationCallback callback);

    /** The signed-in account with the given id, or null. */
    IAccount getAccount(String identifier) throws MsalException, InterruptedException;

    IAuthenticationResult acquireTokenSilent(String[] scopes, IAccount account, String authority)
            throws MsalException, InterruptedException;

    /** True when the account was known and is now removed. */
    boolean removeAccount(IAccount account) throws MsalException, InterruptedException;
}

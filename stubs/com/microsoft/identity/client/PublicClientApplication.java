// Stand-in for MSAL's PublicClientApplication. No identity provider can be reached from this build, so the client
// answers plainly: its account cache is empty, interactive sign-in ends in onError with an MsalClientException
// "device_network_not_available" (the app then shows its sign-in error with retry), and a silent request fails with
// MsalUiRequiredException "no_account_found", as MSAL answers when no account is cached.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;

import java.io.IOException;
import java.io.InputStream;

public final class PublicClientApplication {
    private PublicClientApplication() {
    }

    /** Reads the JSON configuration from the raw resource; a missing or unreadable one fails. */
    public static IMultipleAccountPublicClientApplication createMultipleAccountPublicClientApplication(
            Context context, int configFileResourceId) throws MsalException, InterruptedException {
        try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
            if (in.read() < 0) {
                throw new MsalClientException("invalid_configuration", "The MSAL configuration file is empty");
            }
        } catch (Resources.NotFoundException | IOException e) {
            throw new MsalClientException("invalid_configuration", "Cannot read the MSAL configuration: " + e);
        }
        return new MultipleAccountClient();
    }

    private static final class MultipleAccountClient implements IMultipleAccountPublicClientApplication {
        @Override
        public void acquireToken(Activity activity, String[] scopes, String loginHint, AuthenticationCallback callback) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onError(new MsalClientException(
                    "device_network_not_available", "No identity provider can be reached to sign in")));
        }

        @Override
        public IAccount getAccount(String identifier) {
            return null;
        }

        @Override
        public IAuthenticationResult acquireTokenSilent(String[] scopes, IAccount account, String authority)
                throws MsalException {
            throw new MsalUiRequiredException("no_account_found", "No account in the cache for silent sign-in");
        }

        @Override
        public boolean removeAccount(IAccount account) {
            return false;
        }
    }
}

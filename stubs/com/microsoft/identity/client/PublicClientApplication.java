// Stand-in for MSAL's PublicClientApplication. No Microsoft identity service is reached from this build: interactive
// sign-in answers at once (on the main thread) with the account the tenant settings name (com.microsoft.TenantSettings,
// msal.account.*), and the client keeps its signed-in accounts on the device (its own preferences file), as MSAL keeps
// its account cache: getAccount and a silent request find them, removeAccount removes one. A silent request for an
// account not in the cache fails with MsalUiRequiredException "no_account_found", as MSAL answers. With no account in
// the settings, interactive sign-in ends in onError with an MsalClientException "device_network_not_available"; with
// msal.account.appProtectionPolicyRequired=true it ends in MsalIntuneAppProtectionPolicyRequiredException for the account.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.TenantSettings;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalIntuneAppProtectionPolicyRequiredException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public final class PublicClientApplication {
    private PublicClientApplication() {
    }

    /** Reads the JSON configuration from the raw resource; a missing or unreadable one fails. */
    public static IMultipleAccountPublicClientApplication createMultipleAccountPublicClientApplication(
            Context context, int configFileResourceId) throws MsalException, InterruptedException {
        // Only checks that the resource holds at least one byte and never parses it, whereas MSAL
        // reads the client id, redirect URI and other settings from this JSON and fails on invalid
        // ones.
        try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
            if (in.read() < 0) {
                throw new MsalClientException("invalid_configuration", "The MSAL configuration file is empty");
            }
        } catch (Resources.NotFoundException | IOException e) {
            throw new MsalClientException("invalid_configuration", "Cannot read the MSAL configuration: " + e);
        }
        return new MultipleAccountClient(context.getApplicationContext());
    }

    private static final class Account implements IAccount {
        private final String id;
        private final String username;
        private final String tenantId;
        private final String authority;

        Account(String id, String username, String tenantId, String authority) {
            this.id = id;
            this.username = username;
            this.tenantId = tenantId;
            this.authority = authority;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getUsername() {
            return username;
        }

        @Override
        public String getTenantId() {
            return tenantId;
        }

        @Override
        public String getAuthority() {
            return authority;
        }
    }

    private static final class Result implements IAuthenticationResult {
        private final IAccount account;
        /**
         * A random UUID for each result, unlike MSAL, whose access token is issued by the identity
         * service for the requested scopes.
         */
        private final String accessToken = UUID.randomUUID().toString();

        Result(IAccount account) {
            this.account = account;
        }

        @Override
        public IAccount getAccount() {
            return account;
        }

        @Override
        public String getAccessToken() {
            return accessToken;
        }
    }

    private static final class MultipleAccountClient implements IMultipleAccountPublicClientApplication {
        /** The account cache: object id to the account as JSON. */
        private final SharedPreferences cache;

        MultipleAccountClient(Context context) {
            cache = context.getSharedPreferences("com.microsoft.identity.client.accounts", Context.MODE_PRIVATE);
        }

        @Override
        public void acquireToken(Activity activity, String[] scopes, String loginHint, AuthenticationCallback callback) {
            // The activity, scopes and loginHint are ignored and no sign-in screen is shown,
            // unlike MSAL, which launches interactive sign-in from the activity for those scopes.
            Handler main = new Handler(Looper.getMainLooper());
            String username = TenantSettings.get("msal.account.username");
            if (username == null || username.isEmpty()) {
                main.post(() -> callback.onError(new MsalClientException(
                        "device_network_not_available", "No identity provider can be reached to sign in")));
                return;
            }
            Account account = new Account(TenantSettings.get("msal.account.id"), username,
                    TenantSettings.get("msal.account.tenantId"), TenantSettings.get("msal.account.authority"));
            if (TenantSettings.flag("msal.account.appProtectionPolicyRequired", false)) {
                main.post(() -> callback.onError(new MsalIntuneAppProtectionPolicyRequiredException(
                        "The account needs an Intune app protection policy", account.getUsername(), account.getId(),
                        account.getTenantId(), account.getAuthority())));
                return;
            }
            try {
                cache.edit().putString(account.getId(), new JSONObject().put("username", account.getUsername())
                        .put("tenantId", account.getTenantId()).put("authority", account.getAuthority()).toString()).apply();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            main.post(() -> callback.onSuccess(new Result(account)));
        }

        @Override
        public IAccount getAccount(String identifier) {
            String json = cache.getString(identifier, null);
            if (json == null) {
                return null;
            }
            try {
                JSONObject o = new JSONObject(json);
                return new Account(identifier, o.optString("username"), o.optString("tenantId"), o.optString("authority"));
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public IAuthenticationResult acquireTokenSilent(String[] scopes, IAccount account, String authority)
                throws MsalException {
            // Scopes and authority are ignored and any cached account gets a new token, where MSAL
            // may also go to the network to refresh it.
            IAccount cached = account == null ? null : getAccount(account.getId());
            if (cached == null) {
                throw new MsalUiRequiredException("no_account_found", "No account in the cache for silent sign-in");
            }
            return new Result(cached);
        }

        @Override
        public boolean removeAccount(IAccount account) {
            if (account == null || !cache.contains(account.getId())) {
                return false;
            }
            cache.edit().remove(account.getId()).apply();
            return true;
        }
    }
}

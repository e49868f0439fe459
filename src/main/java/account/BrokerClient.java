package account;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

/**
 * Talks to the Microsoft identity broker (MSAL): one multiple-account client for the app, made
 * from the auth_config raw resource, used to sign in, to fetch tokens for Intune and to sign out.
 * The blocking calls must not run on the main thread.
 */
public final class BrokerClient {
    /** Scope asked for at interactive sign-in. */
    public static final String[] SIGN_IN_SCOPES = {"https://graph.microsoft.com/User.Read"};

    private static IMultipleAccountPublicClientApplication client;

    private BrokerClient() {
    }

    /**
     * The app's MSAL client, created on first use.
     */
    @WorkerThread
    @NonNull
    public static synchronized IMultipleAccountPublicClientApplication getConfig()
            throws MsalException, InterruptedException {
        if (client == null) {
            client = PublicClientApplication.createMultipleAccountPublicClientApplication(
                    CTAppExtension.getAppContext(), R.raw.auth_config);
        }
        return client;
    }

    /**
     * Starts interactive sign-in from the activity; the result goes to callback.
     */
    public static void acquireToken(@NonNull Activity activity,
                                    @NonNull IMultipleAccountPublicClientApplication app,
                                    @Nullable String loginHint,
                                    @NonNull AuthenticationCallback callback)
            throws MsalException, InterruptedException {
        app.acquireToken(activity, SIGN_IN_SCOPES, loginHint, callback);
    }

    /**
     * Silently gets an access token for resourceId on behalf of the signed-in account aadId, or
     * null when that account is not known to the broker.
     */
    @WorkerThread
    @Nullable
    public static String acquireTokenSilent(@NonNull String aadId, @NonNull String resourceId)
            throws MsalException, InterruptedException {
        IMultipleAccountPublicClientApplication app = getConfig();
        IAccount account = app.getAccount(aadId);
        if (account == null) {
            return null;
        }
        String[] scopes = {resourceId + "/.default"};
        IAuthenticationResult result = app.acquireTokenSilent(scopes, account, account.getAuthority());
        return result.getAccessToken();
    }

    /**
     * Removes the account with the given object id from the broker. Returns false when the account
     * is not known.
     */
    @WorkerThread
    public static boolean signOut(@NonNull Context context, @Nullable String aadId)
            throws MsalException, InterruptedException {
        if (aadId == null) {
            return false;
        }
        IMultipleAccountPublicClientApplication app = getConfig();
        IAccount account = app.getAccount(aadId);
        return account != null && app.removeAccount(account);
    }
}

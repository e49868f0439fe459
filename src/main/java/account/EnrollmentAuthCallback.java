package account;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.intune.mam.policy.MAMServiceAuthenticationCallback;

import app.log.LogHelper;
import app.model3.LogCategory;

/**
 * Gives Intune the access tokens it asks for while enrolling an account, fetched silently from
 * the broker. Answers null (Intune then retries later) when no token can be had.
 */
public class EnrollmentAuthCallback implements MAMServiceAuthenticationCallback {
    private final Context context;

    public EnrollmentAuthCallback(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    public String acquireToken(@NonNull String upn, @NonNull String aadId, @NonNull String resourceId) {
        try {
            return BrokerClient.acquireTokenSilent(aadId, resourceId);
        } catch (MsalException | InterruptedException e) {
            LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "MAM token request failed: " + e);
            return null;
        }
    }
}

package app.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microsoft.intune.mam.client.app.MAMComponents;
import com.microsoft.intune.mam.policy.MAMEnrollmentManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Microsoft account the app signed in with: user name (UPN), Azure AD object id, tenant and
 * authority. Stored in preferences as JSON.
 */
public class AccountInfo {
    public final String username;
    public final String aadId;
    public final String tenantId;
    public final String authority;

    public AccountInfo(String username, String aadId, String tenantId, String authority) {
        this.username = username;
        this.aadId = aadId;
        this.tenantId = tenantId;
        this.authority = authority;
    }

    /**
     * True when Intune reports this account as enrolled for app protection.
     */
    public boolean isEnrolled() {
        MAMEnrollmentManager manager = MAMComponents.get(MAMEnrollmentManager.class);
        return manager != null
                && manager.getRegisteredAccountStatus(username, aadId) == MAMEnrollmentManager.Result.ENROLLMENT_SUCCEEDED;
    }

    /**
     * An account is active when it has an object id and is enrolled.
     */
    public boolean isActive() {
        return aadId != null && !aadId.isEmpty() && isEnrolled();
    }

    @NonNull
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("aadId", aadId);
            json.put("tenantId", tenantId);
            json.put("authority", authority);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /**
     * Null for null, empty or unreadable JSON.
     */
    @Nullable
    public static AccountInfo fromJson(@Nullable String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            return new AccountInfo(o.optString("username", null), o.optString("aadId", null),
                    o.optString("tenantId", null), o.optString("authority", null));
        } catch (JSONException e) {
            return null;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "AccountInfo{tenantId=" + tenantId + ", authority=" + authority + "}";
    }
}

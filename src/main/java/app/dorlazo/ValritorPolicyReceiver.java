/*
 * Receives MAM SDK policy notifications and turns each one into an app action. onReceive passes
 * the notification's type to handleNotification, which logs every listed type under the Valritor
 * category. Policy refreshes and app-config refreshes both lock the SecureStateManager singleton.
 * A user-data wipe calls AppLifecycle.wipeAccountData with the application context from
 * CTAppExtension. The other listed types are only logged, and a type with no case passes through
 * the switch with no effect.
 */
package app.dorlazo;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiver;
import com.microsoft.intune.mam.policy.notification.MAMNotification;
import com.microsoft.intune.mam.policy.notification.MAMNotificationType;

import app.intent.SecureStateManager;

import app.model3.LogCategory;

import app.log.LogHelper;

import app.di2.AppLifecycle;

public class ValritorPolicyReceiver implements MAMNotificationReceiver {

    public static final String TAG = "a";

    /**
     * The type must be non-null, because switching on a null enum throws NullPointerException
     * before any case runs.
     */
    public final void handleNotification(MAMNotificationType notificationType) {
        switch (notificationType) {
            case REFRESH_POLICY: {
                LogHelper.infoCategorized(TAG, LogCategory.Valritor, "SL2 Policy Receiver: REFRESH_POLICY received");
                SecureStateManager.getInstance().lock();
                break;
            }
            case REFRESH_APP_CONFIG: {
                LogHelper.infoCategorized(TAG, LogCategory.Valritor, "SL2 Policy Receiver: REFRESH_APP_CONFIG received");
                SecureStateManager.getInstance().lock();
                break;
            }
            case WIPE_USER_DATA: {
                LogHelper.infoCategorized(TAG, LogCategory.Valritor, "SL2 Policy Receiver: WIPE_USER_DATA requested");
                try {
                    // An Exception from the wipe is caught and logged without a category, so a
                    // failed wipe does not propagate back through onReceive.
                    AppLifecycle.wipeAccountData(CTAppExtension.getAppContext());
                } catch (Exception e) {
                    LogHelper.errorCategorized(TAG, null, "MainApp#onValritorWipeReceived() wasn't performed. Err=" + e.getMessage());
                }
                break;
            }
            // Auxiliary-data wipes, and the cases below this one, are logged but change no app
            // state here.
            case WIPE_USER_AUXILIARY_DATA: {
                LogHelper.infoCategorized(TAG, LogCategory.Valritor, "SL2 Policy Receiver: WIPE_USER_AUXILIARY_DATA requested");
                break;
            }
            case MANAGEMENT_REMOVED: {
                LogHelper.infoCategorized(TAG, LogCategory.Valritor, "SL2 Policy Receiver: MANAGEMENT_REMOVED received");
                break;
            }
            case MAM_ENROLLMENT_RESULT: {
                LogHelper.infoCategorized(TAG, LogCategory.Valritor, "SL2 Policy Receiver: MAM_ENROLLMENT_RESULT received");
                break;
            }
            case COMPLIANCE_STATUS: {
                LogHelper.infoCategorized(TAG, LogCategory.Valritor, "SL2 Policy Receiver: COMPLIANCE_STATUS received");
                break;
            }
            case CLOCK_STATUS_CHANGED: {
                LogHelper.infoCategorized(TAG, LogCategory.Valritor, "SL2 Policy Receiver: CLOCK_STATUS_CHANGED received");
                break;
            }
            case WIPE_COMPLETED: {
                LogHelper.infoCategorized(TAG, LogCategory.Valritor, "SL2 Policy Receiver: WIPE_COMPLETED received");
                break;
            }
        }
    }


    @Override
    public boolean onReceive(MAMNotification notification) {
        handleNotification(notification.getType());
        // Returns false for every notification type, whatever handleNotification did, including
        // after a successful wipe.
        return false;
    }
}

/*
 * Applies the MAM app policy and the per-account app config to the policy object held by
 * SecurePolicyHolder, and registers receivers for MAM notifications. getInstance creates the
 * single instance and, on that first call only, runs processPolicies and then registerReceivers.
 * onRefreshPolicies reruns only the policy step. State lives in a static field and in the held
 * policy object.
 */
package app.valritor;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.intune.mam.client.app.MAMComponents;
import com.microsoft.intune.mam.client.identity.MAMPolicyManager;
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.policy.AppPolicy;
import com.microsoft.intune.mam.policy.appconfig.MAMAppConfigManager;
import com.microsoft.intune.mam.policy.notification.MAMNotificationType;

import app.build.PrefsStore;

import app.image.StringUtils;

import app.model3.LogCategory;

import app.velsalix.ValritorAppPolicy;

import app.dorlazo.ValritorPolicyReceiver;

import app.log.LogHelper;

import app.security.SecurePolicyHolder;

import app.phone.StringExtKt;

import app.account.AccountInfo;

/**
 * Applies Valritor policies and registers the receivers for Valritor MAM notifications.
 */
public class ValritorStateListeners {

	public static ValritorStateListeners instance;
	public static final String TAG = "SecureStateValritorListeners";

	public ValritorStateListeners() {
	}

	/**
	 * The lock makes creation, policy processing and receiver registration happen once even with
	 * concurrent callers. The instance is assigned before those two calls, so if either throws,
	 * later calls return it without retrying them.
	 */
	public static synchronized ValritorStateListeners getInstance() {
    if (instance == null) {
      instance = new ValritorStateListeners();
      processPolicies();
      registerReceivers();
    }
    return instance;
}

  /**
   * Applies the current Valritor app policy and the app config of the configured account.
   */
	public static void processPolicies() {
		LogHelper.infoCategorized(TAG, LogCategory.Valritor, "Process policies from Valritor");
    // Without a held policy nothing is applied, not even the app policy, and the account is never
    // read.
    if (SecurePolicyHolder.getInstance().getPolicy() == null) {
      LogHelper.errorCategorized(TAG, LogCategory.Valritor, "SecurePolicyStateFactory returned Non SecureValritorPolicy instance!");
      return;
    }

    AppPolicy appPolicy = MAMPolicyManager.getPolicy();
    // The held policy must be an ValritorAppPolicy, or this cast throws ClassCastException.
    ValritorAppPolicy valritorAppPolicy = (ValritorAppPolicy) SecurePolicyHolder.getInstance().getPolicy();
    valritorAppPolicy.processPolicy(appPolicy);

    // A missing account stops here after the app policy has been applied, so only the app config
    // step is skipped.
    AccountInfo msAccount = PrefsStore.getMsAccount(CTAppExtension.getAppContext());
    if(msAccount == null) {
      LogHelper.debugCategorized("MSAL_VALRITOR",LogCategory.Valritor, "ERROR ACCOUNT NOT CONFIGURED");
      return;
    }
    String identity = msAccount.username;
    String oid = msAccount.aadId;

    // Only the normalized identity and a masked object ID are logged.
    String flag = StringUtils.normalizeFlag(identity);
    LogHelper.infoCategorized(TAG, LogCategory.Valritor, "Process AppConfigs from Valritor. Identity=" + flag + ".oid=" + StringExtKt.maskWithHash(oid, true));

    // The app config is looked up by the account's object ID, not by its username.
    valritorAppPolicy.processAppConfig(MAMComponents.get(MAMAppConfigManager.class).getAppConfigForOID(oid));
  }

	public static void registerReceivers() {

    // Four registrations, each with its own ValritorPolicyReceiver instance, one per notification
    // type; calling this method again would add another four.
    MAMComponents.get(MAMNotificationReceiverRegistry.class).registerReceiver(
        new ValritorPolicyReceiver(), MAMNotificationType.REFRESH_POLICY);
    MAMComponents.get(MAMNotificationReceiverRegistry.class)
        .registerReceiver(new ValritorPolicyReceiver(), MAMNotificationType.WIPE_USER_DATA);
    MAMComponents.get(MAMNotificationReceiverRegistry.class)
        .registerReceiver(
            new ValritorPolicyReceiver(),
            MAMNotificationType.MANAGEMENT_REMOVED);
    MAMComponents.get(MAMNotificationReceiverRegistry.class)
        .registerReceiver(
            new ValritorPolicyReceiver(),
            MAMNotificationType.REFRESH_APP_CONFIG);

    LogHelper.infoCategorized(TAG, LogCategory.Valritor, "SL2 Valritor Policy Receivers registered");
	}

	public void onRefreshPolicies() {
		LogHelper.infoCategorized(TAG, LogCategory.Valritor, "on REFRESH policies from Valritor sdk");
		processPolicies();
	}


}

/*
 * Connects Intune MAM to the ValritorPolicy interface. The query methods forward each check to the
 * MAMPolicyManager policy, either for a given context or through the no-argument getPolicy.
 * processAppConfig and processPolicy copy managed app configuration values and policy flags into
 * fields inherited from ValritorPolicy, and processAppConfig may rewrite the hostname through
 * NetComMigration domain rules. getInstance3 creates one shared instance lazily.
 */
package app.velsalix;

import android.content.Context;
import android.net.Uri;

import com.microsoft.intune.mam.client.identity.MAMPolicyManager;
import com.microsoft.intune.mam.policy.AppPolicy;
import com.microsoft.intune.mam.policy.OpenLocation;
import com.microsoft.intune.mam.policy.SaveLocation;
import com.microsoft.intune.mam.policy.appconfig.MAMAppConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.image.NetComMigration;
import app.image.StringUtils;

import app.model3.LogCategory;

import app.log.LogHelper;

import app.security.ValritorPolicy;

/**
 * Implementation of ValritorPolicy.
 */
public class ValritorAppPolicy extends ValritorPolicy {

  public static final String TAG = "a";

  /**
   * Set only through getInstance3, which creates it on the first call while holding the class
   * lock.
   */
  public static ValritorAppPolicy instance3;

  public boolean initialized;

  /** Whether the Valritor features are on for this app (the policy's PIN-required flag). */
  public boolean valritorEnabled;

  @Override
  public boolean isScreenCaptureAllowed(@NonNull Context appContext) {
    // Read from MAM on every call, whereas allowScreenshot keeps the value from the last
    // processPolicy call.
    return MAMPolicyManager.getPolicy(appContext).getIsScreenCaptureAllowed();
  }

  /**
   * Only the first value of each key is kept. A null or empty list leaves the field unchanged, so
   * a value from an earlier call survives.
   */
  public void processAppConfig(MAMAppConfig config) {

    LogHelper.debugCategorized(TAG, LogCategory.Valritor, "processMAMAppConfigurations");

    List<String> list = config.getAllStringsForKey("idpurl");
    if (list != null) {
      LogHelper.debugCategorized(TAG, null, "[processMAMAppConfigurations]Received values count for idpurl:" + list.size());
      if (!list.isEmpty()) {
        idpUrl = list.get(0);
        LogHelper.debugCategorized(TAG, null,"[processMAMAppConfigurations]Getting first item in list for idpurl:" + idpUrl);
      }
    }

    List<String> usernameList = config.getAllStringsForKey("username");
    if (usernameList != null) {
      LogHelper.debugCategorized(TAG, null, "[processMAMAppConfigurations]Received values count for username:" + usernameList.size());
      if (!usernameList.isEmpty()) {
        username = usernameList.get(0);
        // The username is logged through StringUtils.normalizeWithDefaults, while idpurl and
        // hostname are logged raw.
        LogHelper.debugCategorized(TAG, null, "[processMAMAppConfigurations]Getting first item in list for username:" + StringUtils.normalizeWithDefaults(username));
      }
    }

    List<String> hostnameList = config.getAllStringsForKey("hostname");
    if (hostnameList != null) {
      LogHelper.debugCategorized(TAG, null, "[processMAMAppConfigurations]Received values count for hostname:" + hostnameList.size());
      if (!hostnameList.isEmpty()) {
        hostname = hostnameList.get(0);
        LogHelper.debugCategorized(TAG, null,"[processMAMAppConfigurations]Getting first item in list for hostname:" + hostname);

        // domain migration
        if (NetComMigration.enabled && hostname != null && !hostname.isBlank()) {
          LogHelper.debugCategorized(TAG, null, "netComMigration[processMAMAppConfigurations]: start verifying migration required for HOSTNAME.");
          // apply each migration rule to the hostname, and if the value is different - replace it
          for (NetComMigration.DomainMigrationRule rule : NetComMigration.defaultBoRules()) {
            String newHostname = NetComMigration.applyRule(hostname, rule.toPair());
            // The comparison ignores case, so a rule that changes only letter case does not
            // replace the hostname.
            if (!newHostname.equalsIgnoreCase(hostname)) {
              LogHelper.debugCategorized(TAG, null, "netComMigration[processMAMAppConfigurations]: replace hostname '" + hostname + "' with '" + newHostname + "'");
              hostname = newHostname;
            }
          }
        }
      }
    }
  }

  public void processPolicy(final AppPolicy appPolicy) {

    // Each call overwrites all five fields, so the latest AppPolicy replaces the earlier values.
    valritorEnabled = appPolicy.getIsPinRequired(); // PinRequired>ValritorEnabled
    allowLocation = appPolicy.getIsManagedBrowserRequired(); // ManagedBrowserRequired>ValritorLocation
    allowScreenshot = appPolicy.getIsScreenCaptureAllowed(); // ScreenCaptureAllowed>ValritorScreenshot
    allowRecording = appPolicy.getIsContactSyncAllowed(); // ContactSyncAllowed>ValritorRecording
    allowSync = appPolicy.diagnosticIsFileEncryptionInUse(); // DiagnosticIsFileEncryptionInUse>ValritorSync

    LogHelper.debugCategorized(TAG, LogCategory.Valritor, "processPolicies. Valritor AppPolicy value=" + appPolicy.toString());

    LogHelper.debugCategorized(TAG, LogCategory.Valritor, "processPolicies. Valritor AppPolicy PinRequired=" + valritorEnabled
        + ". Valritor AppPolicy ManagedBrowserRequired=" + allowLocation
        + ". Valritor AppPolicy ScreenCaptureAllowed=" + allowScreenshot
        + ". Valritor AppPolicy ContactSyncAllowed=" + allowRecording
        + ". Valritor AppPolicy DiagnosticIsFileEncryptionInUse=" + allowSync
        );

  }

  @Override
  public boolean isOpenLocationAllowed(
      @NonNull Context appContext,
      @NonNull OpenLocation openLocation,
      @Nullable String profileName) throws RuntimeException {
    // profileName is passed through to MAM unchanged and may be null.
    return MAMPolicyManager.getPolicy(appContext).getIsOpenFromLocationAllowed(openLocation, profileName);
  }

  @Override
  public boolean isUriAllowed(@NonNull Context appContext, Uri uri) {
    // Checks whether the URI is allowed as a save location, using the policy for the given
    // context.
    return MAMPolicyManager.getPolicy(appContext).getIsSaveToLocationAllowed(uri);
  }

  @Override
  public boolean isSaveLocationAllowed(@NonNull Context appContext, SaveLocation saveLocation, String profileName) {
    return MAMPolicyManager.getPolicy(appContext).getIsSaveToLocationAllowed(saveLocation, profileName);
  }

  @Override
  public boolean isUriOpenAllowed(Uri uri) {
    // Runs the same save-to-location check as isUriAllowed, but through the no-argument getPolicy,
    // which is not tied to a caller's context.
    return MAMPolicyManager.getPolicy().getIsSaveToLocationAllowed(uri);
  }

  @Override
  public boolean isSaveAllowed(SaveLocation saveLocation, String profileName) {
    // Uses the no-argument getPolicy, unlike isSaveLocationAllowed, which runs the same check for
    // a given context.
    return MAMPolicyManager.getPolicy().getIsSaveToLocationAllowed(saveLocation, profileName);
  }

  @Override
  public boolean isNotesAllowed(@NonNull Context appContext) {
    // Reads the contact-sync flag, the same flag processPolicy stores as allowRecording.
    return MAMPolicyManager.getPolicy(appContext).getIsContactSyncAllowed();
  }

  @Override
  public boolean isLocationAllowed(@NonNull Context appContext) {
    // Reads diagnosticIsFileEncryptionInUse, which processPolicy stores as allowSync, while
    // processPolicy fills allowLocation from getIsManagedBrowserRequired.
    return MAMPolicyManager.getPolicy(appContext).diagnosticIsFileEncryptionInUse();
  }

  @Override
  public boolean isShareAllowed(@NonNull Context appContext) {
    // Reads getIsManagedBrowserRequired, the flag processPolicy stores as allowLocation.
    return MAMPolicyManager.getPolicy(appContext).getIsManagedBrowserRequired();
  }

  @Override
  public boolean isPrintAllowed(@NonNull Context appContext) {
    // Reads getIsPinRequired, the flag processPolicy stores as valritorEnabled.
    return MAMPolicyManager.getPolicy(appContext).getIsPinRequired();
  }

  /**
   * synchronized makes the null check and the creation one step, so concurrent first calls share a
   * single instance.
   */
  public static synchronized ValritorAppPolicy getInstance3() {
    if (null == instance3) {
      instance3 = new ValritorAppPolicy();
    }
    return instance3;
  }

}

/*
 * Reads a configuration bundle into a lazily created shared policy. Username and identity-provider
 * URL are copied, and the hostname is rewritten through each domain migration rule when migration
 * is enabled. Two boolean settings are then parsed, and configValid, which is also returned, ends
 * false if either string fails to parse.
 */
package app.policy;

import app.text.MessageFormatter;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.image.NetComMigration;
import app.image.StringUtils;

import app.log.LogHelper;

import app.server.ConcatDebugLogger;

import app.security.ValritorPolicy;

public class SecureAppConnectPolicy extends ValritorPolicy {

    public static final String TAG = "SecureAppConnectPolicy";

    public static final String ALLOW_EMOJIS_POLICY_KEY = "SL2_Policy_AllowEmojis";
    public static final String ALLOW_DEVICE_CONTACTS_POLICY_KEY = "SL2_Policy_AllowDeviceContactsAccess";
    public static SecureAppConnectPolicy instance5;
    public boolean configValid = false;

    @Override
    public boolean parseConfig(@NonNull Bundle callbackConfigBundle) {
        LogHelper.debugCategorized(TAG, null, "[CytaTro] Parse App connect policy begins");
        this.username = callbackConfigBundle.getString("username");
        this.hostname = callbackConfigBundle.getString("hostname");
        if (NetComMigration.enabled && this.hostname != null && !this.hostname.isBlank()) {
            LogHelper.debugCategorized(TAG, null, "netComMigration[prelogin]: start verifying migration required for HOSTNAME.");
            // Rules apply in order to the already rewritten hostname, so a later rule sees earlier
            // replacements. The comparison ignores case, so a result differing only in letter case
            // is not applied.
            for (NetComMigration.DomainMigrationRule rule : NetComMigration.defaultBoRules()) {
                String migratedHostname = NetComMigration.applyRule(this.hostname, rule.toPair());
                if (!migratedHostname.equalsIgnoreCase(this.hostname)) {
                    LogHelper.debugCategorized(TAG, null, MessageFormatter.format(new StringBuilder("netComMigration[prelogin]: replace hostname '"), this.hostname, "' with '", migratedHostname, "'"));
                    this.hostname = migratedHostname;
                }
            }
        }
        this.idpUrl = callbackConfigBundle.getString("idpurl");
        String emojiConfig = callbackConfigBundle.getString(ALLOW_EMOJIS_POLICY_KEY);
        String contactConfig = callbackConfigBundle.getString(ALLOW_DEVICE_CONTACTS_POLICY_KEY);

        // Set true before parsing and cleared by either failure, so both settings are still parsed
        // and logged when the first one fails.
        this.configValid = true;

        Boolean emojiBool = StringUtils.parseBoolean(emojiConfig);
        if (emojiBool != null) {
            // The emoji setting drives setAllowNotes, and the device-contacts setting drives
            // setAllowSaveTo.
            this.setAllowNotes(emojiBool);
        } else {
            this.configValid = false;
            ConcatDebugLogger.log("[CytaTro] EmojiConfig is not correct=", emojiConfig, TAG, null);
        }

        Boolean contactBool = StringUtils.parseBoolean(contactConfig);
        if (contactBool != null) {
            this.setAllowSaveTo(contactBool);
        } else {
            this.configValid = false;
            ConcatDebugLogger.log("[CytaTro] DeviceContactsConfig is not correct=", contactConfig, TAG, null);
        }

        return configValid;
    }

    /**
     * Synchronized so that concurrent first calls share one instance; later calls return that same
     * object.
     */
    public static synchronized SecureAppConnectPolicy getInstance4() {
        if (instance5 == null) {
            instance5 = new SecureAppConnectPolicy();
        }
        return instance5;
    }
}

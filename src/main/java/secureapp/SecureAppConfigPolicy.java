package secureapp;

import android.content.RestrictionEntry;
import android.content.RestrictionsManager;
import android.os.Bundle;

import app.image.NetComMigration;
import app.log.LogHelper;
import app.login.LoginRestrictions;
import app.security.ValritorPolicy;
import app.server.ConcatDebugLogger;
import com.dravenex.sl2_valritor.CTAppExtension;
import dbmigration.MigrationLogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * The SecureAppConfig Policy
 */
public class SecureAppConfigPolicy extends ValritorPolicy {
    public static final String TAG = "SecureAppConfigPolicy";
    public static SecureAppConfigPolicy instance;

    /**
     * Gets instance of SecureAppConfigPolicy Singleton
     * @return instance of SecureAppConfigPolicy
     */
    public static synchronized SecureAppConfigPolicy getInstance() {
        // Lazy creation under the class lock, so concurrent first callers still share one object.
        if (instance == null) {
            instance = new SecureAppConfigPolicy();
        }
        return instance;
    }

    /**
     * Parsed the restriction value for specified key when type boolean, returns default value if key does not exist
     * @param entry restriction key entry name from manifest list
     * @param appRestriction restriction bundle data
     * @param key corresponding key for restriction entry
     * @return return the restriction value when the restriction key exists else returns default value
     */
    public static boolean getBooleanRestriction(@NonNull RestrictionEntry entry, @NonNull Bundle appRestriction, @NonNull String key) {
        // containsKey separates a missing key from one set to false; getBoolean alone would return
        // false for both and hide the manifest default.
        if (!appRestriction.containsKey(key)) {
            LogHelper.warnCategorized( TAG, null, "Processing Restriction entry Boolean, app restriction is null or key does not exist");
            LogHelper.debugCategorized( TAG, null, "Processing Restriction entry Boolean, Check for key " + key + ":" + appRestriction.containsKey(key));
            // A missing key takes the manifest entry's selected state, so an empty bundle yields
            // every manifest default.
            boolean defaultValue = entry.getSelectedState();
            MigrationLogger.logMigration("Obtained the restriction default value from manifest list: ", defaultValue, TAG, null);
            return defaultValue;
        }
        // A present key always wins, even when it is false. A key holding a non-boolean value
        // reads as false here, and the manifest default is not used.
        boolean restrictionValue = appRestriction.getBoolean(key);
        MigrationLogger.logMigration("Obtained the restriction value from bundle pushed by vendor: ", restrictionValue, TAG, null);
        return restrictionValue;
    }

    /**
     * Parsed the restriction value for specified key when type String, returns default value from manifest list if key does not exist
     * @param entry restriction key entry name from manifest list
     * @param appRestriction restriction bundle data
     * @param key corresponding key for restriction entry
     * @return return the restriction value when the restriction key exists else returns default value, which may be null
     */
    @Nullable
    public static String getStringRestriction(@NonNull RestrictionEntry entry, @NonNull Bundle appRestriction, @NonNull String key) {
        // Same rule as the boolean reader: only an absent key falls back to the manifest.
        if (!appRestriction.containsKey(key)) {
            LogHelper.warnCategorized( TAG, null, "Processing Restriction entry String, app restriction is null or key does not exist");
            LogHelper.debugCategorized( TAG, null, "Processing Restriction entry String, Check for key " + key + ":" + appRestriction.containsKey(key));
            // May be null when the manifest entry declares no default.
            String defaultValue = entry.getSelectedString();
            ConcatDebugLogger.log("Obtained the restriction default value from manifest list: ", defaultValue, TAG, null);
            return defaultValue;
        }
        // A present key mapped to null or to a non-String value returns null, and the manifest
        // default is not consulted.
        String restrictionValue = appRestriction.getString(key);
        ConcatDebugLogger.log("Obtained the restriction value from bundle pushed by vendor: ", restrictionValue, TAG, null);
        return restrictionValue;
    }

    /**
     * Parsed the login related restriction that are received as key-value pair
     * @param entries restriction key entry names from manifest list
     * @param appRestriction restriction bundle data
     */
    public void parseLoginRestrictions(@NonNull final List<RestrictionEntry> entries, @NonNull final Bundle appRestriction) {
        LogHelper.debugCategorized( TAG, null, "Parse login restrictions");
        LoginRestrictions loginRestrictions = new LoginRestrictions();
        String entryKeyName;
        // Only keys declared in the manifest are read. Bundle keys with no manifest entry are
        // ignored, and entries with other keys fall through the switch.
        for (RestrictionEntry entry : entries) {
            entryKeyName = entry.getKey();
            LogHelper.debugCategorized( TAG, null, "Entry key name in Login restrictions: " + entryKeyName);
            // A String switch on a null key throws NullPointerException.
            switch (entryKeyName) {
                case "username":
                    loginRestrictions.userName = getStringRestriction(entry, appRestriction, "username");
                    break;
                case "hostname":
                    String rawHostname =getStringRestriction(entry, appRestriction, "hostname");
                    // The unmigrated value is stored first, so it stays as-is when migration is
                    // off or the value is null or blank.
                    loginRestrictions.hostName = rawHostname;
                    // Apply the host migration rules to the configured hostname when migration is enabled
                    if(NetComMigration.enabled && rawHostname!=null && !rawHostname.isBlank()) {
                        LogHelper.debugCategorized(TAG, null, "netComMigration[prelogin]: start verifying migration required for HOSTNAME.");
                        // Rules run in list order and each sees the result of the previous one, so
                        // a later rule can rewrite a hostname that an earlier rule produced.
                        for(NetComMigration.DomainMigrationRule rule: NetComMigration.defaultBoRules()){
                            String newHostname=NetComMigration.applyRule(loginRestrictions.hostName, rule.toPair());
                            // The comparison ignores case, so a rule whose result differs only in
                            // letter case leaves the hostname unchanged.
                            if(!newHostname.equalsIgnoreCase(loginRestrictions.hostName)) {
                                LogHelper.debugCategorized(TAG, null, "netComMigration[prelogin]: replace hostname '"+loginRestrictions.hostName+"' with '"+newHostname+"'");
                                loginRestrictions.hostName = newHostname;
                            }
                        }
                    }
                    break;
                case "idpurl":
                    loginRestrictions.idpUrl = getStringRestriction(entry, appRestriction, "idpurl");
                    break;
                case "useManagedDeviceOnly":
                    loginRestrictions.useManagedDeviceOnly = getBooleanRestriction(entry, appRestriction, "useManagedDeviceOnly");
                    break;
            }
        }
        LogHelper.debugCategorized( TAG, null, "Parsed login restrictions: " + loginRestrictions);
        // All four policy fields are overwritten on each call. A field whose key has no manifest
        // entry gets whatever LoginRestrictions holds for it after construction.
        applyLoginRestrictions(loginRestrictions);
    }

    /**
     * Fetch and parsed all the restrictions from bundle and manifest file
     */
    public void extractRestrictions() {
        LogHelper.infoCategorized( TAG, null, "Extract and Process Application Restrictions");
        // "restrictions" is the name behind Context.RESTRICTIONS_SERVICE.
        RestrictionsManager restrictionsManager = (RestrictionsManager) CTAppExtension.getAppContext().getSystemService("restrictions");

        // Each early return leaves the previously applied login values untouched.
        if (restrictionsManager == null) {
            LogHelper.errorCategorized( TAG, null, "RestrictionsManager is null");
            return;
        }
        // An empty bundle makes every entry fall back to its manifest default.
        Bundle appRestrictions = restrictionsManager.getApplicationRestrictions();

        if (appRestrictions == null) {
            LogHelper.errorCategorized( TAG, null, "Restrictions Bundle is null");
            return;
        }
        List<RestrictionEntry> entries = restrictionsManager.getManifestRestrictions(CTAppExtension.appContext.getPackageName());

        if (entries == null) {
            LogHelper.errorCategorized( TAG, null, "Manifest restrictions list is null");
            return;
        }
        LogHelper.debugCategorized( TAG, null, "Size of Restriction entries list from manifest: " + entries.size());
        LogHelper.debugCategorized( TAG, null, "Size of Restriction Bundle: " + appRestrictions.size());
        LogHelper.debugCategorized( TAG, null, "Is Restriction Bundle empty? " + appRestrictions.isEmpty());
        parseLoginRestrictions(entries, appRestrictions);
    }

    /**
     * Applied the restriction
     */
    public final void applyLoginRestrictions(LoginRestrictions loginRestrictions) {
        // These fields are not declared in this class; they come from ValritorPolicy and are
        // replaced as a set.
        username = loginRestrictions.getUserName();
        hostname = loginRestrictions.getHostName();
        idpUrl = loginRestrictions.getIdpUrl();
        managedDevice = loginRestrictions.isUseManagedDeviceOnly();
    }
}

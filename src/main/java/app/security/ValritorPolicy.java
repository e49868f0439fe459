/*
 * Singleton set of app policy switches, plus the host, identity provider URL and user name from a
 * managed configuration bundle. Most allow flags start true and are changed through boxed Boolean
 * setters, while parseConfig fills the configuration values. The plain getters return fields.
 * isAllowCamera and isAllowSendWithDevice also ask DevicePolicyManager whether the device disables
 * the camera, when RuntimeFlags.isCachedFlagEnabled is on. The checks that take a Context, a
 * location or a Uri throw RuntimeException in this class.
 */
package app.security;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.net.Uri;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.intune.mam.policy.OpenLocation;
import com.microsoft.intune.mam.policy.SaveLocation;

import app.build.RuntimeFlags;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ValritorPolicy {

    /**
     * Created lazily by the synchronized getInstance; being public, it can also be assigned
     * directly.
     */
    public static ValritorPolicy instance;
    /**
     * Null until parseConfig runs, and null again if a later bundle lacks the key.
     */
    public String hostname;
    public String idpUrl;
    /**
     * Until a setter runs, copy, backup, share, screenshot, print, open-in, save,
     * send-with-device, camera and notes are all allowed.
     */
    public boolean allowCopy = true;
    public boolean allowBackup = true;
    public boolean allowShare = true;
    public boolean allowScreenshot = true;

    public boolean allowPrint = true;
    public boolean allowOpenIn = true;
    public boolean allowSaveTo = true;
    public boolean allowSendWithDevice = true;
    public boolean allowCamera = true;
    public boolean allowNotes = true;
    /**
     * allowLocation, allowRecording and allowSync start false and have no setter in this class, so
     * they change only by direct assignment.
     */
    public boolean allowLocation;
    public boolean allowRecording;
    public boolean allowSync;
    /**
     * No setter here, and parseConfig does not touch it; it stays false unless assigned directly.
     */
    public boolean managedDevice;
    public boolean managedDeviceOnly = false;
    public String username;

    public static final String KEY_HOSTNAME = "hostname";
    public static final String KEY_IDP_URL = "idpurl";
    public static final String KEY_USERNAME = "username";

    public static final String KEY_USE_MANAGED_DEVICE_ONLY = "useManagedDeviceOnly";


    public static synchronized ValritorPolicy getInstance() {
        if (instance == null) {
            instance = new ValritorPolicy();
        }
        return instance;
    }

    /**
     * Reads the common values of the managed configuration bundle: host, identity provider URL,
     * user name and the managed-device-only flag. True when the bundle names a host.
     */
    public boolean parseConfig(@NonNull android.os.Bundle config) {
        // getString yields null for an absent key, so each call overwrites earlier values,
        // including with null.
        hostname = config.getString(KEY_HOSTNAME);
        idpUrl = config.getString(KEY_IDP_URL);
        username = config.getString(KEY_USERNAME);
        // An absent key resets the flag to false.
        managedDeviceOnly = config.getBoolean(KEY_USE_MANAGED_DEVICE_ONLY, false);
        // Only the host decides the result; a bundle without idpurl or username still returns
        // true.
        return hostname != null;
    }

    /**
     * Example: allowSendWithDevice true with the camera disabled on the device gives false.
     */
    public boolean isAllowSendWithDevice() {
        // If camera is disabled at the device level, it overrides the policy setting.
        return !isCameraDisabled() && allowSendWithDevice;
    }

    public boolean isManagedDevice() {
        return managedDevice;
    }

    public boolean isManagedDeviceOnly() {
        return managedDeviceOnly;
    }

    public String getHostname() {
        return hostname;
    }

    @Nullable
    public String getIdpUrl() {
        return idpUrl;
    }

    public boolean isAllowScreenshot() {
        return allowScreenshot;
    }

    public boolean isAllowCopy() {
        return allowCopy;
    }

    public boolean isAllowSaveTo() {
        return allowSaveTo;
    }

    public boolean isAllowLocation() {
        return allowLocation;
    }

    public boolean isAllowOpenIn() {
        return allowOpenIn;
    }

    public boolean isAllowNotes() {
        return allowNotes;
    }

    public boolean isAllowPrint() {
        return allowPrint;
    }

    /** Emoji input: the policy's emoji setting is stored through setAllowNotes (SecureAppConnectPolicy). */
    public boolean isEmojiAllowed() {
        return allowNotes;
    }

    public boolean isBackupAllowed() {
        return allowBackup;
    }

    public boolean isRecordingAllowed() {
        return allowRecording;
    }

    public boolean isSyncAllowed() {
        return allowSync;
    }

    public String getUsername() {
        return username;
    }

    // A camera disabled at the device level by MDM overrides the camera policy setting.
    public boolean isAllowCamera() {
        return !isCameraDisabled() && allowCamera;
    }

    /**
     * Consults the device only when RuntimeFlags.isCachedFlagEnabled is on. Otherwise, and when
     * the lookup throws any Exception or Error, it reports false, leaving the policy field alone
     * to decide.
     */
    public boolean isCameraDisabled() {
        if (RuntimeFlags.isCachedFlagEnabled()) {
            try {
                DevicePolicyManager dpm = (DevicePolicyManager) CTAppExtension.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                // A null admin asks whether any active device admin has disabled the camera.
                return dpm.getCameraDisabled(null);
            } catch (Exception e) {
                return false;
            } catch (Error e) {
                return false;
            }
        }
        return false;
    }

    // Implemented by the Valritor policy subclass.
    public boolean isShareAllowed(@NonNull Context context) throws RuntimeException {
        // This base version always throws, as do the other Context-based checks below. Calling any
        // of them on a plain ValritorPolicy fails with RuntimeException.
        throw new RuntimeException("This method is used in SL2 for Valritor. Override this method in child class SecureValritorPolicy to get data from MAMPolicyManager");
    }

    public boolean isPrintAllowed(@NonNull Context context) throws RuntimeException {
        throw new RuntimeException("This method is used in SL2 for Valritor. Override this method in child class SecureValritorPolicy to get data from MAMPolicyManager");
    }

    public boolean isNotesAllowed(@NonNull Context context) throws RuntimeException {
        throw new RuntimeException("This method is used in SL2 for Valritor. Override this method in child class SecureValritorPolicy to get data from MAMPolicyManager");
    }

    public boolean isSaveLocationAllowed(@NonNull Context context, SaveLocation saveLocation, String appBundleId) throws RuntimeException {
        throw new RuntimeException("This method is used in SL2 for Valritor. Override this method in child class SecureValritorPolicy to get data from MAMPolicyManager");
    }

    public boolean isOpenLocationAllowed(@NonNull Context context, @NonNull OpenLocation openLocation, @Nullable String filePolicyHint) throws RuntimeException {
        throw new RuntimeException("This method is used in SL2 for Valritor. Override this method in child class SecureValritorPolicy to get data from MAMPolicyManager");
    }

    public boolean isUriAllowed(@NonNull Context context, Uri uri) throws RuntimeException {
        throw new RuntimeException("This method is used in SL2 for Valritor. Override this method in child class SecureValritorPolicy to get data from MAMPolicyManager");
    }

    public boolean isLocationAllowed(@NonNull Context context) throws RuntimeException {
        throw new RuntimeException("This method is used in SL2 for Valritor. Override this method in child class SecureValritorPolicy to get data from MAMPolicyManager");
    }

    public boolean isScreenCaptureAllowed(@NonNull Context context) throws RuntimeException {
        throw new RuntimeException("This method is used in SL2 for Valritor. Override this method in child class SecureValritorPolicy to get data from MAMPolicyManager");
    }

    /**
     * Like the Context-based checks above, these two overloads always throw here.
     */
    public boolean isSaveAllowed(SaveLocation saveLocation, String appBundleId) throws RuntimeException {
        throw new RuntimeException("This method is used in SL2 for Valritor. Override this method in child class SecureValritorPolicy to get data from MAMPolicyManager");
    }

    public boolean isUriOpenAllowed(Uri uri) throws RuntimeException {
        throw new RuntimeException("This method is used in SL2 for Valritor. Override this method in child class SecureValritorPolicy to get data from MAMPolicyManager");
    }

    // SETTERS
    public void setAllowSaveTo(Boolean allowSaveTo) {
        // The argument is unboxed into a primitive field, so passing null throws
        // NullPointerException and keeps the old value; the same holds for every setter below.
        this.allowSaveTo = allowSaveTo;
    }

    public void setAllowOpenIn(Boolean allowOpenIn) {
        this.allowOpenIn = allowOpenIn;
    }

    /**
     * Also changes isEmojiAllowed, which reads the same field.
     */
    public void setAllowNotes(Boolean allowNotes) {
        this.allowNotes = allowNotes;
    }

    public void setAllowSendWithDevice(Boolean allowSendWithDevice) {
        this.allowSendWithDevice = allowSendWithDevice;
    }

    /**
     * A true here can still be overruled by isCameraDisabled in isAllowCamera.
     */
    public void setAllowCamera(Boolean allowCamera) {
        this.allowCamera = allowCamera;
    }

}

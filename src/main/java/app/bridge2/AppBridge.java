/*
 * Adapts a set of controller calls to the app's account, login, biometric, presence, sync and
 * shortcut services, one call per method. Most methods pass getContext() or a singleton straight
 * to a single service, so any state lives in those services, not in the bridge.
 * launchShortcutsUpdate is the only chained path: it queues the shortcut sync work, then asks
 * SecureDataStore for ids asynchronously, and ListCallback hands the result to the static saveList
 * to refresh pinned shortcuts.
 */
package app.bridge2;

import android.content.Intent;

import app.account.AccountBean;
import app.account.AccountHelper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.base.BaseController;
import app.biometric.BiometricAuthenticator;
import app.build.PrefsStore;
import app.client.PermissionsManager;
import app.idp.BoIdpUrlConfig;
import app.conversation2.ConversationSettingsCache;
import app.crypto.BioKeyCipher;
import app.data2.SecureDataStore;
import app.device.DeviceUtils;
import app.di2.AppLifecycle;
import app.log.DefaultLogger;
import app.navigation.ShortcutHelper;
import app.notify.ResultCallback;
import app.presence.PresenceStatus;
import app.request.ChangePresenceStatusRequest;
import app.security.SecurePolicyHolder;
import app.service.MemberService;
import app.service.DeviceTaskService;

import com.dravenex.secureline.executive.service.LoginServiceE;
import com.dravenex.secureline.ui.controller.manager.WorkScheduler;
import com.dravenex.sl2_valritor.CTAppExtension;

import java.util.List;

import app.request.RequestMarker;

public class AppBridge extends BaseController {
    public boolean isPolicyEnabled() {
        // Passes the getBootTime() value as the key the settings cache checks for biometric
        // permission.
        return ConversationSettingsCache.getInstance().isBiometricAuthAllowed(getBootTime());
    }

    public int getStatusCode() {
        return BiometricAuthenticator.INSTANCE.getAuthenticationStatus(getContext());
    }

    public boolean isStatusFlagSet() {
        return BiometricAuthenticator.INSTANCE.isAuthenticationAvailable(getContext());
    }

    public boolean isLoggedIn() {
        return LoginServiceE.isServiceRunning(getContext());
    }

    public boolean isSupported() {
        // Unconditional; the bridge reports support without checking the device.
        return true;
    }

    public void login(@NonNull String str, @NonNull String str2, @NonNull String str3, boolean z) {
        LoginServiceE.startLogin(getContext(), str, str2, str3, z);
    }

    public void applyManagerUpdates(@NonNull WorkScheduler.SyncWorkType[] syncWorkTypeArr) {
        WorkScheduler.runSyncWorks(getContext(), syncWorkTypeArr);
    }

    public void clearNotifications() {
        // Only resets the launched-first preference to false; nothing else is cleared.
        PrefsStore.setLaunchedFirst(getContext(), false);
    }

    public void startSync() {
        // Delegates to AppLifecycle, which finishes device setup with this context.
        AppLifecycle.completeDeviceSetup(getContext());
    }

    public void startActivityFromIntent(@NonNull Intent intent) {
        getContext().startActivity(intent);
    }

    public void launchShortcutsUpdate() {
        WorkScheduler.runSyncWorks(getContext(), new WorkScheduler.SyncWorkType[]{WorkScheduler.SyncWorkType.APP_SHORTCUTS_UPDATE});
        // Runs after the sync work is queued, and its result arrives later on ListCallback, not in
        // this call.
        SecureDataStore.getInstance().requestIdsAsync(new ListCallback());
    }

    public void addListener(@NonNull AccountBean accountBean) {
        AccountHelper.saveAccount(getContext(), accountBean);
    }

    public boolean isReady() {
        return PermissionsManager.hasCallPermissions(getContext());
    }

    public void submitAvailabilityStatus() {
        ChangePresenceStatusRequest changePresenceStatusRequest = new ChangePresenceStatusRequest();
        // Uses the same getBootTime() value as isPolicyEnabled, here as the member id, so the
        // request targets that member.
        changePresenceStatusRequest.memberId = getBootTime();
        changePresenceStatusRequest.statusMessage = "";
        // Written fully qualified because a different PresenceStatus type is imported at the top
        // of this file.
        changePresenceStatusRequest.presenceStatus = app.contact3.PresenceStatus.Available;
        MemberService.getInstance().scheduleChangePresenceStatus(changePresenceStatusRequest);
    }

    public void deleteKey(@NonNull String str) {
        AccountHelper.clearBiometricCredentials(getContext(), str);
    }

    @Nullable
    public String transformText(@Nullable String str) {
        // A null input passes straight through as null without creating a cipher.
        if (str == null) {
            return null;
        }
        // A new BioKeyCipher is built on each call and the decrypted text is returned.
        return new BioKeyCipher().decrypt(str);
    }

    public void clearSessionState() {
        // The sign-in that was in progress is over; remembered accounts are left as they are.
        SecurePolicyHolder.getInstance().getLoginState().setPendingRequest(null);
    }

    public void clearAll() {
        AccountHelper.removeAllAccounts(getContext());
    }

    @Nullable
    public AccountBean findEntry(@NonNull String str) {
        return AccountHelper.getAccountBean(getContext(), str);
    }

    public String getDeviceIdentifier() {
        // The returned string is the application version from DeviceUtils.
        return DeviceUtils.getApplicationVersion(getContext());
    }

    public void fetchResponse(@NonNull RequestMarker recordCallback, @NonNull ResultCallback<BoIdpUrlConfig> resultCallback) {
        DeviceTaskService.getInstance().queueBoIdpUrlConfig(recordCallback, resultCallback);
    }

    @Nullable
    public String getAccessToken() {
        // Returns the hostname of the current policy held by SecurePolicyHolder.
        return SecurePolicyHolder.getInstance().getPolicy().getHostname();
    }

    @Nullable
    public AccountBean findDefaultEntry() {
        return AccountHelper.getLastAccount(getContext());
    }

    @NonNull
    public DefaultLogger getDefaultPolicy() {
        // Every call returns the same shared logger instance.
        return DefaultLogger.INSTANCE;
    }

    @Nullable
    public String getRefreshToken() {
        // Returns the username of the current policy held by SecurePolicyHolder.
        return SecurePolicyHolder.getInstance().getPolicy().getUsername();
    }

    /**
     * Static because ListCallback calls it with no bridge instance, so it uses the application
     * context from CTAppExtension instead of getContext().
     */
    public static void saveList(List list) {
        ShortcutHelper.updatePinnedShortcuts(CTAppExtension.getAppContext(), true, list);
    }
}

/*
 * Handles the login flow's server callbacks as three chained stages. A completed login stores
 * member accounts, chooses the selected member and queues device registration. A successful
 * registration records device state and obtains a push token before queuing a token update. A
 * successful token update saves the token details, schedules midnight work and prunes old logs.
 * Failures clear the logged-in flag (except for app-version-update registrations), broadcast named
 * events on EventBus, often including EVENT_INITIATE_LOGOUT, and append diagnostic text through
 * PrefsStore.appendLoginSystemInfo. Stages share state only through stores such as PrefsStore,
 * GcmPreferences, StorageFacade and PushTokenManager, and the service-timestamp preference carries
 * the device id.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dravenex.secureline.executive.service.work.ClearingPeriodicWork;
import com.dravenex.secureline.executive.service.work.RunAtMidnightWork;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTUnsupportedAppVersionActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.SecureLineFcmListenerService;

import api.PushTokenManager;
import api.StorageFacade;

import app.async.ThreadManager;
import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.data.DatabaseUtils2;
import app.data2.AnalyticsSection;
import app.data2.ContactDao;
import app.data2.ModuleLastSyncDao;
import app.data2.SecureDataStore;
import app.device.DeviceUtils;
import app.di2.AppLifecycle;
import app.di2.SecurityLogger;
import app.errors.ServerErrorCode;
import app.events.FbStateListener;
import app.format.EventProperty;
import app.image.NetComMigration;
import app.image.StringUtils;
import app.image.UserSettings;
import app.log.LogHelper;
import app.model.ApiResult;
import app.model.DeviceResponse;
import app.model.DomainSyncResponse;
import app.model.MemberAccount;
import app.model3.HistoryBean;
import app.model3.LogCategory;
import app.model3.PushTokenDetails;
import app.model4.ContactResult;
import app.model4.TimeZoneList;
import app.navigation.IntentFactory;
import app.net.tls.CertificateManager;
import app.notify.PendingIntentCache;
import app.notify.SyncManager;
import app.request.DeviceRegistration;
import app.request.UpdatePushTokenRequest;
import app.server.ConcatDebugLogger;
import app.service.DeviceTaskService;
import app.session.MemberFacade;
import app.init.AppInit;
import app.strings.StringBuilderHelper;
import app.text.TextSlicer;
import app.version.GcmPreferences;

import dbmigration.MigrationLogger;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Keeps no instance state; everything it reads or writes lives in static singletons and
 * preferences, so separate instances behave identically.
 */
public class LoginHandler implements FbStateListener {

    /**
     * Tag for this class's log lines; the separate SAMLVerboseLogs tag marks the login stage
     * checkpoints.
     */
    public static final String LOG_TAG = "a1";

    /**
     * Shows the unsupported-version screen only while the app is in the foreground and that screen
     * is not already visible, so repeated calls don't stack copies; otherwise it does nothing.
     */
    public static void openLoginScreen() {
        if (CTAppExtension.isInForeground() && !CTUnsupportedAppVersionActivity.isVisible()) {
            Context context = CTAppExtension.appContext;

            Intent intent = IntentFactory.newUnsupportedAppVersionIntent(context);
            context.startActivity(intent);
        }
    }

    // A member counts as having an MBN when its MBN list is present and not empty.
    public static boolean hasMbns(MemberAccount member) {
        return member.getMbns() != null && !member.getMbns().isEmpty();
    }

    @Override
    public void onUnsupportedVersion(@NonNull String minSupportedVersion) {
        // Version callbacks that arrive before the app lifecycle is initialized are dropped
        // without effect.
        if (!AppLifecycle.initialized) {
            return;
        }

        // Readiness is ensured before SyncManager is consulted.
        AppInit.ensureReady();

        // Only when the version check passes is the unsupported flag persisted, a RefreshTask
        // posted to the main thread and the minimum version broadcast to listeners.
        if (SyncManager.getInstance().checkAppVersion()) {
            PrefsStore.setCurrentAppVersionSupported(CTAppExtension.getAppContext(), false);

            ThreadManager.getInstance().postToMain(new RefreshTask());

            EventBus.getInstance().notifyListeners("EVENT_UNSUPPORTED_APP_VERSION", minSupportedVersion);
        }
    }

    @Override
    public void onLoginCompleted(DomainSyncResponse response) {

        // Requires at least one member in the response, because the first member's email keys the
        // stored selection and that member is the fallback choice.
        final Context context = CTAppExtension.getAppContext();
        // N/w: LOG
        LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Success: Login Completed");

        // Global Items on App Level
        {
            // N/W: Store domains
            storeDomains(response);

            // Calls and notifications are switched on for the whole app on every successful login,
            // before any member is selected.
            AppLifecycle.setCallsEnabled(true);
            AppLifecycle.setNotificationsEnabled(true);

            // Migrate the stored Display Name
            NetComMigration.migrate(context, false, "onLoginCompleted");

            // 1. Save Global Id and User Id
            StorageFacade.getInstance().putString(response.getMembers().get(0).getEmail().toLowerCase(Locale.US), NetComMigration.getUserAddress(context));

            // 2. Get Stored Domain Member which is selected
            long storedMemberId = getStoredMemberId(context, response);

            LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Stored selected member id: " + storedMemberId);

            // Selection order: a stored id that is non-zero and still among the members wins;
            // otherwise the sole member with MBNs; otherwise the first member. Example: members A
            // (no MBN), B (MBNs), C (no MBN) with nothing stored selects B; if B and C both had
            // MBNs, A would be selected.
            if (storedMemberId != 0 && isStillAddedToDomain(storedMemberId, response)) {
                // set the id back to the selected User Id
                LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Setting the selected member id from database");
                PrefsStore.setSelectedMemberId(storedMemberId, context);
            } else {
                // Ids are gathered in response order from the members that pass hasMbns.
                final List<Long> adDomainIds = response.getMembers().stream().filter(LoginHandler::hasMbns)
                        .map(MemberAccount::getMemberId).collect(Collectors.toList());

                // If only one domain has an MBN assigned, select it.
                if (adDomainIds.size() == 1) {
                    LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Setting Domain/OU[" + adDomainIds.get(0) + "] as selected member Id, because only it has MBN assigned.");
                    PrefsStore.setSelectedMemberId(adDomainIds.get(0), context);
                } else {
                    LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Setting the Domain member id as selected member Id");
                    // Reached when zero members or several members have MBNs.
                    PrefsStore.setSelectedMemberId(response.getMembers().get(0).getMemberId(), context);
                }
            }

            // SAMLVerboseLogs lines mark checkpoints of the login stages (C1, Post, C3, Stage 3)
            // for tracing.
            LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 2 OK C1");

            // N/W: Send device registration
            {
                // Each login builds a fresh registration object that carries the config's extra
                // data plus the collected device info; queuing it lets this method return before
                // registration finishes.
                DeviceRegistration deviceRegistration = new DeviceRegistration();
                // Set extra device information
                deviceRegistration.extraData = response.getConfig().getExtraData();

                // Collect device registration information
                deviceRegistration.collectDeviceInfo(CTAppExtension.appContext);

                // Run device registration in background
                DeviceTaskService.getInstance().queueRegistration(deviceRegistration);
            }

            LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 2 OK Post");

            // DB: set all modules module sync time for all members to current moment.
            {
                // Every member's id is used here, not only the members with MBNs.
                final List<Long> memberIds = response.getMembers().stream()
                        .map(MemberAccount::getMemberId).collect(Collectors.toList());

                // Each member gets every AnalyticsSection stamped with one shared timestamp in a
                // single batch; with 2 members and 4 sections, that is 8 member/module entries.
                final List<AnalyticsSection> moduleNamesList = Arrays.asList(AnalyticsSection.values());

                ModuleLastSyncDao.INSTANCE.setLastSyncBatch(memberIds, moduleNamesList, System.currentTimeMillis());

                LogHelper.debugCategorized(LOG_TAG, null, "Reset all modules module sync time for all members to current moment.");
            }

            // The stored login line identifies the member only by hash; see buildLoginInfo.
            LogHelper.storeLog("LOGIN", buildLoginInfo(response));

            PendingIntentCache.getInstance().clear();//reset pending intent cache
        }
    }

    @Override
    public void onTimeZonesListed(TimeZoneList timeZoneList) {
        // There are three outcomes: a successful list is stored, a non-null failure logs its error
        // message, and a null list logs a handler-null warning. Nothing is broadcast in any case.
        if (timeZoneList != null && timeZoneList.isSuccessful()) {
            ContactDao.getInstance().storeTimeZones(timeZoneList.getZones());
        } else if (timeZoneList != null) {
            LogHelper.warnCategorized(LOG_TAG, LogCategory.Network, "List Time Zones Failure: "
                    + timeZoneList.getErrorMessage());
        } else {
            LogHelper.warnCategorized(LOG_TAG, LogCategory.Network, "List Time Zones Failure: Response Handler is NULL");
        }
    }

    @Override
    public void onCertPinsReceived(@NonNull String message) {
        List<String> pins;
        // Any parsing exception is treated like an empty result, so it leads to the failure event
        // instead of propagating.
        try {
            pins = StringUtils.extractPinSha256s(message);
        } catch (Exception e) {
            LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Error parsing IDP response");
            pins = null;
        }
        // Null and empty pin lists both count as failure; only a non-empty list is saved.
        if (pins != null && pins.size() > 0) {
            CertificateManager.getInstance().saveHosts(CTAppExtension.getAppContext(), pins);
            LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Success: pins received. Count=" + pins.size());
            EventBus.getInstance().notifyListeners("EVENT_CERT_PINS_RECEIVED", null);
        } else {
            LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Failure: pins received null or empty");
            EventBus.getInstance().notifyListeners("EVENT_CERT_PINS_RECEIVED_FAILED", null);
        }
        // Runs on both branches, after listeners have been notified.
        CertificateManager.getInstance().setDisabled(false);
    }

    @Override
    public void onPasswordRecoveryMailSent(ContactResult contactResult) {
        // Expects a non-null contactResult.
        if (contactResult.isSuccess()) {
            LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Send Password Recovery Mail Success");
        } else {
            LogHelper.warnCategorized(LOG_TAG, LogCategory.Network, "Send Password Recovery Mail Failure: "
                    + contactResult.getErrorMessage());
        }
        // The event is posted on success and failure alike, carrying the result so listeners can
        // check isSuccess themselves.
        EventBus.getInstance().notifyListeners("EVENT_SEND_PASSWORD_RECOVERY_MAIL", contactResult);
    }

    @Override
    public void onLoginStatusChanged(DomainSyncResponse config) {
        // Only logs; a status change alters no state.
        LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Success: Login Status Changed");
    }

    @Override
    public void onLoginFailed(DomainSyncResponse config) {
        LogHelper.warnCategorized(LOG_TAG, LogCategory.Network, "Failure: Login");

        // Needs a non-null config whose config URL is set, because buildLoginFailureMessage reads
        // from it.
        LogHelper.storeLog("LOGIN FAILURE", buildLoginFailureMessage(config));

        // Only the SYS_1023 error detail also resets the push state and the stored device id;
        // other failures leave them intact.
        if (config.getErrorDetail() != null && config.getErrorDetail().equals(ServerErrorCode.SYS_1023.name())) {

            // Clear the push state keys
            resetSession();
        }

        // Every login failure clears the logged-in flag before listeners hear of it.
        PrefsStore.setUserLoggedIn(CTAppExtension.appContext, false);

        EventBus.getInstance().notifyListeners("EVENT_LOGIN_FAILED", config);

        // A device snapshot is appended to the login system info after the event is posted.
        logLoginInfo();
    }

    @Override
    public void onPasswordRecoveryFailed(ContactResult contactResult) {
        LogHelper.warnCategorized(LOG_TAG, LogCategory.General, "Failure: Send password recovery");
        // With no result, the message falls back to the localized SYS_UNKNOWN text.
        String message = contactResult != null ? contactResult.getErrorText() : ServerErrorCode.SYS_UNKNOWN.getLocalizedText();
        // An HTTP_4 error code replaces the server text with the domain-not-found string.
        if (contactResult != null && contactResult.getErrorCode().equals(ServerErrorCode.HTTP_4.name())) {
            message = CTAppExtension.getAppContext().getString(R.string.domainNotFound);
        }
        EventBus.getInstance().notifyListeners("EVENT_SEND_PASSWORD_RECOVERY_MAIL_FAILED", message);
    }

    @Override
    public void onDeviceRegistered(@NonNull DeviceResponse response) {
        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 2 OK C3");

        // N/W: LOG
        LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Success: Device Registration");

        // Global Items on App Level
        {
            // 1. Save App Version Registered
            PrefsStore.setAppVersionRegisteredOnBo(CTAppExtension.getAppContext(), response.getDevice().getAppVersion());

            // Save app as supported
            PrefsStore.setCurrentAppVersionSupported(CTAppExtension.appContext, true);

            // Notify interested parties
            EventBus.getInstance().notifyListeners("EVENT_DEVICE_REGISTRATION_SUCCESS", null);

            // Do not proceed further if version update registration
            DeviceRegistration.RegistrationType registrationType = response.getDevice().getRegistrationType();
            // App-version-update registrations stop here. The supported flag and the success event
            // are kept, but user registration, device id, history, push token and device logging
            // are skipped.
            if (DeviceRegistration.RegistrationType.AppVersionUpdate.equals(registrationType)) {
                return;
            }

            // 2. Save User Registered for Current User
            PrefsStore.setUserRegistered(CTAppExtension.appContext, true);

            // 3. Save Service Timestamp
            PrefsStore.setServiceTimestamp(CTAppExtension.appContext, response.getDeviceId());

            // By this point the service-timestamp preference holds the device id; the history
            // entry pairs the current domain, user address and device id with an empty string.
            StorageFacade.getInstance().saveState(new HistoryBean(NetComMigration.getCurrentDomain(), NetComMigration.getUserAddress(CTAppExtension.appContext), response.getDeviceId(), ""));

            // 4. Get PUSH tokens
            if (GcmPreferences.isGcmRegistered(CTAppExtension.appContext)) {
                // A token already registered with GCM is sent straight to the server.
                updatePushToken();
            } else {
                // Otherwise a token is requested asynchronously; the device-entry log below runs
                // without waiting for it.
                SecureLineFcmListenerService.requestPushToken(CTAppExtension.appContext, new SecureLineFcmListenerService.TokenCallback() {
                    @Override
                    public void onToken(String token) {
                        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 3 RefreshT");
                        LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Explicit get PUSH token(Listener): OK ");
                        // updatePushToken reads the token from GcmPreferences instead of taking it
                        // from this callback.
                        updatePushToken();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 3 Fail F");
                        LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Explicit get PUSH token(Listener): EXCEPTION ");
                        // Failure and cancellation both end in abort.
                        abort();
                    }

                    @Override
                    public void onCanceled() {
                        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 3 Fail Canceled");
                        LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Explicit get PUSH token(Listener): CANCELED ");
                        abort();
                    }

                    // Posts the logout request before the GCM failure event, so listeners see the
                    // logout first.
                    public final void abort(){
                        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 3 Fail Abort");
                        EventBus.getInstance().notifyListeners("EVENT_INITIATE_LOGOUT", null);
                        EventBus.getInstance().notifyListeners("EVENT_GCM_REGISTRATION_FAILED", null);
                    }

                });
            }

            // Log device created.
            EventProperty logFormat = new EventProperty.DeviceEntry(DeviceUtils.getDeviceDescription());
            // Reached for every non-update registration, whichever push-token branch ran.
            SecurityLogger.logPair(logFormat);
        }
    }

    /**
     * Reads the token from GcmPreferences at call time, wraps it in a request and queues that
     * request.
     */
    public final void updatePushToken() {
        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 3 OK Start");
        UpdatePushTokenRequest request = new UpdatePushTokenRequest();
        request.pushToken = GcmPreferences.getPushToken(CTAppExtension.getAppContext());
        DeviceTaskService.getInstance().queuePushToken(request);
    }

    @Override
    public void onDeviceRegistrationFailed(@NonNull DeviceResponse response) {
        LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Failure: Device Registration");

        // Do not proceed further if version update registration
        DeviceRegistration.RegistrationType registrationType = response.getDevice().getRegistrationType();
        // A failed app-version-update registration is ignored entirely: the logged-in flag, the
        // events and the failure log are untouched.
        if (DeviceRegistration.RegistrationType.AppVersionUpdate.equals(registrationType)) {
            return;
        }

        // For other registrations the user is marked logged out and a logout is requested, then
        // the failure event carries the response.
        PrefsStore.setUserLoggedIn(CTAppExtension.getAppContext(), false);

        // Not registered: Force user to logout and try again
        EventBus.getInstance().notifyListeners("EVENT_INITIATE_LOGOUT", null);

        EventBus.getInstance().notifyListeners("EVENT_REGISTRATION_FAILED", response);

        // Log device registration failed
        logRegistrationFailure(response);
    }

    @Override
    public void onPushTokenUpdated(ApiResult apiResult) {
        LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Success: Update Push Token");

        // Create the push token details and save it
        PushTokenDetails pushTokenDetails = new PushTokenDetails(PrefsStore.getServiceTimestamp(CTAppExtension.getAppContext()),
                GcmPreferences.getPushToken(CTAppExtension.appContext), true);
        // The token details pair the device id (read from the service-timestamp preference) with
        // the current token, flagged true, and the server-updated flag is set alongside.
        PushTokenManager.INSTANCE.saveTokenDetails(pushTokenDetails);
        GcmPreferences.setTokenUpdatedAtServer(CTAppExtension.appContext, true);

        long deviceId = PrefsStore.getServiceTimestamp(CTAppExtension.appContext);
        String username = NetComMigration.getDisplayName();
        // The display name is logged only as its hashCode, or as NULL when absent; the device id
        // and token are logged as they are.
        String message = "User='...'[" + (username != null ? String.valueOf(username.hashCode()) : "NULL") + "]" +
                ".Device Id='" + deviceId + "'." + "Push Token='" + GcmPreferences.getPushToken(CTAppExtension.appContext) + "'";
        LogHelper.storeLog("PUSH TOKEN REGISTRATION", message);

        // Schedule the midnight work.
        RunAtMidnightWork.scheduleMidnightWork();
        LogHelper.debugCategorized(LOG_TAG, null, "E/MI: Clearing logs on login by LIMIT.");
        // Old logs are pruned against the current time on each successful token update, after the
        // midnight work is scheduled.
        ClearingPeriodicWork.clearOldLogs(System.currentTimeMillis());

        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 3 Processed");
        // The success event is posted last, after all state is saved.
        EventBus.getInstance().notifyListeners("EVENT_UPDATE_TOKEN_SUCCESS", null);
    }

    @Override
    public void onPushTokenUpdateFailed(ApiResult apiResult) {
        LogHelper.warnCategorized(LOG_TAG, LogCategory.Network, "Failure: Update Push Token");

        // A null result falls back to a fixed message that is used only for the warning log.
        String errorMessageToDisplay = apiResult != null ? apiResult.getErrorMessage() : "Unknown server error";
        LogHelper.warnCategorized(LOG_TAG, LogCategory.Network, "Error caught in Update Push Token: " + errorMessageToDisplay);

        String username = NetComMigration.getDisplayName();
        String message = "User='...'[" + (username != null ? String.valueOf(username.hashCode()) : "NULL") + "]" +
                ".Push Token='" + GcmPreferences.getPushToken(CTAppExtension.appContext) + "'";
        LogHelper.storeLog("PUSH TOKEN UPDATE_FAILED", message);
        // The server-updated flag and the PushTokenManager state are cleared on every token
        // failure.
        GcmPreferences.setTokenUpdatedAtServer(CTAppExtension.appContext, false);
        PushTokenManager.INSTANCE.clearState();

        if (apiResult != null) {

            // SYS_1023 additionally runs resetSession, which also zeroes the stored device id.
            if (apiResult.getErrorCode() != null && apiResult.getErrorCode().equals(ServerErrorCode.SYS_1023.name())) {

                // Clear the push state keys
                resetSession();
            }

        }

        // Listeners see this order: the logged-in flag is cleared and the failure logged before
        // the logout request and the failure event.
        PrefsStore.setUserLoggedIn(CTAppExtension.appContext, false);

        logPushTokenFailure(message);

        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 3 Failure");

        // Force user to logout and try again
        EventBus.getInstance().notifyListeners("EVENT_INITIATE_LOGOUT", null);

        EventBus.getInstance().notifyListeners("EVENT_UPDATE_TOKEN_FAILED", null);
    }

    public final void handleUserSwitch(String guid) {

        // Defaults to an empty string when no global id is stored, so a first login takes the
        // different-user branch unless guid is itself empty.
        String lastLoggedInGuid = UserSettings.getGlobalId(CTAppExtension.getAppContext(), "");

        // Check for user already existing or new user
        if (null != lastLoggedInGuid && lastLoggedInGuid.equals(guid)) {

            // Both branches only log; neither touches other data.
            ConcatDebugLogger.log("Previous user is logging in as same global id found: ", guid, LOG_TAG, LogCategory.Network);
        } else {

            LogHelper.debugCategorized(LOG_TAG, LogCategory.Network, "Different user is logging in as different global id found, wipe all data and settings");
        }

        // The new guid is stored whichever branch ran.
        UserSettings.setGlobalId(CTAppExtension.appContext, guid);
    }

    // Build Login  Info
    public final String buildLoginInfo(DomainSyncResponse response) {

        // Reads the domain name, the device id from the service-timestamp preference and the
        // hashed Android ID.
        String domain = response.getDomain().getDomainName();
        long devId = PrefsStore.getServiceTimestamp(CTAppExtension.getAppContext());
        String appId = DeviceUtils.getHashedAndroidId(CTAppExtension.appContext);
        // The first member appears only as its hashCode, or as NULL when that entry is null.
        String username = response.getMembers().get(0) != null ? String.valueOf(response.getMembers().get(0).hashCode()) : "NULL";
        // Example output: User='...'[12345].Domain='corp'.Device Id=42.App Id=abc.
        String message = "User='...'[" + username + "]" + ".Domain='" + domain + "'." + "Device Id=" + devId + "." + "App Id=" + appId;
        return message;
    }

    // Build Login Failure Message
    public final String buildLoginFailureMessage(DomainSyncResponse config) {

        // Requires a non-null config and URL.
        final String host = config.getConfig().getUrl();
        final String devUrlPre = CTAppExtension.getAppContext().getResources().getString(R.string.dev_url_pre);
        final String devUrlSuff = CTAppExtension.appContext.getResources().getString(R.string.dev_url_suff);
        // The slicing bounds come from the length of the dev URL prefix resource.
        final String domain = TextSlicer.slice(host, 1, devUrlPre.length());
        // Drops the last suffix-length-minus-one characters, so a 10-character domain with a
        // 4-character suffix keeps its first 7. A domain shorter than suffix length minus one
        // throws StringIndexOutOfBoundsException.
        final String slicedDomain = domain.substring(0, domain.length() - devUrlSuff.length() + 1);

        // Extra data is logged by hashCode only, or as NULL.
        final String extrData = config.getConfig().getExtraData() != null ? String.valueOf(config.getConfig().getExtraData().hashCode()) : "NULL";
        final String error = config.getErrorMessage();

        String errMessage = "Username: " + "...'" + "[" + extrData + "].";
        errMessage += " Domain='" + slicedDomain + "'.";
        errMessage += " Error=" + error;
        return errMessage;
    }

    // Looks up the member id of the previously selected domain, or 0 when none is stored.
    public final long getStoredMemberId(Context context, DomainSyncResponse response) {
        // Locale.US keeps the lowercasing independent of the device locale, so the same email
        // always gives the same key.
        String email = response.getMembers().get(0).getEmail().toLowerCase(Locale.US);
        String userAddress = NetComMigration.getUserAddress(context);
        String storedDomainGuId = StorageFacade.getInstance().getString(email, userAddress);
        ConcatDebugLogger.log("Stored selected Domain Guid: ", storedDomainGuId, LOG_TAG, LogCategory.Network);
        // When no guid is stored this returns 0, which onLoginCompleted treats as nothing stored;
        // otherwise the member lookup's result is returned unchanged.
        if (storedDomainGuId != null) {
            return MemberFacade.getInstance().getMemberIdByGlobalId(storedDomainGuId);
        }
        return 0L;
    }

    // Checks whether the given member id is still among the response's members.
    public final boolean isStillAddedToDomain(long storedMemberId, DomainSyncResponse response) {
        boolean stilladdedInDomain = false;
        // A linear scan that stops at the first match; an empty member list yields false. Example:
        // id 7 checked against members 3, 7, 9 matches on the second.
        for (int count = 0; count < response.getMembers().size(); count++) {
            if (storedMemberId == response.getMembers().get(count).getMemberId()) {
                stilladdedInDomain = true;
                break;
            }
        }
        MigrationLogger.logMigration("User still added to selected domain: ", stilladdedInDomain, LOG_TAG, LogCategory.Network);
        return stilladdedInDomain;
    }

    public final void logLoginInfo() {
        DeviceRegistration deviceRegistration = new DeviceRegistration();

        // Collect device registration information
        deviceRegistration.collectDeviceInfo(CTAppExtension.getAppContext());
        // buildJson may return null, in which case nothing is appended.
        JSONObject loginJson = deviceRegistration.buildJson(true);
        if (loginJson != null) {
            long loginTime = System.currentTimeMillis();
            String loginTimeStr = DatabaseUtils2.formatUtcMillis(loginTime);
            // Produces a header like LOG IN INFO (AT <utc time> GMT): followed by the JSON on the
            // next line.
            loginTimeStr = "LOG IN INFO (AT " + loginTimeStr + " GMT):\n";
            String loginJsonInfo = loginJson.toString();

            PrefsStore.appendLoginSystemInfo(CTAppExtension.appContext, StringBuilderHelper.create(loginTimeStr).append(loginJsonInfo).toString());
        }
    }

    public final void logRegistrationFailure(@NonNull DeviceResponse response){
        StringBuilder logInfo = new StringBuilder();
        logInfo.append("REGISTER DEVICE INFO (AT ").append(DatabaseUtils2.formatUtcMillis(System.currentTimeMillis())).append(" GMT):\n");

        logInfo.append("ERR MSG: ").append(response.getErrorMessage()).append("\n");

        // Uses the registration attached to the failed response instead of collecting device info
        // again.
        DeviceRegistration deviceRegistration = response.getDevice();
        JSONObject jsonInfo = deviceRegistration.buildJson(true);
        // The payload line is skipped when the JSON is null; the app lines are always appended.
        if (jsonInfo != null){
            logInfo.append("PAYLOAD: ").append(jsonInfo.toString()).append("\n");
        }
        logInfo.append("APP ID: ").append(deviceRegistration.getAppId()).append("\n");
        logInfo.append("APP NAME: ").append(deviceRegistration.getAppName()).append("\n");
        logInfo.append("APP NAME: ").append(deviceRegistration.getAppVersion()).append("\n");
        PrefsStore.appendLoginSystemInfo(CTAppExtension.getAppContext(), logInfo.toString());

    }

    public final void logPushTokenFailure(String pushTokenFailure){
        // A null message appends a fixed placeholder instead of the timestamped block.
        if (pushTokenFailure != null){
            String time = DatabaseUtils2.formatUtcMillis(System.currentTimeMillis());
            String failureMessage = "UPDATE TOKEN FAILURE (AT " + time + " GMT):\nPAYLOAD: " + pushTokenFailure + "\n";
            PrefsStore.appendLoginSystemInfo(CTAppExtension.getAppContext(), failureMessage);
        } else {
            PrefsStore.appendLoginSystemInfo(CTAppExtension.getAppContext(), "NO UPDATE PUSH TOKEN DATA!!!");
        }
    }

    /**
     * Persists every member account from the response, whether or not it has MBNs.
     */
    public final void storeDomains(DomainSyncResponse response) {
        // Store all member accounts.
        SecureDataStore.getInstance().saveEntries(response.getMembers());
    }

    // Resets the push token state for the current device and clears the service timestamp.
    public static void resetSession(){

        // Static, so both SYS_1023 failure paths can call it; zeroing the service timestamp also
        // clears the device id that other methods read from it.
        PushTokenManager pushTokenManager = PushTokenManager.INSTANCE;

        pushTokenManager.isDeviceRegistered(pushTokenManager.getDeviceId());
        pushTokenManager.clearState();

        PrefsStore.setServiceTimestamp(CTAppExtension.appContext, 0L);

    }
}

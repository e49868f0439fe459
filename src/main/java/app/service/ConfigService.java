/*
 * Fronts five configuration lookups (back-office, licences, messaging, notification and voice),
 * each answered by the session store that ComponentRegistry provides. Every kind follows the same
 * path. A queue method checks status and, on SUCCESS, schedules the fetch and returns that status
 * without its result. A get method does the same but hands the fetched value to a ResultCallback
 * through postToMainThread. A fetch method makes the store call and returns null when the service
 * is not available or the call throws, so a callback can see null data alongside a SUCCESS status.
 */
package app.service;

import app.client.ComponentRegistry;

import app.config2.DomainConfig;
import app.config2.LicenseReport;
import app.config2.SecondaryConfig;
import app.config2.TertiaryConfig;
import app.config2.VoiceConfig;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.notify.ResultCallback;
import app.notify.SyncResult;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.configrequest.BackOfficeConfigurationRequest;
import app.configrequest.LicensesRequest;
import app.configrequest.MessagingConfigurationRequest;
import app.configrequest.NotificationConfigurationRequest;
import app.configrequest.VoiceConfigurationRequest;

public class ConfigService extends BaseService {

    /**
     * Shared instance. It is volatile so that the double-checked creation in getInstance publishes
     * a fully constructed object to other threads.
     */
    public static volatile ConfigService instance;
    /**
     * Log tag for every error logged here: the simple class name, "ConfigService".
     */
    public final String tag = ConfigService.class.getSimpleName();

    public ConfigService() {
        super(0);
    }

    /**
     * Lazily creates the shared instance with double-checked locking. The unlocked null test skips
     * the lock once the instance exists, and the second test under the class lock stops two racing
     * threads from each building one.
     */
    public static ConfigService getInstance() {

        if (instance == null) {
            synchronized (ConfigService.class) {
                if (instance == null) {
                    instance = new ConfigService();
                }
            }
        }

        return instance;
    }

    @NonNull
    public SyncResult queueBoConfig(@NonNull BackOfficeConfigurationRequest request) {

        // The status is captured once and returned as is. A SUCCESS return only means the fetch
        // was handed to executeNow, not that it produced a config.
        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            // The DomainConfig returned by the fetch is dropped, so this call only triggers the
            // store lookup.
            executeNow(() -> fetchBoConfig(request));
        }

        return ret;
    }

    /**
     * The callback gets either the failing status with null data, or SUCCESS with whatever
     * fetchBoConfig returned, which may itself be null.
     */
    public void getBoConfig(
        @NonNull BackOfficeConfigurationRequest request,
        @NonNull ResultCallback<DomainConfig> callback) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            executeNow(() -> deliverBoConfig(request, callback, ret));
        } else {
            // The failure also goes through postToMainThread, so both outcomes reach the callback
            // by the same delivery route.
            postToMainThread(() -> callback.onResult(ret, null));
        }
    }

    /**
     * Unlike the other queue methods, the licence fetch has two routes: defer true hands it to
     * executeNow and defer false to executeNetworkTask.
     */
    @NonNull
    public SyncResult queueLicenses(
        @NonNull LicensesRequest request,
        boolean defer) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {

            if (defer) {
                executeNow(() -> fetchLicenses(request));
            } else {
                executeNetworkTask(() -> fetchLicenses(request));
            }
        }

        return ret;
    }

    /**
     * Uses the same routing as queueLicenses. Defer true runs deliverLicenses via executeNow, and
     * false runs deliverLicensesAsync via executeNetworkTask. Both fetch the report and then post
     * the callback.
     */
    public void getLicenses(
        @NonNull LicensesRequest request,
        boolean defer,
        @NonNull ResultCallback<LicenseReport> callback) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {

            if (defer) {
                executeNow(() -> deliverLicenses(request, callback, ret));
            } else {
                executeNetworkTask(() -> deliverLicensesAsync(request, callback, ret));
            }
        } else {
            postToMainThread(() -> callback.onResult(ret, null));
        }
    }

    /**
     * Same pattern as queueBoConfig for the messaging configuration; the SecondaryConfig that is
     * fetched is dropped.
     */
    @NonNull
    public SyncResult queueMessagingConfig(@NonNull MessagingConfigurationRequest request) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            executeNow(() -> fetchMessagingConfig(request));
        }

        return ret;
    }

    /**
     * The callback receives the fetched SecondaryConfig (possibly null) with SUCCESS, or null with
     * the non-SUCCESS status from checkStatus.
     */
    public void getMessagingConfig(
        @NonNull MessagingConfigurationRequest request,
        @NonNull ResultCallback<SecondaryConfig> callback) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            executeNow(() -> deliverMessagingConfig(request, callback, ret));
        } else {
            postToMainThread(() -> callback.onResult(ret, null));
        }
    }

    /**
     * Same pattern as queueBoConfig for the notification configuration; the TertiaryConfig result
     * is dropped.
     */
    @NonNull
    public SyncResult queueNotificationConfig(@NonNull NotificationConfigurationRequest request) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            executeNow(() -> fetchNotificationConfig(request));
        }

        return ret;
    }

    /**
     * The callback receives the fetched TertiaryConfig (possibly null) with SUCCESS, or null with
     * the failing status.
     */
    public void getNotificationConfig(
        @NonNull NotificationConfigurationRequest request,
        @NonNull ResultCallback<TertiaryConfig> callback) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            executeNow(() -> deliverNotificationConfig(request, callback, ret));
        } else {
            postToMainThread(() -> callback.onResult(ret, null));
        }
    }

    /**
     * Same pattern as queueBoConfig for the voice configuration; the VoiceConfig result is
     * dropped.
     */
    @NonNull
    public SyncResult queueVoiceConfig(@NonNull VoiceConfigurationRequest request) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            executeNow(() -> fetchVoiceConfig(request));
        }

        return ret;
    }

    /**
     * The callback receives the fetched VoiceConfig (possibly null) with SUCCESS, or null with the
     * failing status.
     */
    public void getVoiceConfig(
        @NonNull VoiceConfigurationRequest request,
        @NonNull ResultCallback<VoiceConfig> callback) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            executeNow(() -> deliverVoiceConfig(request, callback, ret));
        } else {
            postToMainThread(() -> callback.onResult(ret, null));
        }
    }

    /**
     * Returns null without touching the store when isAvailable is false. Otherwise it asks the
     * registry's session store, passing the service context and the request.
     */
    @Keep
    @Nullable
    public final DomainConfig fetchBoConfig(@NonNull BackOfficeConfigurationRequest request) {

        if (!isAvailable()) {
            return null;
        }

        DomainConfig ret;

        try {
            ret = ComponentRegistry.getInstance()
                .getSessionStore()
                .getBoConfiguration(getContext(), request);

        } catch (Exception ex) {

            // Every exception is caught and logged under the Network category, so callers only
            // ever see a null result, never the exception itself.
            LogHelper.logErrorWithException(
                tag,
                LogCategory.Network,
                "Get BO Configuration Exception",
                ex);

            ret = null;
        }

        return ret;
    }

    /**
     * Same availability guard and error handling as fetchBoConfig, reading the licence report from
     * the session store.
     */
    @Keep
    @Nullable
    public final LicenseReport fetchLicenses(@NonNull LicensesRequest request) {

        if (!isAvailable()) {
            return null;
        }

        LicenseReport ret;

        try {
            ret = ComponentRegistry.getInstance()
                .getSessionStore()
                .getLicenses(getContext(), request);

        } catch (Exception ex) {

            LogHelper.logErrorWithException(
                tag,
                LogCategory.Network,
                "Get Licenses Exception",
                ex);

            ret = null;
        }

        return ret;
    }

    /**
     * Same guard and error handling as fetchBoConfig, for the messaging configuration.
     */
    @Keep
    @Nullable
    public final SecondaryConfig fetchMessagingConfig(@NonNull MessagingConfigurationRequest request) {

        if (!isAvailable()) {
            return null;
        }

        SecondaryConfig ret;

        try {
            ret = ComponentRegistry.getInstance()
                .getSessionStore()
                .getMessagingConfiguration(getContext(), request);

        } catch (Exception ex) {

            LogHelper.logErrorWithException(
                tag,
                LogCategory.Network,
                "Get Messaging Configuration Exception",
                ex);

            ret = null;
        }

        return ret;
    }

    /**
     * Same guard and error handling as fetchBoConfig, for the notification configuration.
     */
    @Keep
    @Nullable
    public final TertiaryConfig fetchNotificationConfig(@NonNull NotificationConfigurationRequest request) {

        if (!isAvailable()) {
            return null;
        }

        TertiaryConfig ret;

        try {
            ret = ComponentRegistry.getInstance()
                .getSessionStore()
                .getNotificationConfiguration(getContext(), request);

        } catch (Exception ex) {

            LogHelper.logErrorWithException(
                tag,
                LogCategory.Network,
                "Get Notification Configuration Exception",
                ex);

            ret = null;
        }

        return ret;
    }

    /**
     * Same guard and error handling as fetchBoConfig, for the voice configuration.
     */
    @Keep
    @Nullable
    public final VoiceConfig fetchVoiceConfig(@NonNull VoiceConfigurationRequest request) {

        if (!isAvailable()) {
            return null;
        }

        VoiceConfig ret;

        try {
            ret = ComponentRegistry.getInstance()
                .getSessionStore()
                .getVoiceConfiguration(getContext(), request);

        } catch (Exception ex) {

            LogHelper.logErrorWithException(
                tag,
                LogCategory.Network,
                "Get Voice Configuration Exception",
                ex);

            ret = null;
        }

        return ret;
    }

    /**
     * Fetches on whichever thread runs this task, then posts the result. The value is held in a
     * final local so the posted lambda can capture it. The status passed in is the one checked
     * before scheduling and is not checked again.
     */
    public final void deliverBoConfig(
        BackOfficeConfigurationRequest request,
        ResultCallback<DomainConfig> callback,
        SyncResult ret) {

        final DomainConfig data = fetchBoConfig(request);
        postToMainThread(() -> callback.onResult(ret, data));
    }

    /**
     * Runs on the executeNow route chosen by getLicenses when defer is true.
     */
    public final void deliverLicenses(
        LicensesRequest request,
        ResultCallback<LicenseReport> callback,
        SyncResult ret) {

        final LicenseReport data = fetchLicenses(request);
        postToMainThread(() -> callback.onResult(ret, data));
    }

    /**
     * Same body as deliverLicenses; getLicenses picks it for the executeNetworkTask route.
     */
    public final void deliverLicensesAsync(
        LicensesRequest request,
        ResultCallback<LicenseReport> callback,
        SyncResult ret) {

        final LicenseReport data = fetchLicenses(request);
        postToMainThread(() -> callback.onResult(ret, data));
    }

    public final void deliverMessagingConfig(
        MessagingConfigurationRequest request,
        ResultCallback<SecondaryConfig> callback,
        SyncResult ret) {

        final SecondaryConfig data = fetchMessagingConfig(request);
        postToMainThread(() -> callback.onResult(ret, data));
    }

    public final void deliverNotificationConfig(
        NotificationConfigurationRequest request,
        ResultCallback<TertiaryConfig> callback,
        SyncResult ret) {

        final TertiaryConfig data = fetchNotificationConfig(request);
        postToMainThread(() -> callback.onResult(ret, data));
    }


    public final void deliverVoiceConfig(
        VoiceConfigurationRequest request,
        ResultCallback<VoiceConfig> callback,
        SyncResult ret) {

        final VoiceConfig data = fetchVoiceConfig(request);
        postToMainThread(() -> callback.onResult(ret, data));
    }

    /**
     * Calls fetchBoConfig directly on the caller's thread, with no checkStatus, and drops the
     * result. The isAvailable guard inside the fetch still applies.
     */
    public final void prefetchBoConfig(BackOfficeConfigurationRequest request) {
        fetchBoConfig(request);
    }

    /**
     * Direct licence fetch on the caller's thread; the result is dropped.
     */
    public final void prefetchLicenses(LicensesRequest request) {
        fetchLicenses(request);
    }

    /**
     * Same as prefetchLicenses: a direct licence fetch whose result is dropped.
     */
    public final void warmLicenses(LicensesRequest request) {
        fetchLicenses(request);
    }

    /**
     * Direct messaging-configuration fetch on the caller's thread, with no status check.
     */
    public final void prefetchMessagingConfig(MessagingConfigurationRequest request) {
        fetchMessagingConfig(request);
    }

    /**
     * Direct notification-configuration fetch on the caller's thread, with no status check.
     */
    public final void prefetchNotificationConfig(NotificationConfigurationRequest request) {
        fetchNotificationConfig(request);
    }

    /**
     * Direct voice-configuration fetch on the caller's thread, with no status check.
     */
    public final void prefetchVoiceConfig(VoiceConfigurationRequest request) {
        fetchVoiceConfig(request);
    }
}

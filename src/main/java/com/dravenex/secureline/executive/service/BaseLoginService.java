/*
 * Runs one login attempt as a started service. onMAMStartCommand reads the intent, loads the URL
 * resources, calls prepare, registers for bus events and calls the subclass's startLogin. Bus
 * events arrive in onUiEvent and are re-posted to the handler, so dispatchEvent and every outcome
 * handler run on the handler's thread. Each terminal outcome, except a logout request, publishes
 * one LoginResult under EVENT_LOGIN_SERVICE_RESULT and then stops the service. Listeners are
 * removed in onDestroy and onTaskRemoved.
 */
package com.dravenex.secureline.executive.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.app.MAMService;

import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.errors.ServerErrorCode;
import app.log.LogHelper;
import app.model4.ContactResult;
import app.model.DeviceResponse;
import app.service.ConfigService;
import app.configrequest.BackOfficeConfigurationRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseLoginService extends MAMService implements UiEventHandler {
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the service;
     * onUiEvent posts every bus event here, so outcome handlers never run on the emitter's thread.
     */
    public Handler handler = new Handler();

    public String domain;
    public String urlPrefix;
    public String urlSuffix;
    public boolean fetchBoConfig;

    /**
     * Matches on the fully qualified class name against every running service entry; returns false
     * when the ActivityManager service is unavailable.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (className.equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * Stops the service without publishing a LoginResult, so result listeners get no answer for
	 * this attempt.
	 */
	private void onLogoutRequested(@Nullable Object eventData) {
        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 2 Fail C2");
        LogHelper.warnCategorized(getTag(), null, "Initiate logout requested. Stopping login service.");
        stopSelf();
    }

	/**
	 * Publishes an UPDATE_FCM_TOKEN_FAILED result with the localized message, then stops.
	 */
	public final void onUpdateTokenFailed(@Nullable Object eventData) {
        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 3 Fail C2");
        LogHelper.warnCategorized(getTag(), null, "Updated token on BO is failed");

        EventBus.getInstance().notifyListeners("EVENT_LOGIN_SERVICE_RESULT",
                new LoginResult(false, LoginResult.ErrorCode.UPDATE_FCM_TOKEN_FAILED,
                        getString(R.string.failedUpdatePushToken)));

        stopSelf();
    }

	/**
	 * When fetchBoConfig is set, login does not finish here; it finishes later in
	 * onBoConfigurationReceived, after the queued back-office configuration request answers.
	 */
	public final void onUpdateTokenSuccess(@Nullable Object eventData) {

        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 3 OK C2");
        if (fetchBoConfig) {
            LogHelper.debugCategorized(getTag(), null,
                    "UpdateToken success: Getting BO Configuration");

            LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 3 OK C3");
            // The request carries the stored sync state time read from the application context.
            ConfigService.getInstance().queueBoConfig(
                    new BackOfficeConfigurationRequest(
                            PrefsStore.getSyncStateTime(CTAppExtension.getAppContext())));
        } else {
            LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 3 OK C4");
            LogHelper.debugCategorized(getTag(), null, "UpdateToken success: Login Completed");
            finishLogin();
        }
    }

    /**
     * The eight event names must stay in step with unregisterEventListeners and with the cases in
     * dispatchEvent; subclasses add their own after calling super.
     */
    public void registerEventListeners() {
        EventBus eventBus = EventBus.getInstance();
		
        eventBus.addListener("EVENT_UPDATE_TOKEN_SUCCESS", this);
        eventBus.addListener("EVENT_LOGIN_FAILED", this);
        eventBus.addListener("EVENT_INITIATE_LOGOUT", this);
        eventBus.addListener("EVENT_GCM_REGISTRATION_FAILED", this);
        eventBus.addListener("EVENT_UPDATE_TOKEN_FAILED", this);
        eventBus.addListener("EVENT_REGISTRATION_FAILED", this);
        eventBus.addListener("EVENT_BO_CONFIGURATION_RECEIVED_SUCCESS", this);
        eventBus.addListener("EVENT_BO_CONFIGURATION_RECEIVED_FAILED", this);
    }

    public abstract void startLogin();

    /**
     * Removes exactly the eight registrations made in registerEventListeners.
     */
    public void unregisterEventListeners() {
        EventBus eventBus = EventBus.getInstance();
		
        eventBus.removeListenerFor("EVENT_UPDATE_TOKEN_SUCCESS", this);
        eventBus.removeListenerFor("EVENT_LOGIN_FAILED", this);
        eventBus.removeListenerFor("EVENT_INITIATE_LOGOUT", this);
        eventBus.removeListenerFor("EVENT_GCM_REGISTRATION_FAILED", this);
        eventBus.removeListenerFor("EVENT_UPDATE_TOKEN_FAILED", this);
        eventBus.removeListenerFor("EVENT_REGISTRATION_FAILED", this);
        eventBus.removeListenerFor("EVENT_BO_CONFIGURATION_RECEIVED_SUCCESS",
                this);
        eventBus.removeListenerFor("EVENT_BO_CONFIGURATION_RECEIVED_FAILED",
                this);
    }

    /**
     * Deferring through the handler lets the emitter return at once and serialises all outcome
     * handling on one thread.
     */
    @Override
    public void onUiEvent(final String eventName, final Object eventData) {
        handler.post(() -> dispatchEvent(eventName, eventData));
    }

    /**
     * Empty hook, called after the URL resources are loaded and before listeners are registered.
     */
    public void prepare() {

    }

    /**
     * The suffix is later appended to the entered login value by the subclass to build the domain.
     */
    public final void loadUrlResources() {
        urlPrefix = getResources().getString(R.string.dev_url_pre);
        urlSuffix = getResources().getString(R.string.dev_url_suff);
    }

    @Override
    public void onDestroy() {
        LogHelper.debugCategorized(getTag(), null, "Login Service: On Destroy");
        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Service End");
        // Without this the singleton bus would keep a reference to the destroyed service and keep
        // delivering events to it.
        unregisterEventListeners();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onMAMBind(Intent intent) {
        return null;
    }

	@Override
    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Service Command");

        // The order matters: handleIntent sets per-start fields such as fetchBoConfig, and
        // listeners are registered before startLogin so an outcome raised during startLogin is not
        // missed.
        if (intent != null) {

            handleIntent(intent);
            loadUrlResources();
            prepare();
            registerEventListeners();
            startLogin();
        } else {
            // A null intent leaves no login to run, so the service stops without publishing a
            // result.
            LogHelper.warnCategorized(getTag(), null,
                    "Login Intent is NULL. Abort login operation");
            stopSelf();
        }

        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY;
    }

    public void handleIntent(@NonNull Intent intent) {

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogHelper.debugCategorized(getTag(), null, "Login Service: On Task Removed");
        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Service Task Removed");
        unregisterEventListeners();
        super.onTaskRemoved(rootIntent);
    }

    public abstract String getTag();

    /**
     * Runs on the handler thread; an event name with no case is ignored.
     */
    public final void dispatchEvent(String eventName, Object eventData) {
        switch (eventName) {
            case "EVENT_LOGIN_FAILED":
                onLoginFailed(eventData);
                break;
            case "EVENT_INITIATE_LOGOUT":
                onLogoutRequested(eventData);
                break;
            case "EVENT_BO_CONFIGURATION_RECEIVED_SUCCESS":
                onBoConfigurationReceived(true, eventData);
                break;
            case "EVENT_BO_CONFIGURATION_RECEIVED_FAILED":
                onBoConfigurationReceived(false, eventData);
                break;
            case "EVENT_UPDATE_TOKEN_SUCCESS":
                onUpdateTokenSuccess(eventData);
                break;
            case "EVENT_REGISTRATION_FAILED":
                onRegistrationFailed(eventData);
                break;
            case "EVENT_GCM_REGISTRATION_FAILED":
                onFcmTokenFailed(eventData);
                break;
            case "EVENT_UPDATE_TOKEN_FAILED":
                onUpdateTokenFailed(eventData);
                break;
            default:
                break;
        }
    }

    /**
     * Success and failure of the configuration fetch both complete the login; the flag only
     * changes the log line.
     */
    public final void onBoConfigurationReceived(boolean success, @Nullable Object ignored) {
        LogHelper.debugCategorized(getTag(), null,
                "BOConfiguration success =" + String.valueOf(success) + ". Login Completed");

        finishLogin();
    }

    /**
     * A DeviceResponse payload replaces the default message with its own; any other payload keeps
     * the localized registration failure text.
     */
    public final void onRegistrationFailed(@Nullable Object eventData) {
        String message = getString(R.string.deviceRegistrationFailed);
        if (eventData instanceof DeviceResponse) {
            message = ((DeviceResponse)eventData).getMessage();
        }

        EventBus.getInstance().notifyListeners(
                "EVENT_LOGIN_SERVICE_RESULT",
                new LoginResult(false, LoginResult.ErrorCode.REGISTER_DEVICE_FAILED, message));
        stopSelf();
    }

    /**
     * Publishes FCM_TOKEN_NOT_EXISTS and stops; the payload is not read.
     */
    public final void onFcmTokenFailed(@Nullable Object ignored) {
        LogHelper.warnCategorized(getTag(), null,
                "FCM registration failed. Push token is not obtained on device");

        EventBus.getInstance().notifyListeners("EVENT_LOGIN_SERVICE_RESULT",
                new LoginResult(false, LoginResult.ErrorCode.FCM_TOKEN_NOT_EXISTS,
                        getString(R.string.failedToGetPushToken)));
        stopSelf();
    }

    /**
     * Maps a server error code to a user message: a null code gives "", "SYS_1003" gives the
     * invalid password text, "SYS_WRONG_DOMAIN" gives the unreachable domain text, and any other
     * code is returned as is, for example "SYS_5000".
     */
    public final String getLoginErrorMessage(ContactResult apiResult) {
        String errorMessage;

        if (apiResult.getErrorCode() == null){
            return "";
        }

        switch (apiResult.getErrorCode()){
            case "SYS_1003":
                errorMessage = getString(R.string.login_error_invalid_password);
                break;
            case "SYS_WRONG_DOMAIN":
                errorMessage = getString(R.string.domainNotReachable);
                break;
            default:
                errorMessage = apiResult.getErrorCode();
                break;
        }

        // Checked after the switch, so "HTTP_404" first falls into the default case and is then
        // replaced with the domain-not-found text.
        if(apiResult.getErrorCode().equals(ServerErrorCode.HTTP_404.name()))
            errorMessage = getString(R.string.domainNotFound);

        return errorMessage;
    }

    public final void onLoginFailed(@Nullable Object eventData) {
        // eventData must be a ContactResult (the login answer, DomainSyncResponse) or null; any other type throws ClassCastException.
        ContactResult apiResult = (ContactResult)eventData;
        // A null payload keeps this generic text, while a non-null one takes the mapped message.
        String message = getString(R.string.loginFailed);

        if (apiResult != null) {
            message = getLoginErrorMessage(apiResult);
        }
        // Catches the "" returned for a null error code, so the published message is never empty.
        if(message == null || message.isEmpty()){
            message=getString(R.string.loginReturnedEmptyResponse);
        }


        LogHelper.warnCategorized(getTag(), null, "Login Failed");

        LogHelper.debugCategorized("SAMLVerboseLogs", null, "Stage 1 Fail C3");

        EventBus.getInstance().notifyListeners("EVENT_LOGIN_SERVICE_RESULT",
                new LoginResult(false, LoginResult.ErrorCode.LOGIN_API_FAILED, message));
        stopSelf();
    }

    /**
     * The only path that publishes a successful result; its error code and message are null.
     */
    public final void finishLogin() {
        EventBus.getInstance().notifyListeners("EVENT_LOGIN_SERVICE_RESULT",
                new LoginResult(true, null, null));
        stopSelf();
    }
}

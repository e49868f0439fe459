/*
 * Queues device, login, token-refresh, IDP, system-info, push-token and registration work for
 * background execution and runs the matching blocking calls on the StorageGateway singleton. Most
 * public queue methods check the inherited shutdown flag or checkStatus() and then submit a lambda
 * that calls one of the small *Task methods. Each *Task method forwards to a @WorkerThread method
 * that calls the gateway, logs any exception and returns null or nothing instead of throwing.
 * Callback variants compute the value on the worker thread and deliver it with the status through
 * postToMainThread. The tokenRefreshing flag lets executeAuthTask keep at most one refresh queued
 * or running.
 */
package app.service;

import app.client.StorageGateway;

import app.model.ApiResult;

import app.request.CompleteDeviceActionRequest;
import app.request.DeviceRegistration;
import app.request.GetSystemInfoRequest;
import app.request.PasswordRecoveryRequest;
import app.request.GetUserDetailsRequest;
import app.request.DevicePongRequest;
import app.request.UpdatePushTokenRequest;

import app.logging.NetworkClient;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model3.LogCategory;

import service.SessionExecutors;
import service.ThreadManager;

import app.log.LogHelper;

import app.notify.SyncResult;
import app.notify.ResultCallback;

import app.model4.SystemInfo;

import app.idp.BoIdpUrlConfig;

import app.request.RequestMarker;

import app.di2.AppLifecycle;

public class DeviceTaskService extends BaseService {
    /**
     * Created lazily by getInstance; volatile so a thread that reads a non-null reference sees a
     * fully constructed object.
     */
    public static volatile DeviceTaskService instance;

    public final String tag;

    /** Set while a token refresh queued through executeAuthTask runs. */
    public final java.util.concurrent.atomic.AtomicBoolean tokenRefreshing = new java.util.concurrent.atomic.AtomicBoolean(false);

    public DeviceTaskService() {
        super(0);
        // Simple class name, used as the tag in every error log written by this class.
        tag = DeviceTaskService.class.getSimpleName();
    }

    /**
     * Double-checked locking: the field is read once into a local, the lock is taken only when it
     * is null, and it is read again inside the lock so two racing callers still create only one
     * instance.
     */
    public static DeviceTaskService getInstance() {
        DeviceTaskService deviceTaskService = instance;
        if (deviceTaskService == null) {
            synchronized (DeviceTaskService.class) {
                deviceTaskService = instance;
                if (deviceTaskService == null) {
                    instance = deviceTaskService = new DeviceTaskService();
                }
            }
        }
        return deviceTaskService;
    }

    /**
     * postToQueue, runLater and scheduleTask differ only in which inherited executor receives the
     * task (low-priority, network or immediate); all three drop the task silently once shutdown is
     * set.
     */
    public void postToQueue(@NonNull Runnable lowPriorityTask) {
        if (shutdown.get()) {
            return;
        }

        executeLowPriority(lowPriorityTask);
    }

    public void runLater(@NonNull Runnable task) {
        if (shutdown.get()) {
            return;
        }

        executeNetworkTask(task);
    }

    public void scheduleTask(@NonNull Runnable task) {
        if (shutdown.get()) {
            return;
        }

        executeNow(task);
    }

    @WorkerThread
    @Nullable
    public final BoIdpUrlConfig getBoIdpUrlConfiguration(@NonNull RequestMarker requestMarker) {
        if (shutdown.get()) {
            return null;
        }

        try {
            return StorageGateway.getInstance().getBoIdpUrlConfig(requestMarker);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "getBOIdpUrlConfiguration Task Exception", e);
        }
        return null;
    }

    @WorkerThread
    public final void performIdpTask(String performRsaIdpTask) {
        if (shutdown.get()) {
            return;
        }

        try {
            StorageGateway.getInstance().removeKey(performRsaIdpTask);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "IDP Task Exception", e);
        }
    }

    @WorkerThread
    @Nullable
    public SystemInfo getSystemInfo(@NonNull GetSystemInfoRequest getSystemInfoRequest) {
        if (!isAvailable()) {
            return null;
        }

        try {
            return StorageGateway.getInstance().getSystemInfo(getContext(), getSystemInfoRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Get System Info Task Exception", e);
        }

        return null;
    }

    @WorkerThread
    public ApiResult completeDeviceAction(CompleteDeviceActionRequest completeDeviceActionRequest) {
        try {
            return StorageGateway.getInstance().completeDeviceAction(completeDeviceActionRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Complete Device Action Task Exception", e);
        }
        return null;
    }

    @WorkerThread
    public final void devicePong(@NonNull DevicePongRequest devicePongRequest) {
        if (!isAvailable()) {
            return;
        }

        try {
            StorageGateway.getInstance().sendPong(getContext(), devicePongRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Device Pong Exception", e);
        }
    }

    public void queuePong(@NonNull DevicePongRequest devicePongRequest) {
        if (shutdown.get()) {
            return;
        }

        executeNow(() -> devicePongTask(devicePongRequest));
    }

    /**
     * checkStatus() is read once and that same value reaches the callback on both paths; any
     * non-SUCCESS value X gives callback.onResult(X, null) on the main thread with no network
     * call.
     */
    public void queueBoIdpUrlConfig(@NonNull RequestMarker requestMarker, @NonNull ResultCallback<BoIdpUrlConfig> callback) {
        SyncResult syncResult = checkStatus();

        if (SyncResult.SUCCESS == syncResult) {
            executeNetworkTask(() -> boIdpUrlConfigTask(requestMarker, callback, syncResult));
        } else {
            postToMainThread(() -> callback.onResult(syncResult, null));
        }

    }

    /**
     * The task is submitted even when shutdown is set; if the flag is still set when it runs,
     * performIdpTask returns without calling the gateway.
     */
    public void queueIdpTask(String performRsaIdpTask) {
        if (shutdown.get()) {
            ThreadManager.getInstance().disableThrottle();
        }

        executeNetworkTask(() -> idpTask(performRsaIdpTask));
    }

    /**
     * Fire-and-forget: the status is returned at once, and the SystemInfo fetched later is
     * discarded by systemInfoTask.
     */
    @NonNull
    public SyncResult requestSystemInfo(@NonNull GetSystemInfoRequest getSystemInfoRequest) {
        SyncResult syncResult = checkStatus();

        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> systemInfoTask(getSystemInfoRequest));
        }

        return syncResult;
    }

    public void queueSystemInfo(@NonNull GetSystemInfoRequest getSystemInfoRequest, @NonNull ResultCallback<SystemInfo> callback) {
        SyncResult syncResult = checkStatus();

        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> systemInfoWithCallback(getSystemInfoRequest, callback, syncResult));
        } else {
            postToMainThread(() -> callback.onResult(syncResult, null));
        }

    }

    public void queueLogin(String connectionUrl, String action, String userName, String password, String apiPath) {
        if (shutdown.get()) {
            ThreadManager.getInstance().disableThrottle();
        }

        executeNetworkTask(() -> loginTask(connectionUrl, action, userName, password, apiPath));
    }

    public void queueSamlLogin(String receptor, long totpSequence, String totpValue) {
        if (shutdown.get()) {
            ThreadManager.getInstance().disableThrottle();
        }

        executeNetworkTask(() -> samlLoginTask(receptor, totpSequence, totpValue));
    }

    @WorkerThread
    public ApiResult completeLogout() {
        try {
            return StorageGateway.getInstance().logout(getContext());
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Logout Task Exception", e);
        }
        return null;
    }

    /**
     * The shutdown path calls NetworkClient.onTokenRefreshed before returning, as the early exits
     * in performRefreshAuthToken do; the already-running path below does not.
     */
    public void queueRefreshAuthToken(@Nullable Long deviceId, @Nullable String message) {
        if (shutdown.get()) {
            NetworkClient.onTokenRefreshed();
            return;
        }

        // A refresh is already running
        if (tokenRefreshing.get()) {
            return;
        }

        // The get() above is only a quick check; if two callers pass it together,
        // executeAuthTask's compareAndSet lets just one of them queue a refresh.
        executeAuthTask(() -> refreshAuthTokenTask(deviceId, message));
    }

    public void queuePasswordRecoveryMail(String uniqueIdentifier, String authToken) {
        if (shutdown.get()) {
            ThreadManager.getInstance().disableThrottle();
        }

        executeNetworkTask(() -> passwordRecoveryTask(uniqueIdentifier, authToken));
    }

    /**
     * Returns only SHUTDOWN or SUCCESS; SUCCESS means the update was queued, not that the server
     * accepted it.
     */
    @NonNull
    public SyncResult queuePushToken(@NonNull UpdatePushTokenRequest updatePushTokenRequest) {
        if (shutdown.get()) {
            return SyncResult.SHUTDOWN;
        }

        executeNetworkTask(() -> pushTokenTask(updatePushTokenRequest));

        return SyncResult.SUCCESS;
    }

    /**
     * The *Task methods are the bodies the queue methods submit as lambdas; each one forwards to
     * its blocking counterpart.
     */
    public final void devicePongTask(DevicePongRequest devicePongRequest) {
        devicePong(devicePongRequest);
    }

    public final void boIdpUrlConfigTask(RequestMarker requestMarker, ResultCallback<BoIdpUrlConfig> callback, SyncResult syncResult) {
        // The result is fetched on the worker thread into a final local so the main-thread lambda
        // can capture it; it may be null.
        final BoIdpUrlConfig boIdpUrlConfig = getBoIdpUrlConfiguration(requestMarker);
        postToMainThread(() -> callback.onResult(syncResult, boIdpUrlConfig));
    }

    public final void idpTask(String performRsaIdpTask) {
        performIdpTask(performRsaIdpTask);
    }

    public final void systemInfoTask(GetSystemInfoRequest getSystemInfoRequest) {
        getSystemInfo(getSystemInfoRequest);
    }

    public final void systemInfoWithCallback(GetSystemInfoRequest getSystemInfoRequest, ResultCallback<SystemInfo> callback, SyncResult syncResult) {
        final SystemInfo systemInfo = getSystemInfo(getSystemInfoRequest);
        postToMainThread(() -> callback.onResult(syncResult, systemInfo));
    }

    public final void loginTask(String connectionUrl, String action, String userName, String password, String apiPath) {
        performLogin(connectionUrl, action, userName, password, apiPath);
    }

    public final void samlLoginTask(String receptor, long totpSequence, String totpValue) {
        performSamlLogin(receptor, totpSequence, totpValue);
    }

    /** Runs one token refresh at a time on the network executor; a second one is dropped. */
    public final void executeAuthTask(Runnable task) {
        // compareAndSet claims the flag atomically; if another refresh holds it, this task is
        // dropped and no one is notified.
        if (!tokenRefreshing.compareAndSet(false, true)) {
            return;
        }
        executeNetworkTask(() -> {
            try {
                task.run();
            } finally {
                // Reset in finally so a throwing refresh still frees the flag; without it every
                // later refresh would be dropped.
                tokenRefreshing.set(false);
            }
        });
    }

    public final void refreshAuthTokenTask(Long deviceId, String message) {
        performRefreshAuthToken(deviceId, message);
    }

    public final void passwordRecoveryTask(String uniqueIdentifier, String authToken) {
        performPasswordRecovery(uniqueIdentifier, authToken);
    }

    public final void pushTokenTask(UpdatePushTokenRequest updatePushTokenRequest) {
        performPushToken(updatePushTokenRequest);
    }

    public final void registerDeviceTask(DeviceRegistration deviceRegistration) {
        performRegisterDevice(deviceRegistration);
    }

    @WorkerThread
    public final void performLogin(String connectionUrl, String action, String userName, String password, String apiPath) {
        if (shutdown.get()) {
            return;
        }

        try {
            // Credentials travel in a GetUserDetailsRequest: connectionUrl becomes domainUrl and
            // action is applied through setAction.
            final GetUserDetailsRequest getUserDetailsRequest = new GetUserDetailsRequest();
            getUserDetailsRequest.userName = userName;
            getUserDetailsRequest.password = password;
            getUserDetailsRequest.setAction(action);
            getUserDetailsRequest.domainUrl = connectionUrl;
            StorageGateway.getInstance().login(getContext(), getUserDetailsRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Login Task Exception", e);
        }
    }

    @WorkerThread
    public final void performSamlLogin(String receptor, long totpSequence, String totpValue) {
        if (shutdown.get()) {
            return;
        }

        try {
            final GetUserDetailsRequest getUserDetailsRequest = new GetUserDetailsRequest();
            // The SAML path sets no user name or password; the TOTP sequence and value go through
            // setAuthToken, and receptor is used as the action.
            getUserDetailsRequest.setAuthToken(totpSequence, totpValue);
            getUserDetailsRequest.setAction(receptor);
            StorageGateway.getInstance().login(getContext(), getUserDetailsRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Login(SAML) Task Exception", e);
        }
    }

    @WorkerThread
    public final void performRefreshAuthToken(@Nullable Long deviceId, @Nullable String message) {
        if (shutdown.get()) {
            NetworkClient.onTokenRefreshed();
            return;
        }

        // Like the shutdown exit, this exit still calls NetworkClient.onTokenRefreshed before
        // returning without a request.
        if (!AppLifecycle.isVoiceReady()) {
            NetworkClient.onTokenRefreshed();
            return;
        }

        try {
            // setEnabled(true) is set just before the gateway call and cleared in finally, so it
            // is reset even when the refresh throws.
            setEnabled(true);
            StorageGateway.getInstance().refreshAuthToken(getContext(), deviceId, message);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Refresh Auth Token Exception", e);
        } finally {

            setEnabled(false);
        }
    }

    @WorkerThread
    public final void performRegisterDevice(@NonNull DeviceRegistration deviceRegistration) {
        if (!isAvailable()) {
            return;
        }

        try {
            StorageGateway.getInstance().registerDevice(getContext(), deviceRegistration);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Register Device", e);
        }
    }

    public void queueRegistration(DeviceRegistration deviceRegistration) {
        // Availability is checked here and again inside performRegisterDevice when the task runs,
        // because it can change in between.
        if (!isAvailable()) {
            return;
        }

        final DeviceTaskService service = this;
        // Uses SessionExecutors' immediate executor instead of the executors inherited from
        // BaseService.
        SessionExecutors.getInstance().executeOnImmediate(() -> service.performRegisterDevice(deviceRegistration));
    }

    @WorkerThread
    public void registerDevice(DeviceRegistration deviceRegistration) {
        performRegisterDevice(deviceRegistration);
    }

    @WorkerThread
    public final void performPasswordRecovery(String uniqueIdentifier, String authToken) {
        if (shutdown.get()) {
            return;
        }

        try {
            // The constructor takes authToken first and uniqueIdentifier second, the reverse of
            // this method's parameter order.
            final PasswordRecoveryRequest req = new PasswordRecoveryRequest(authToken, uniqueIdentifier, getContext());
            StorageGateway.getInstance().saveState(req);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "SendPasswordRecoveryMail Task Exception", e);
        }
    }

    @WorkerThread
    public final void performPushToken(@NonNull UpdatePushTokenRequest updatePushTokenRequest) {
        if (!isAvailable()) {
            return;
        }

        try {
            StorageGateway.getInstance().updatePushToken(getContext(), updatePushTokenRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Update Push Token Exception", e);
        }
    }
}

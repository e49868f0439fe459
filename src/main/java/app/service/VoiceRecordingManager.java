/*
 * Fetches recorded calls from the voice server and updates a recorded call's status through the
 * API client's voice recording service, behind a lazily created singleton. Entry points gate on
 * checkStatus. They then either schedule the worker (executeNow or executeNetworkTask) or, in the
 * WorkerThread variants, run it on the calling thread. Workers check isAvailable and log and
 * swallow exceptions, so failures show up as null results or log lines.
 */
package app.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.api.ApiClient;

import app.calllog.VoiceServerParams;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.notify.ResultCallback;
import app.notify.SyncResult;

import voice2.SipConfig;
import voice2.UpdateVoiceRecordedCallStatusParam;

public class VoiceRecordingManager extends BaseService {

    public final String tag;
    public static volatile VoiceRecordingManager instance;

    public VoiceRecordingManager() {
        super(0);
        tag = VoiceRecordingManager.class.getSimpleName();
    }

    public static VoiceRecordingManager getInstance() {
        VoiceRecordingManager local = instance;
        if (local == null) {
            synchronized (VoiceRecordingManager.class) {
                local = instance;
                if (local == null) {
                    instance = local = new VoiceRecordingManager();
                }
            }
        }
        return local;
    }

    // Get Voice Server Recorded Calls
    @WorkerThread
    public final void getVoiceServerRecordedCallsTask(@NonNull SipConfig param) {
        // Void worker: the fetched calls are handled inside the service call, and this method only
        // logs exceptions.
        if (!isAvailable()) {
            return;
        }
        try {
            ApiClient.getInstance().getVoiceRecordingService().getVoiceServerRecordedCalls(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "getVoiceServerRecordedCalls Task Exception", ex);
        }
    }


    /**
     * Identical to getVoiceServerRecordedCallsSync: both run the worker on the calling thread with
     * no checkStatus gate.
     */
    public final void getVoiceServerRecordedCallsInline(SipConfig param) {
        getVoiceServerRecordedCallsTask(param);
    }

    public final void getVoiceServerRecordedCallsSync(SipConfig param) {
        getVoiceServerRecordedCallsTask(param);
    }

    // Update Voice Server Recorded Call Status
    @WorkerThread
    @Nullable
    public final VoiceServerParams updateVoiceServerRecordedCallStatusTask(@NonNull UpdateVoiceRecordedCallStatusParam param) {
        // Returns the VoiceServerParams from the service, or null when unavailable or on
        // exception.
        if (!isAvailable()) {
            return null;
        }
        try {
            return ApiClient.getInstance().getVoiceRecordingService().updateVoiceServerRecordedCallStatus(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "updateVoiceServerRecordedCallStatus Task Exception", ex);
        }
        return null;
    }

    public final void updateVoiceServerRecordedCallStatusInline(UpdateVoiceRecordedCallStatusParam param) {
        updateVoiceServerRecordedCallStatusTask(param);
    }

    /**
     * Posts the possibly null params with the caller's status; from the WithCallback entry point
     * that status is SUCCESS.
     */
    public final void updateVoiceServerRecordedCallStatusAndNotify(UpdateVoiceRecordedCallStatusParam param, ResultCallback callback, SyncResult status) {
        VoiceServerParams params = updateVoiceServerRecordedCallStatusTask(param);
        postToMainThread(() -> {
            callback.onResult(status, params);
        });
    }


    /**
     * syncNow picks the executor: true uses executeNow, false uses executeNetworkTask. The worker
     * and the returned status are the same either way.
     */
    @NonNull
    public SyncResult getVoiceServerRecordedCalls(@NonNull SipConfig param, boolean syncNow) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            if (syncNow) {
                executeNow(() -> {
                    getVoiceServerRecordedCallsTask(param);
                });
            } else {
                executeNetworkTask(() -> {
                    getVoiceServerRecordedCallsTask(param);
                });
            }
        }
        return status;
    }

    /**
     * Blocking variant: after a SUCCESS gate it runs the fetch on the calling thread. It still
     * returns SUCCESS if the fetch itself failed.
     */
    @WorkerThread
    @NonNull
    public SyncResult fetchVoiceServerRecordedCalls(@NonNull SipConfig param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            getVoiceServerRecordedCallsTask(param);
        }
        return status;
    }

    @NonNull
    public SyncResult updateVoiceServerRecordedCallStatusAsync(@NonNull UpdateVoiceRecordedCallStatusParam param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            // The expression lambda discards the returned VoiceServerParams.
            executeNetworkTask(() -> updateVoiceServerRecordedCallStatusTask(param));
        }
        return status;
    }

    /**
     * The callback fires once: (SUCCESS, params-or-null) after the update, or (failing status,
     * null) with no request sent.
     */
    public void updateVoiceServerRecordedCallStatusWithCallback(@NonNull UpdateVoiceRecordedCallStatusParam param, @NonNull ResultCallback<VoiceServerParams>  callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                updateVoiceServerRecordedCallStatusAndNotify(param, callback, status);
            });
        } else {
            postToMainThread(() -> {
                callback.onResult(status, null);
            });
        }
    }

    /**
     * Runs the update on the calling thread after the gate and drops the result. The returned
     * status reflects only checkStatus.
     */
    @WorkerThread
    @NonNull
    public SyncResult updateVoiceServerRecordedCallStatusNow(@NonNull UpdateVoiceRecordedCallStatusParam param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            updateVoiceServerRecordedCallStatusTask(param);
        }
        return status;
    }


}

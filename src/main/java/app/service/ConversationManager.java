/*
 * Wraps each conversation operation of the API client's conversation service (create, delete,
 * fetch details, leave, list, and update admins, channel, details, participants and status) behind
 * a lazily created singleton. Most public entry points call checkStatus first and schedule work
 * through executeNow or executeNetworkTask only when it returns SUCCESS, then return that status.
 * Callback entry points hand the result to postToMainThread. Worker methods check isAvailable,
 * call the service, and catch and log any exception. A failed or skipped call therefore yields
 * null or nothing, never a thrown error.
 */
package app.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.api.ApiClient;

import app.chat.ChatCreateRequest;
import app.chat.ChatRequest;

import app.conversation.Conversation;
import app.conversation.Conversation2;
import app.conversation.ConversationParticipants;
import app.conversation.ConversationParamsHolder;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.notify.ResultCallback;
import app.notify.SyncResult;

import app.request.CreateConversationRequest;
import app.request.DeleteConversationRequest;
import app.request.GetConversationDetailsRequest;
import app.request.LeaveConversationRequest;
import app.request.ListConversationsRequest;
import app.request.UpdateConversationAdminsRequest;
import app.request.UpdateConversationDetailsRequest;
import app.request.UpdateConversationStatusRequest;

public class ConversationManager extends BaseService {

    /**
     * Log tag passed to every LogHelper call in this class; it is set once per instance from the
     * class's simple name.
     */
    public final String tag;
    /**
     * Volatile so that a thread reading a non-null value in getInstance also sees the fully
     * constructed manager, which the double-checked locking depends on.
     */
    public static volatile ConversationManager instance;

    public ConversationManager() {
        super(0);
        tag = ConversationManager.class.getSimpleName();
    }

    /**
     * Double-checked lazy initialisation. The first null check avoids taking the class lock once
     * the instance exists. The second check, under the lock, stops two racing threads from each
     * creating a manager.
     */
    public static ConversationManager getInstance() {
        // Reads the volatile field once into a local, so the common path costs a single volatile
        // read.
        ConversationManager local = instance;
        if (local == null) {
            synchronized (ConversationManager.class) {
                // Re-read under the lock, because another thread may have created the instance
                // between the first check and acquiring the lock.
                local = instance;
                if (local == null) {
                    instance = local = new ConversationManager();
                }
            }
        }
        return local;
    }

    /**
     * Fire-and-forget create: the returned status reflects only the checkStatus gate. The created
     * Conversation is discarded, and a request that later fails inside the task still returns
     * SUCCESS here.
     */
    @NonNull
    public SyncResult createConversation(@NonNull CreateConversationRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                createConversationTask(param);
            });
        }
        return status;
    }

    /**
     * On SUCCESS the request runs in the background and the callback later receives (SUCCESS,
     * conversation). That conversation is null if isAvailable was false or the service threw. A
     * non-null conversation is the only sign that the create worked.
     */
    public void createConversationWithCallback(@NonNull CreateConversationRequest param,
                                final @NonNull ResultCallback<Conversation>  callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                createConversationAndNotify(param, callback, status);
            });
        } else {
            // Gate failed: no request is sent, and the callback still fires once, with the failing
            // status and a null result, so callers can handle both paths in the same handler.
            postToMainThread(() -> {
                callback.onResult(status, null);
            });
        }
    }

    @NonNull
    public SyncResult deleteConversation(@NonNull DeleteConversationRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                deleteConversationTask(param);
            });
        }
        return status;
    }

    /**
     * Same gate-then-schedule flow as createConversation, but runs createChannelConversationTask.
     */
    @NonNull
    public SyncResult createChannelConversation(@NonNull CreateConversationRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                createChannelConversationTask(param);
            });
        }
        return status;
    }

    public void createChannelConversationWithCallback(@NonNull CreateConversationRequest param,
                                                       final @NonNull ResultCallback<Conversation>  callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                createChannelConversationAndNotify(param, callback, status);
            });
        } else {
            postToMainThread(() -> {
                callback.onResult(status, null);
            });
        }
    }

    /**
     * Passes a null callback, so the fetched Conversation2 is dropped after the fetch runs.
     */
    @NonNull
    public SyncResult getConversationDetails(@NonNull GetConversationDetailsRequest param, @NonNull String deviceIdentifier) {
        return getConversationDetailsWithCallback(param, deviceIdentifier, null);
    }

    /**
     * Callback is optional here, unlike the other WithCallback methods. With null, the fetch still
     * runs and only the notification is skipped.
     */
    @NonNull
    public SyncResult getConversationDetailsWithCallback(@NonNull GetConversationDetailsRequest param, @NonNull String deviceIdentifier,
                                             @Nullable final ResultCallback<Conversation2> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            // The includeDetails flag on the request picks the executor: executeNow when true,
            // executeNetworkTask when false. The work done and the callback delivered are the same
            // on both branches.
            if (param.isIncludeDetails()) {
                executeNow(() -> {
                    getConversationDetailsAndNotify(param, deviceIdentifier, callback, status);
                });
            } else {
                executeNetworkTask(() -> {
                    getConversationDetailsForCallback(param, deviceIdentifier, callback, status);
                });
            }
        } else {
            // Null check needed because this method, unlike the other callback variants, accepts a
            // null callback, for example from getConversationDetails.
            if (callback != null) {
                postToMainThread(() -> {
                    callback.onResult(status, null);
                });
            }
        }
        return status;
    }

    /**
     * Runs on the calling thread with no checkStatus gate; only isAvailable is checked, inside
     * getConversationDetailsTask. Returns null when unavailable or when the service throws.
     */
    @WorkerThread
    @Nullable
    public Conversation2 fetchConversationDetails(@NonNull GetConversationDetailsRequest param,
                                                  @NonNull String deviceIdentifier) {
        return getConversationDetailsTask(param, deviceIdentifier);
    }

    /**
     * Leaves via leaveConversation on executeNow; the status reflects only the gate, not the
     * outcome of the request.
     */
    @NonNull
    public SyncResult leaveConversationAsync(@NonNull LeaveConversationRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                leaveConversation(param);
            });
        }
        return status;
    }

    /**
     * Listing goes through executeNetworkTask, unlike most other operations here.
     * listConversations returns nothing, so whatever the service does with the fetched list is not
     * seen by this class.
     */
    @NonNull
    public SyncResult listConversationsAsync(@NonNull ListConversationsRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> {
                listConversations(param);
            });
        }
        return status;
    }

    /**
     * Returns silently when isAvailable is false. Any exception from the service is logged under
     * the Message category and swallowed, so callers cannot tell success from failure.
     */
    @WorkerThread
    public final void leaveConversation(@NonNull LeaveConversationRequest param) {
        if (!isAvailable()) {
            return;
        }
        try {
            ApiClient.getInstance().getConversationService().leaveConversation(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "Leave Conversation Task Exception", ex);
        }
    }

    @WorkerThread
    public final void listConversations(@NonNull ListConversationsRequest param) {
        if (!isAvailable()) {
            return;
        }
        try {
            // The member id is logged before and after the call. If the service throws, the End
            // line is skipped and the error log appears instead, which lets the logs show where a
            // listing stopped.
            LogHelper.debugCategorized(tag, LogCategory.Message, "getConversationList: Begin memberId = " + param.getMemberId());
            ApiClient.getInstance().getConversationService().listConversations(getContext(), param);
            LogHelper.debugCategorized(tag, LogCategory.Message, "getConversationList: End memberId = " + param.getMemberId());
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "List Conversations Exception", ex);
        }
    }

    @NonNull
    public SyncResult updateConversationAdminsAsync(@NonNull UpdateConversationAdminsRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                updateConversationAdmins(param);
            });
        }
        return status;
    }

    /**
     * Callback contract as in createConversationWithCallback: (SUCCESS, participants-or-null)
     * after the request, or (failing status, null) without one.
     */
    public void updateConversationAdminsWithCallback(@NonNull UpdateConversationAdminsRequest param, final @NonNull ResultCallback<ConversationParticipants> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                updateConversationAdminsAndNotify(param, callback, status);
            });
        } else {
            postToMainThread(() -> {
                callback.onResult(status, null);
            });
        }
    }

    /**
     * The ChatRequest goes to the service's channel update. The callback receives a
     * ConversationParamsHolder, or null on skip or failure.
     */
    public void updateConversationChannelWithCallback(@NonNull ChatRequest param, final @NonNull ResultCallback<ConversationParamsHolder> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                updateConversationChannelAndNotify(param, callback, status);
            });
        } else {
            postToMainThread(() -> {
                callback.onResult(status, null);
            });
        }
    }

    @NonNull
    public SyncResult updateConversationDetailsAsync(@NonNull UpdateConversationDetailsRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                updateConversationDetails(param);
            });
        }
        return status;
    }

    /**
     * Fire-and-forget participant update; the returned Conversation2 is discarded.
     */
    @NonNull
    public SyncResult updateConversationParticipantsAsync(@NonNull ChatCreateRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                updateConversationParticipants(param);
            });
        }
        return status;
    }

    public void updateConversationParticipantsWithCallback(@NonNull ChatCreateRequest param, final @NonNull ResultCallback<Conversation2> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                updateParticipantsAndNotify(param, callback, status);
            });
        } else {
            postToMainThread(() -> {
                callback.onResult(status, null);
            });
        }
    }

    @NonNull
    public SyncResult updateConversationsStatusAsync(@NonNull UpdateConversationStatusRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                updateConversationsStatus(param);
            });
        }
        return status;
    }

    /**
     * Core worker for creation. Returns the service result, or null when isAvailable is false or
     * the call throws; the exception is logged, not rethrown. Must run off the caller's UI path,
     * as its WorkerThread annotation states.
     */
    @WorkerThread
    @Nullable
    public final Conversation createConversationTask(@NonNull CreateConversationRequest param) {
        if (!isAvailable()) {
            return null;
        }
        try {
            return ApiClient.getInstance().getConversationService().createConversation(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "Create Conversation Task Exception", ex);
        }
        return null;
    }

    /**
     * Inline wrappers like this one call the worker directly on the calling thread, skip
     * checkStatus, and discard the result.
     */
    public final void createConversationInline(CreateConversationRequest param) {
        createConversationTask(param);
    }

    /**
     * Uses a raw ResultCallback, so the argument type is not checked at compile time. The status
     * forwarded is the caller's captured one: when reached from createConversationWithCallback it
     * is SUCCESS even if conversation is null.
     */
    public final void createConversationAndNotify(CreateConversationRequest param, ResultCallback callback, SyncResult status) {
        Conversation conversation = createConversationTask(param);
        postToMainThread(() -> {
            callback.onResult(status, conversation);
        });
    }

    public final void deleteConversationInline(DeleteConversationRequest param) {
        deleteConversationTask(param);
    }

    public final void createChannelConversationInline(CreateConversationRequest param) {
        createChannelConversationTask(param);
    }

    public final void createChannelConversationAndNotify(CreateConversationRequest param, ResultCallback callback, SyncResult status) {
        Conversation conversation = createChannelConversationTask(param);
        postToMainThread(() -> {
            callback.onResult(status, conversation);
        });
    }

    @WorkerThread
    @Nullable
    public Conversation2 getConversationDetailsTask(@NonNull GetConversationDetailsRequest param, @NonNull String deviceIdentifier) {
        if (!isAvailable()) {
            return null;
        }
        try {
            return ApiClient.getInstance().getConversationService().getConversationDetails(getContext(), param, deviceIdentifier);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "Get Conversation Details Task Exception", ex);
        }
        return null;
    }

    /**
     * Reached through executeNow when the request asks for details. Its body matches
     * getConversationDetailsForCallback, so a change to one should usually be mirrored in the
     * other.
     */
    public final void getConversationDetailsAndNotify(GetConversationDetailsRequest param, String deviceIdentifier,
                                                 ResultCallback callback,
                                                 SyncResult status) {
        Conversation2 conversation = getConversationDetailsTask(param, deviceIdentifier);

        // Skips posting when no callback was supplied, as with getConversationDetails.
        if (callback != null) {
            postToMainThread(() -> {
                callback.onResult(status, conversation);
            });
        }
    }

    /**
     * Reached through executeNetworkTask when the request does not ask for details; it fetches and
     * notifies exactly as getConversationDetailsAndNotify does.
     */
    public final void getConversationDetailsForCallback(GetConversationDetailsRequest param, String deviceIdentifier,
                                                   ResultCallback callback,
                                                   SyncResult status) {
        Conversation2 conversation = getConversationDetailsTask(param, deviceIdentifier);

        if (callback != null) {
            postToMainThread(() -> {
                callback.onResult(status, conversation);
            });
        }
    }

    public final void leaveConversationInline(LeaveConversationRequest param) {
        leaveConversation(param);
    }

    public final void listConversationsInline(ListConversationsRequest param) {
        listConversations(param);
    }

    /**
     * Returns the updated participants, or null when unavailable or when the service throws.
     */
    @WorkerThread
    @Nullable
    public ConversationParticipants updateConversationAdmins(@NonNull UpdateConversationAdminsRequest param) {
        if (!isAvailable()) {
            return null;
        }
        try {
            return ApiClient.getInstance().getConversationService().updateConversationAdmins(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "Update Conversation Admins Task Exception", ex);
        }
        return null;
    }

    public final void updateConversationAdminsInline(UpdateConversationAdminsRequest param) {
        updateConversationAdmins(param);
    }

    public final void updateConversationAdminsAndNotify(UpdateConversationAdminsRequest param, ResultCallback callback, SyncResult status) {
        ConversationParticipants participants = updateConversationAdmins(param);
        postToMainThread(() -> {
            callback.onResult(status, participants);
        });
    }

    public final void updateConversationDetailsInline(UpdateConversationDetailsRequest param) {
        updateConversationDetails(param);
    }

    @WorkerThread
    public final void updateConversationDetails(@NonNull UpdateConversationDetailsRequest param) {
        if (!isAvailable()) {
            return;
        }
        try {
            ApiClient.getInstance().getConversationService().updateConversationDetails(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "Update Conversation Details Task Exception", ex);
        }
    }

    @WorkerThread
    @Nullable
    public final Conversation2 updateConversationParticipants(@NonNull ChatCreateRequest param) {
        if (!isAvailable()) {
            return null;
        }
        try {
            return ApiClient.getInstance().getConversationService().updateConversationParticipants(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "Update Conversation Participants Task Exception", ex);
        }
        return null;
    }

    /**
     * Runs the channel update and then posts the holder, which may be null, with the captured
     * status.
     */
    public final void updateConversationChannelAndNotify(ChatRequest param, ResultCallback callback, SyncResult status) {
        ConversationParamsHolder conversation = updateConversationChannel(param);
        postToMainThread(() -> {
            callback.onResult(status, conversation);
        });
    }

    @WorkerThread
    @Nullable
    public ConversationParamsHolder updateConversationChannel(@NonNull ChatRequest param) {
        if (!isAvailable()) {
            return null;
        }
        try {
            return ApiClient.getInstance().getConversationService().updateConversationChannel(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "Update Conversation Channel Task Exception", ex);
        }
        return null;
    }

    /**
     * Runs the participant update on the calling thread with no checkStatus gate and drops the
     * returned Conversation2.
     */
    public final void updateConversationParticipantsNow(ChatCreateRequest param) {
        updateConversationParticipants(param);
    }

    public final void updateParticipantsAndNotify(ChatCreateRequest param, ResultCallback callback, SyncResult status) {
        Conversation2 conversation = updateConversationParticipants(param);
        postToMainThread(() -> {
            callback.onResult(status, conversation);
        });
    }

    public final void updateStatusNow(UpdateConversationStatusRequest param) {
        updateConversationsStatus(param);
    }

    /**
     * Void worker: any outcome of the status update stays inside the service call, and exceptions
     * are only logged.
     */
    @WorkerThread
    public final void updateConversationsStatus(@NonNull UpdateConversationStatusRequest param) {
        if (!isAvailable()) {
            return;
        }
        try {
            ApiClient.getInstance().getConversationService().updateConversationsStatus(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "Update conversations Status Exception: ", ex);
        }
    }

    /**
     * Issues the same createConversation service call, with the same log message, as
     * createConversationTask. The two workers behave identically for a given request.
     */
    @WorkerThread
    @Nullable
    public final Conversation createChannelConversationTask(@NonNull CreateConversationRequest param) {
        if (!isAvailable()) {
            return null;
        }
        try {
            return ApiClient.getInstance().getConversationService().createConversation(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "Create Conversation Task Exception", ex);
        }
        return null;
    }

    /**
     * Deletes via the service. It returns nothing, so failure shows only as a logged exception.
     */
    @WorkerThread
    public final void deleteConversationTask(@NonNull DeleteConversationRequest param) {
        if (!isAvailable()) {
            return;
        }
        try {
            ApiClient.getInstance().getConversationService().deleteConversation(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "Delete Conversation Task Exception", ex);
        }
    }
}

/*
 * Runs scheduled-message operations (add, delete, enable, disable, update, fetch details, list)
 * through one lazily created shared instance. Public entry points call checkStatus, submit work
 * only on SUCCESS and return that status. addScheduledMessageAsync is the only entry point that
 * delivers a result, through a callback posted with postToMainThread. Submitted work reaches a
 * blocking method that, when BaseService.isAvailable() holds, takes the NoticeClient from
 * ComponentRegistry.getLogger() and forwards getContext() and the request. Exceptions there are
 * logged under LogCategory.Network and swallowed.
 */
package app.service;

import app.client.ComponentRegistry;
import app.client.NoticeClient;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.notify.ResultCallback;
import app.notify.SyncResult;
import app.scheduled.ScheduledMessageRequest;

import messages.AddScheduledMessageRequest;
import messages.DeleteScheduledMessageRequest;
import messages.DisableScheduledMessageRequest;
import messages.EnableScheduledMessageRequest;
import messages.GetScheduledMessageDetailsRequest;
import messages.ListScheduledMessagesRequest;
import messages.UpdateScheduledMessage;

public class ScheduledMessageService extends BaseService {
    public ScheduledMessageService() {
        super(0);
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile ScheduledMessageService instance;

    /**
     * The second null check inside the lock keeps two racing first calls from building two
     * instances.
     */
    public static ScheduledMessageService getInstance() {
        if (instance == null) {
            synchronized (ScheduledMessageService.class) {
                if (instance == null) {
                    instance = new ScheduledMessageService();
                }
            }
        }
        return instance;
    }

    /**
     * On a failed gate the callback gets that status and null. On SUCCESS,
     * addScheduledMessageWithCallback posts SUCCESS with the value of addScheduledMessage, which
     * is null if the service was unavailable or the client threw.
     */
    public void addScheduledMessageAsync(
            @NonNull AddScheduledMessageRequest param,
            @NonNull ResultCallback<ScheduledMessageRequest> resultCallback
    ) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> addScheduledMessageWithCallback(param, resultCallback, syncResult));
        } else {
            postToMainThread(() -> resultCallback.onResult(syncResult, null));
        }
    }

    /**
     * Delete, disable, enable and update all return only the submit status; their outcomes are
     * never reported back.
     */
    @NonNull
    public SyncResult deleteScheduledMessageAsync(@NonNull DeleteScheduledMessageRequest param) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> deleteScheduledMessageSync(param));
        }
        return syncResult;
    }

    @NonNull
    public SyncResult disableScheduledMessageAsync(@NonNull DisableScheduledMessageRequest param) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> disableScheduledMessageSync(param));
        }
        return syncResult;
    }

    @NonNull
    public SyncResult enableScheduledMessageAsync(@NonNull EnableScheduledMessageRequest param) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> enableScheduledMessageSync(param));
        }
        return syncResult;
    }

    /**
     * Unlike the other single-operation methods, this one submits through executeNetworkTask
     * rather than executeNow, and the details fetched are not returned to the caller.
     */
    @NonNull
    public SyncResult getScheduledMessageDetailsAsync(@NonNull GetScheduledMessageDetailsRequest param) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNetworkTask(() -> getScheduledMessageDetailsSync(param));
        }
        return syncResult;
    }

    /**
     * true routes through executeNow and false through executeNetworkTask; both reach
     * listScheduledMessagesNow.
     */
    @NonNull
    public SyncResult listScheduledMessagesAsync(@NonNull ListScheduledMessagesRequest param, boolean sync) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            if (sync) {
                executeNow(() -> listScheduledMessagesQueued(param));
            } else {
                executeNetworkTask(() -> listScheduledMessagesDirect(param));
            }
        }
        return syncResult;
    }

    @NonNull
    public SyncResult updateScheduledMessageAsync(@NonNull UpdateScheduledMessage param) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> updateScheduledMessageSync(param));
        }
        return syncResult;
    }

    /**
     * Runs addScheduledMessage on the calling thread, with no checkStatus gate, and discards the
     * ScheduledMessageRequest.
     */
    public final void addScheduledMessageSync(AddScheduledMessageRequest param) {
        addScheduledMessage(param);
    }

    /**
     * The result is computed before posting, so the callback runs only after the blocking call has
     * returned or been caught.
     */
    public final void addScheduledMessageWithCallback(
            AddScheduledMessageRequest param,
            ResultCallback<ScheduledMessageRequest> resultCallback,
            SyncResult syncResult
    ) {
        ScheduledMessageRequest result = addScheduledMessage(param);
        postToMainThread(() -> resultCallback.onResult(syncResult, result));
    }

    public final void deleteScheduledMessageSync(DeleteScheduledMessageRequest param) {
        deleteScheduledMessage(param);
    }

    public final void disableScheduledMessageSync(DisableScheduledMessageRequest param) {
        disableScheduledMessage(param);
    }

    public final void enableScheduledMessageSync(EnableScheduledMessageRequest param) {
        enableScheduledMessage(param);
    }

    public final void getScheduledMessageDetailsSync(GetScheduledMessageDetailsRequest param) {
        getScheduledMessageDetails(param);
    }

    /**
     * listScheduledMessagesQueued and listScheduledMessagesDirect do the same thing; they are the
     * targets of the two branches of listScheduledMessagesAsync.
     */
    public final void listScheduledMessagesQueued(ListScheduledMessagesRequest param) {
        listScheduledMessagesNow(param);
    }

    public final void listScheduledMessagesDirect(ListScheduledMessagesRequest param) {
        listScheduledMessagesNow(param);
    }

    public final void updateScheduledMessageSync(UpdateScheduledMessage param) {
        updateScheduledMessageNow(param);
    }

    /**
     * Log tag used by each LogHelper error below.
     */
    public final String tag = ScheduledMessageService.class.getSimpleName();

    /**
     * The unavailability return comes before the try, so no NoticeClient is fetched in that case.
     * A null result thus means unavailable, a caught client exception, or null from the client
     * itself.
     */
    @Keep
    @Nullable
    public final ScheduledMessageRequest addScheduledMessage(@NonNull AddScheduledMessageRequest param) {
        if (!BaseService.isAvailable()) {
            return null;
        }

        try {
            NoticeClient logger = ComponentRegistry.getInstance().getLogger();
            return logger.addScheduledMessage(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(
                    tag, LogCategory.Network, "addScheduledMessage Task Exception", ex
            );
        }

        return null;
    }

    /**
     * The void operations share this guard, try and log shape and give the caller no sign of
     * failure.
     */
    @Keep
    public final void deleteScheduledMessage(@NonNull DeleteScheduledMessageRequest param) {
        if (!BaseService.isAvailable()) {
            return;
        }

        try {
            NoticeClient logger = ComponentRegistry.getInstance().getLogger();
            logger.deleteScheduledMessage(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(
                    tag, LogCategory.Network, "deleteScheduledMessage Task Exception", ex
            );
        }
    }

    @Keep
    public final void disableScheduledMessage(@NonNull DisableScheduledMessageRequest param) {
        if (!BaseService.isAvailable()) {
            return;
        }

        try {
            NoticeClient logger = ComponentRegistry.getInstance().getLogger();
            logger.disableScheduledMessage(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(
                    tag, LogCategory.Network, "disableScheduledMessage Task Exception", ex
            );
        }
    }

    @Keep
    public final void enableScheduledMessage(@NonNull EnableScheduledMessageRequest param) {
        if (!BaseService.isAvailable()) {
            return;
        }

        try {
            NoticeClient logger = ComponentRegistry.getInstance().getLogger();
            logger.enableScheduledMessage(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(
                    tag, LogCategory.Network, "enableScheduledMessage Task Exception", ex
            );
        }
    }

    /**
     * Returns nothing, so any details the client fetches cannot be obtained from this call.
     */
    @Keep
    public final void getScheduledMessageDetails(@NonNull GetScheduledMessageDetailsRequest param) {
        if (!BaseService.isAvailable()) {
            return;
        }

        try {
            NoticeClient logger = ComponentRegistry.getInstance().getLogger();
            logger.getScheduledMessageDetails(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(
                    tag, LogCategory.Network, "getScheduledMessageDetails Task Exception", ex
            );
        }
    }

    /**
     * Shared end point of both list paths; a failure is logged as ListScheduledMessages.
     */
    @Keep
    public final void listScheduledMessagesNow(@NonNull ListScheduledMessagesRequest param) {
        if (!BaseService.isAvailable()) {
            return;
        }

        try {
            NoticeClient logger = ComponentRegistry.getInstance().getLogger();
            logger.listScheduledMessages(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(
                    tag, LogCategory.Network, "ListScheduledMessages Task Exception", ex
            );
        }
    }

    @Keep
    public final void updateScheduledMessageNow(@NonNull UpdateScheduledMessage param) {
        if (!BaseService.isAvailable()) {
            return;
        }

        try {
            NoticeClient logger = ComponentRegistry.getInstance().getLogger();
            logger.updateScheduledMessage(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(
                    tag, LogCategory.Network, "updateScheduledMessage Task Exception", ex
            );
        }
    }

    /**
     * Submits addScheduledMessage itself rather than addScheduledMessageSync, with the same
     * effect; the lambda's return value is discarded and the caller gets only the status.
     */
    @NonNull
    public SyncResult addScheduledMessageQueued(@NonNull AddScheduledMessageRequest param) {
        SyncResult syncResult = checkStatus();
        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> addScheduledMessage(param));
        }
        return syncResult;
    }
}

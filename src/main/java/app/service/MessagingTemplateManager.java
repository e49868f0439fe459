/*
 * Wraps five cache-component operations on messaging templates (add, delete, get details, list and
 * update) behind a lazily created shared instance. Each method ending in Task is the blocking
 * layer: it returns null when isAvailable is false or when the cache call throws, logging the
 * exception under the network category. The methods ending in Async check checkStatus and, on
 * SUCCESS, schedule a run method that calls the task and posts the response to the callback
 * through postToMainThread; otherwise they call the callback at once with the failing status. The
 * one-argument variants pass a null callback, so they only schedule the work and report the
 * status.
 */
package app.service;

import app.client.ComponentRegistry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import messaging.MessagingTemplateIdEntry;
import messaging.MessagingPayload;
import messaging.MessagingTemplateContent;
import messaging.MessagingTemplatesContent;
import messaging.MessagingTemplateIdRecord;

import app.model3.LogCategory;

import app.messaging.UpdateMessagingTemplateRequest;
import app.messaging.AddMessagingTemplateRequest;
import app.messaging.DeleteMessagingTemplateRequest;
import app.messaging.GetMessagingTemplateDetailsRequest;
import app.messaging.ListMessagingTemplatesRequest;

import app.log.LogHelper;

import app.notify.ResultCallback;

import app.notify.SyncResult;

/**
 * Service class for managing Messaging Templates.
 * NOTE: This class uses the ComponentRegistry to access necessary components.
 */
public class MessagingTemplateManager extends BaseService {
    /**
     * Single shared instance, set once under the class lock in getInstance; volatile so readers
     * never see a partly built object.
     */
    public static volatile MessagingTemplateManager SELF;

    public final String tag = MessagingTemplateManager.class.getSimpleName();

    public MessagingTemplateManager() {
        super(0);
    }

    public static MessagingTemplateManager getInstance() {
        // Double-checked locking: a single volatile read on the fast path, and a second check
        // under the lock so that concurrent first callers end up sharing one instance.
        MessagingTemplateManager instance = SELF;
        if (instance == null) {
            synchronized (MessagingTemplateManager.class) {
                instance = SELF;
                if (instance == null) {
                    SELF = instance = new MessagingTemplateManager();
                }
            }
        }
        return instance;
    }

    @WorkerThread
    @Nullable
    public final MessagingTemplateIdEntry addMessagingTemplateTask(@NonNull AddMessagingTemplateRequest request) {
        // Starting from null lets the unavailable early return and a swallowed exception hand back
        // the same value, so null means either that the service was unavailable or that the cache
        // call failed, and callers cannot tell these apart.
        MessagingTemplateIdEntry response = null;

        if(!isAvailable()) {
            return response;
        }
        try {
            response = ComponentRegistry.getInstance().getCache().addMessagingTemplate(getContext(), request);
        }
        catch(Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "AddMessagingTemplate:ServerTask Exception: ", e);
        }

        return response;
    }

    @WorkerThread
    @Nullable
    public final MessagingPayload deleteMessagingTemplateTask(@NonNull DeleteMessagingTemplateRequest request) {
        MessagingPayload response = null;

        if(!isAvailable()) {
            return response;
        }
        try {
            response = ComponentRegistry.getInstance().getCache().deleteMessagingTemplate(getContext(), request);
        }
        catch(Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "DeleteMessagingTemplate:ServerTask Exception: ", e);
        }

        return response;
    }

    @WorkerThread
    @Nullable
    public final MessagingTemplateContent getMessagingTemplateTask(@NonNull GetMessagingTemplateDetailsRequest request) {
        MessagingTemplateContent response = null;

        if(!isAvailable()) {
            return response;
        }
        try {
            response = ComponentRegistry.getInstance().getCache().getMessagingTemplateDetails(getContext(), request);
        }
        catch(Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "GetMessagingTemplateDetails:ServerTask Exception: ", e);
        }

        return response;
    }

    @WorkerThread
    @Nullable
    public final MessagingTemplatesContent listMessagingTemplatesTask(@NonNull ListMessagingTemplatesRequest request) {
        MessagingTemplatesContent response = null;

        if(!isAvailable()) {
            return response;
        }
        try {
            response = ComponentRegistry.getInstance().getCache().listMessagingTemplates(getContext(), request);
        }
        catch(Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "ListMessagingTemplates:ServerTask Exception: ", e);
        }

        return response;
    }

    @WorkerThread
    @Nullable
    public final MessagingTemplateIdRecord updateMessagingTemplateTask(@NonNull UpdateMessagingTemplateRequest request) {
        MessagingTemplateIdRecord response = null;

        if(!isAvailable()) {
            return response;
        }
        try {
            response = ComponentRegistry.getInstance().getCache().updateMessagingTemplate(getContext(), request);
        }
        catch(Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "UpdateMessagingTemplate:ServerTask Exception: ", e);
        }

        return response;
    }

    @NonNull
    public SyncResult addMessagingTemplate(@NonNull AddMessagingTemplateRequest request) {
        // A null callback makes the async path schedule the work without reporting back; the
        // caller learns only whether the work was scheduled.
        return addMessagingTemplateAsync(request, (ResultCallback)null);
    }

    @NonNull
    public SyncResult addMessagingTemplateAsync(@NonNull AddMessagingTemplateRequest request,
                                                @Nullable ResultCallback<MessagingTemplateIdEntry> resultCallback) {
        SyncResult result = checkStatus();
        if(result == SyncResult.SUCCESS) {
            // The runnable captures request and resultCallback until it runs; a SUCCESS return
            // means only that the add was scheduled, not that it succeeded.
            executeNow(new Runnable() {
                @Override
                public void run() {
                    runAddMessagingTemplate(request, resultCallback);
                }
            });
        }
        else if (resultCallback != null) {
            // On a non-SUCCESS status the callback runs immediately on the calling thread, not
            // posted, with a null payload; with no callback, the returned status is the only
            // signal.
            resultCallback.onResult(result, null);
        }

        return result;
    }

    @NonNull
    public SyncResult deleteMessagingTemplate(@NonNull DeleteMessagingTemplateRequest request) {
        // The delete still runs, but the MessagingPayload from the cache component is discarded;
        // only the scheduling status comes back.
        return deleteMessagingTemplateAsync(request, (ResultCallback)null);
    }

    @NonNull
    public SyncResult deleteMessagingTemplateAsync(@NonNull DeleteMessagingTemplateRequest request,
                                                   @Nullable ResultCallback<MessagingPayload> resultCallback) {
        SyncResult result = checkStatus();
        if(result == SyncResult.SUCCESS) {
            executeNow(new Runnable() {
                @Override
                public void run() {
                    runDeleteMessagingTemplate(request, resultCallback);
                }
            });
        }
        else if (resultCallback != null) {
            resultCallback.onResult(result, null);
        }

        return result;
    }

    @NonNull
    public SyncResult getMessagingTemplate(@NonNull GetMessagingTemplateDetailsRequest request) {
        // The fetched template details are discarded; only the scheduling status comes back.
        return getMessagingTemplateAsync(request, (ResultCallback)null);
    }

    @NonNull
    public SyncResult getMessagingTemplateAsync(@NonNull GetMessagingTemplateDetailsRequest request,
                                                @Nullable ResultCallback<MessagingTemplateContent> resultCallback) {
        SyncResult result = checkStatus();
        if(result == SyncResult.SUCCESS) {
            executeNow(new Runnable() {
                @Override
                public void run() {
                    runGetMessagingTemplate(request, resultCallback);
                }
            });
        }
        else if (resultCallback != null) {
            resultCallback.onResult(result, null);
        }

        return result;
    }
    /**
     * Called from the scheduled runnable; the callback always gets SUCCESS, even when
     * addMessagingTemplateTask returned null because the service was unavailable or the cache call
     * threw, so receivers must null-check the payload.
     */
    public final void runAddMessagingTemplate(AddMessagingTemplateRequest request,
                                         ResultCallback resultCallback) {
        MessagingTemplateIdEntry response = addMessagingTemplateTask(request);
        // Without a callback nothing is posted; the add has still run, and any exception was
        // already logged.
        if(resultCallback != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onResult(SyncResult.SUCCESS, response);
                }
            });
        }
    }
    public final void runDeleteMessagingTemplate(DeleteMessagingTemplateRequest request,
                                            ResultCallback resultCallback) {
        // The callback's payload is the cache component's MessagingPayload, or null if the task
        // was skipped or threw.
        MessagingPayload response = deleteMessagingTemplateTask(request);
        if(resultCallback != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onResult(SyncResult.SUCCESS, response);
                }
            });
        }
    }
    public final void runGetMessagingTemplate(GetMessagingTemplateDetailsRequest request,
                                         ResultCallback resultCallback) {
        MessagingTemplateContent response = getMessagingTemplateTask(request);
        if(resultCallback != null) {
            postToMainThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     resultCallback.onResult(SyncResult.SUCCESS, response);
                                 }
                             });
        }
    }

    /**
     * Same body as runListMessagingTemplatesSync; the two differ only in how
     * listMessagingTemplatesAsync schedules them.
     */
    public final void runListMessagingTemplatesAsync(ListMessagingTemplatesRequest request,
                                                ResultCallback resultCallback) {
        MessagingTemplatesContent response = listMessagingTemplatesTask(request);
        if(resultCallback != null) {
            postToMainThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     resultCallback.onResult(SyncResult.SUCCESS, response);
                                 }
                             });
        }
    }

    /**
     * Used when async is false; it still runs inside a runnable scheduled by executeNetworkTask
     * and reports through postToMainThread rather than returning the listing.
     */
    public final void runListMessagingTemplatesSync(ListMessagingTemplatesRequest request,
                                               ResultCallback resultCallback) {
        MessagingTemplatesContent response = listMessagingTemplatesTask(request);
        if(resultCallback != null) {
            postToMainThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     resultCallback.onResult(SyncResult.SUCCESS, response);
                                 }
                             });
        }
    }

    public final void runUpdateMessagingTemplate(UpdateMessagingTemplateRequest request,
                                            ResultCallback resultCallback) {
        // The update's callback receives the MessagingTemplateIdRecord returned by the cache
        // component, still tagged SUCCESS when it is null.
        MessagingTemplateIdRecord response = updateMessagingTemplateTask(request);
        if(resultCallback != null) {
            postToMainThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     resultCallback.onResult(SyncResult.SUCCESS, response);
                                 }
                             });
        }
    }

    /**
     * Passes a null callback, so the listing runs and its result is dropped;
     * listMessagingTemplatesNow returns the listing directly when called on a worker thread.
     */
    public @NonNull SyncResult listMessagingTemplates(@NonNull ListMessagingTemplatesRequest request, boolean async) {
        return listMessagingTemplatesAsync(request, async, (ResultCallback)null);
    }

    @NonNull
    public SyncResult listMessagingTemplatesAsync(@NonNull ListMessagingTemplatesRequest request, boolean async,
                                                  @Nullable ResultCallback<MessagingTemplatesContent> resultCallback) {
        // Checked before the flag, so a failing status skips both executors and goes straight to
        // the callback.
        SyncResult result = checkStatus();
        if(result == SyncResult.SUCCESS) {
            // the flag picks the executor the listing runs on
            if(async) {
                // True routes to executeNow and false to executeNetworkTask; for example, async =
                // false with status SUCCESS schedules runListMessagingTemplatesSync, which calls
                // listMessagingTemplatesTask and posts SUCCESS with its result.
                executeNow(new Runnable() {
                                    @Override
                                    public void run() {
                                        runListMessagingTemplatesAsync(request, resultCallback);
                                    }
                                });
            }
            else {
                executeNetworkTask(new Runnable() {
                                      @Override
                                      public void run() {
                                          runListMessagingTemplatesSync(request, resultCallback);
                                      }
                                  });
            }
        }
        else if (resultCallback != null) {
            resultCallback.onResult(result, null);
        }

        return result;
    }

    @WorkerThread
    @Nullable
    public MessagingTemplatesContent listMessagingTemplatesNow(@NonNull ListMessagingTemplatesRequest request) {
        // No checkStatus and no scheduling: runs the cache call on the calling thread and returns
        // its result, or null when the service is unavailable or the call fails.
        return listMessagingTemplatesTask(request);
    }

    public @NonNull SyncResult updateMessagingTemplate(@NonNull UpdateMessagingTemplateRequest request) {
        return updateMessagingTemplateAsync(request, (ResultCallback)null);
    }

    @NonNull
    public SyncResult updateMessagingTemplateAsync(@NonNull UpdateMessagingTemplateRequest request,
                                                        @Nullable ResultCallback<MessagingTemplateIdRecord> resultCallback) {
        SyncResult result = checkStatus();
        if(result == SyncResult.SUCCESS) {
            // Update uses executeNow like add, delete and get; only the listing with async set to
            // false goes through executeNetworkTask.
            executeNow(new Runnable() {
                @Override
                public void run() {
                    runUpdateMessagingTemplate(request, resultCallback);
                }
            });
        }
        else if (resultCallback != null) {
            resultCallback.onResult(result, null);
        }

        return result;
    }
}

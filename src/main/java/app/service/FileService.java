/*
 * Runs file operations against the file gateway from ComponentRegistry: recorded-call downloads,
 * file and byte downloads, thumbnails, file details, file listing and file sending. Calls that
 * report back go through checkStatus and schedule the work with executeNow or executeNetworkTask.
 * The queue methods return only that status, while callbacks receive the result. The direct
 * download methods run on the caller's thread, checking the shutdown flag and then isAvailable.
 * Gateway exceptions are logged and swallowed, except in fetchFileBytes and fetchFileStream, which
 * let them reach the caller.
 */
package app.service;

import app.client.ComponentRegistry;

import app.filesync.DownloadRecordedCallFileResponseHandler;
import app.filesync.SendFilesResponseHandler;
import app.filesync.Thumbnail;

import app.files.DownloadRecordedCallFileParam;
import app.files.SendFilesParam;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.notify.ResultCallback;
import app.notify.SyncResult;

import app.request.GetFileDetailsRequest;
import app.request.GetFileRequest;
import app.request.ListFilesRequest;
import app.request.SendFileRequest;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FileService extends BaseService {

    /**
     * Shared instance. It is volatile so the double-checked creation in getInstance publishes a
     * fully built object.
     */
    public static volatile FileService instance;

    /**
     * Log tag for every error logged here, "FileService".
     */
    public final String tag = FileService.class.getSimpleName();

    public FileService() {
        super(0);
    }

    /**
     * Double-checked locking: the second null test under the class lock keeps racing threads from
     * creating two instances.
     */
    public static FileService getInstance() {

        if (instance == null) {
            synchronized (FileService.class) {
                if (instance == null) {
                    instance = new FileService();
                }
            }
        }

        return instance;
    }

    /**
     * The sync flag decides how the callback is reached. True routes it through postToMainThread.
     * False calls it on the current thread: the caller's thread when the status check fails, or
     * the task's thread after a fetch, because the flag is passed on as defer.
     */
    @MainThread
    public void downloadRecordedCallFile(
        @NonNull DownloadRecordedCallFileParam param,
        boolean sync,
        @NonNull ResultCallback<DownloadRecordedCallFileResponseHandler> callback) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            executeNow(() -> deliverRecordedCallFile(param, sync, callback, ret));
        }
        else {
            if (sync) {
                postToMainThread(() -> callback.onResult(ret, null));
            }
            else {
                // Invoked inline, on the thread that called this @MainThread method.
                callback.onResult(ret, null);
            }
        }
    }

    @Keep
    @Nullable
    public ByteArrayOutputStream downloadFile(@NonNull GetFileRequest request)
        throws IOException {

        // A set shutdown flag returns null at once. Otherwise fetchFileStream checks isAvailable
        // and downloads, and any IOException from the gateway propagates to the caller.
        return shutdown.get()
            ? null
            : fetchFileStream(request);
    }

    @Keep
    @Nullable
    public ByteArrayOutputStream readFileBytes(@NonNull String objectId)
        throws IOException {

        // Same shutdown and availability checks as downloadFile, reading bytes by object id
        // through fetchFileBytes.
        return shutdown.get()
            ? null
            : fetchFileBytes(objectId);
    }

    @Keep
    @Nullable
    public Thumbnail getFileBitmap(@NonNull GetFileRequest request) {

        // Unlike the byte downloads, this never throws: fetchFileBitmap logs failures and returns
        // null.
        return shutdown.get()
            ? null
            : fetchFileBitmap(request);
    }

    /**
     * The details fetch returns nothing here, so the status is the caller's only result. The work
     * goes to executeNetworkTask.
     */
    @NonNull
    public SyncResult queueFileDetails(@NonNull GetFileDetailsRequest request) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            executeNetworkTask(() -> fetchFileDetails(request));
        }

        return ret;
    }

    /**
     * Listing is handed to executeNow rather than executeNetworkTask; only the status comes back.
     */
    @NonNull
    public SyncResult queueListFiles(@NonNull ListFilesRequest request) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            executeNow(() -> listFiles(request));
        }

        return ret;
    }

    @NonNull
    @Deprecated
    public SyncResult queueSendFile(@NonNull SendFileRequest request) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            executeNetworkTask(() -> sendFile(request));
        }

        return ret;
    }

    /**
     * The callback may be null, and the send still runs. With a non-SUCCESS status nothing is
     * scheduled and no callback fires, so callers must check the returned status.
     */
    @NonNull
    public SyncResult queueSendFiles(
        @NonNull SendFilesParam param,
        @Nullable ResultCallback<SendFilesResponseHandler> callback) {

        SyncResult ret = checkStatus();

        if (SyncResult.SUCCESS == ret) {
            executeNetworkTask(() -> deliverSendFiles(param, callback, ret));
        }

        return ret;
    }

    @Keep
    @Nullable
    public final DownloadRecordedCallFileResponseHandler fetchRecordedCallFile(
        @NonNull DownloadRecordedCallFileParam param) {

        // Returns null without calling the gateway when isAvailable is false.
        if (!isAvailable()) {
            return null;
        }

        DownloadRecordedCallFileResponseHandler ret;

        try {
            ret = ComponentRegistry.getInstance()
                .getFileGateway()
                .downloadRecordedCallFile(getContext(), param);

        } catch (Exception ex) {

            // Logged under the Message category, while the send methods use Network.
            LogHelper.logErrorWithException(
                tag,
                LogCategory.Message,
                "downloadRecordedCallFile Task Exception",
                ex);

            ret = null;
        }

        return ret;
    }

    @Keep
    @Nullable
    public final ByteArrayOutputStream fetchFileBytes(@NonNull String objectId)
        throws IOException {

        // There is no try/catch, so IOException and any runtime exception from the gateway
        // propagate to the caller.
        return !isAvailable()
            ? null
            : ComponentRegistry
            .getInstance()
            .getFileGateway()
            .downloadFileById(getContext(), objectId);
    }

    /**
     * Returns null when unavailable or when the gateway call throws; the exception is only logged.
     */
    @Keep
    @Nullable
    public final Thumbnail fetchFileBitmap(@NonNull GetFileRequest request) {

        if (!isAvailable()) {
            return null;
        }

        Thumbnail ret;

        try {
            ret = ComponentRegistry.getInstance()
                .getFileGateway()
                .getFileBitmap(getContext(), request);

        } catch (Exception ex) {

            LogHelper.logErrorWithException(
                tag,
                LogCategory.Message,
                "getFileBitmap Task Exception",
                ex);

            ret = null;
        }

        return ret;
    }

    /**
     * The gateway's details call is fire-and-forget here. Nothing is returned, and failures are
     * only logged.
     */
    @Keep
    public final void fetchFileDetails(@NonNull GetFileDetailsRequest request) {

        if (!isAvailable()) {
            return;
        }

        try {
            ComponentRegistry.getInstance()
                .getFileGateway()
                .getFileDetails(getContext(), request);

        } catch (Exception ex) {

            LogHelper.logErrorWithException(
                tag,
                LogCategory.Message,
                "Get File Details Task Exception",
                ex);
        }
    }

    @Keep
    @Nullable
    public final ByteArrayOutputStream fetchFileStream(@NonNull GetFileRequest request)
        throws IOException {

        // Like fetchFileBytes, lets gateway exceptions propagate rather than logging them.
        return !isAvailable()
            ? null
            : ComponentRegistry
            .getInstance()
            .getFileGateway()
            .downloadFile(getContext(), request);
    }

    /**
     * With defer true the callback is posted through postToMainThread; with false it runs directly
     * on the task's thread. Data can be null with a SUCCESS status when the fetch failed or the
     * service was unavailable.
     */
    public final void deliverRecordedCallFile(
        DownloadRecordedCallFileParam param,
        boolean defer,
        ResultCallback<DownloadRecordedCallFileResponseHandler> callback,
        SyncResult ret) {

        final var data = fetchRecordedCallFile(param);

        if (defer) {
            postToMainThread(() -> callback.onResult(ret, data));
        } else {
            callback.onResult(ret, data);
        }
    }

    /**
     * Forwards straight to fetchFileDetails, with no checkStatus.
     */
    public final void deliverFileDetails(GetFileDetailsRequest request) {
        fetchFileDetails(request);
    }

    public final void deliverListFiles(ListFilesRequest request) {
        listFiles(request);
    }

    /**
     * Returns quietly when unavailable; gateway failures are logged, not thrown.
     */
    @Keep
    public final void listFiles(@NonNull ListFilesRequest request) {

        if (!isAvailable()) {
            return;
        }

        try {
            ComponentRegistry.getInstance()
                .getFileGateway()
                .listFiles(getContext(), request);

        } catch (Exception ex) {

            LogHelper.logErrorWithException(
                tag,
                LogCategory.Message,
                "List Files Task Exception",
                ex);
        }
    }

    /**
     * Forwards straight to sendFile, with no checkStatus.
     */
    public final void deliverSendFile(SendFileRequest request) {
        sendFile(request);
    }

    @Keep
    @Deprecated
    public final void sendFile(@NonNull SendFileRequest request) {

        // Returns quietly when unavailable; exceptions are logged under Network.
        if (!isAvailable()) {
            return;
        }

        try {
            ComponentRegistry.getInstance()
                .getFileGateway()
                .sendFile(getContext(), request);

        } catch (Exception ex) {

            LogHelper.logErrorWithException(
                tag,
                LogCategory.Network,
                "Send File Task Exception",
                ex);
        }
    }

    /**
     * Returns the gateway's response handler, or null when unavailable or when the call throws.
     */
    @Keep
    @Nullable
    public final SendFilesResponseHandler sendFiles(@NonNull SendFilesParam param) {

        if (!isAvailable()) {
            return null;
        }

        SendFilesResponseHandler ret;

        try {
            ret = ComponentRegistry.getInstance()
                .getFileGateway()
                .sendFiles(getContext(), param);

        } catch (Exception ex) {

            LogHelper.logErrorWithException(
                tag,
                LogCategory.Network,
                "Send Files Task Exception",
                ex);

            ret = null;
        }

        return ret;
    }

    public final void deliverSendFiles(
        SendFilesParam param,
        ResultCallback<SendFilesResponseHandler> callback,
        SyncResult ret) {

        final var data = sendFiles(param);

        // queueSendFiles allows a null callback. Skipping delivery here keeps the send's effects
        // without a NullPointerException in the posted lambda.
        if (null != callback) {
            postToMainThread(() -> callback.onResult(ret, data));
        }
    }
}

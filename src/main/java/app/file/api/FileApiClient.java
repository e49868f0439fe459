/*
 * Sends file requests through the shared NetworkClient and turns the server replies into result
 * objects using the various parsers. Each method first hashes its request with
 * LogHelper.hashWithTimestamp, then passes that hash both to the request log and to the network
 * call or the response log, so the log entries for one call can be matched.
 * downloadRecordedCallFile, getFileDetails and listFiles catch exceptions and log them. The two
 * stream methods throw IOException, and the two send methods let failures reach the caller. The
 * only shared state is the static instance.
 */
package app.file.api;

import app.files.DownloadRecordedCallFileParam;
import app.files.SendFilesParam;

import app.filesync.ConversationFiles;
import app.filesync.DownloadRecordedCallFileResponseHandler;
import app.filesync.FileRecipientsPayload;
import app.filesync.FileSendResponse;
import app.filesync.SendFilesResponseHandler;
import app.filesync.Thumbnail;

import app.json.parse.ConversationParser;
import app.json.parse.FileListParser;

import app.log.LogHelper;

import app.logging.NetworkClient;

import app.model3.LogCategory;

import app.request.GetFileDetailsRequest;
import app.request.GetFileRequest;
import app.request.ListFilesRequest;
import app.request.SendFileRequest;

import api.response.FileResponseParser;
import response.FileSendResponseParser;
import api.response.MessageResponseParser;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.http.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class FileApiClient {

    public static final String	tag	= "b";

    public static FileApiClient instance;

    /**
     * Creates the instance lazily on the first call. Every later call returns the object held in
     * the public static field, which callers can also read or replace directly.
     */
    public static FileApiClient getInstance() {
        if (instance == null) {
            instance = new FileApiClient();
        }
        return instance;
    }

    /**
     * Never returns null. A missing server reply, a parser that returns null and a thrown
     * exception all end with an empty DownloadRecordedCallFileResponseHandler.
     */
    @WorkerThread
    @NonNull
    public DownloadRecordedCallFileResponseHandler downloadRecordedCallFile(
            @NonNull DownloadRecordedCallFileParam request) {

        int requestHashCode = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(tag, LogCategory.Network, "DownloadRecordedCallFile", HttpMethod.POST, request, requestHashCode);
        DownloadRecordedCallFileResponseHandler downloadRecordedCallFileResponseHandler = null;
        try {
            String response = NetworkClient.getInstance().getResponseFromServer(request.getAction(), request.buildJson(false),
                    HttpMethod.POST.name());

            if (response != null) {
                FileResponseParser downloadRecordedCallFileResponseParser = new FileResponseParser();
                downloadRecordedCallFileResponseHandler = downloadRecordedCallFileResponseParser
                        .parse(response);
                // This fallback sits inside the try, so the finally block logs the empty handler
                // when only the parser came back empty.
                if (downloadRecordedCallFileResponseHandler == null) {
                    downloadRecordedCallFileResponseHandler = new DownloadRecordedCallFileResponseHandler();
                    LogHelper.warn(tag, LogCategory.Network,
                            "downloadRecordedCallFile: DownloadRecordedCallFileResponseParser return null");
                }
            } else {
                LogHelper.warn(tag, LogCategory.Network, "downloadRecordedCallFile: Unable to get response from server");
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "downloadRecordedCallFile", e);
        } finally {
            // Runs before the fallback that follows the try. When the server gave no reply or an
            // exception was thrown, the handler logged here is still null, even though the caller
            // then receives an empty one.
            LogHelper.logResponseHandler(tag, LogCategory.Network, "downloadRecordedCallFile", request.getAction(),
                    requestHashCode, downloadRecordedCallFileResponseHandler);
        }
        if (downloadRecordedCallFileResponseHandler == null) {
            downloadRecordedCallFileResponseHandler = new DownloadRecordedCallFileResponseHandler();
        }
        return downloadRecordedCallFileResponseHandler;
    }

    /**
     * The token itself is hashed and passed as the first argument to getFileStreamForBB, with no
     * body and no cancel flag. A new, empty GetFileRequest is logged only so that logRequest has a
     * request object; IOException is not caught.
     */
    @WorkerThread
    public ByteArrayOutputStream getExternalFile(@NonNull String fileToken) throws IOException {
        int requestHashCode = LogHelper.hashWithTimestamp(fileToken);
        LogHelper.logRequest(tag, LogCategory.Network, "GetExternalFile(Input Stream):" + fileToken, HttpMethod.GET, new GetFileRequest(), requestHashCode);
        return NetworkClient.getInstance().getFileStreamForBB(fileToken, null, null, 2, requestHashCode);
    }

    @WorkerThread
    public Thumbnail getFileBitmap(GetFileRequest request) {
        Thumbnail thumbnail = new Thumbnail();
        String getFileApi = request.toString();
        int requestHashCode = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(tag, LogCategory.Network, "GetFile (Bitmap)", HttpMethod.GET, request, requestHashCode);
        // Starts at -1 and is passed to getBitmapForBB. If that call never sets the value, the
        // returned thumbnail's index stays -1.
        AtomicInteger index = new AtomicInteger(-1);
        thumbnail.bitmap = NetworkClient.getInstance().getBitmapForBB(getFileApi, null, index, requestHashCode);
        thumbnail.index = index.get();
        return thumbnail;
    }

    /**
     * Returns null when the server gives no reply, when the parser returns null, or when any
     * exception is thrown. Errors are logged under the Message category, while the request and
     * response are logged under Network.
     */
    @Nullable
    public FileRecipientsPayload getFileDetails(GetFileDetailsRequest request) {
        FileRecipientsPayload fileRecipientsPayload = null;
        String url = request.getAction();
        int requestHashCode = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(tag, LogCategory.Network, "GetFileDetails", HttpMethod.POST, request, requestHashCode);
        try {
            String response = NetworkClient.getInstance().getResponseFromServer(url, request.toJson(),
                    HttpMethod.POST.name());
            if (response != null) {
                ConversationParser conversationParser = new ConversationParser();
                fileRecipientsPayload = conversationParser.parse(response);
            }
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "getFileDetails:", ex);
        } finally {
            LogHelper.logResponseHandler(tag, LogCategory.Network, "GetFileDetails", request.getAction(), requestHashCode, fileRecipientsPayload);
        }
        return fileRecipientsPayload;
    }

    /**
     * Unlike getExternalFile, sends the request JSON as a body, passes the request's cancel flag,
     * and uses 0 rather than 2 as the fourth argument. IOException reaches the caller.
     */
    @WorkerThread
    public ByteArrayOutputStream getFileStream(GetFileRequest request) throws IOException {
        String getFileApi = request.getAction();
        int requestHashCode = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(tag, LogCategory.Network, "GetFile(Input Stream)", HttpMethod.POST, request, requestHashCode);
        return NetworkClient.getInstance().getFileStreamForBB(getFileApi, request.toJson(), request.getCancelFlag(), 0, requestHashCode);
    }

    public ConversationFiles listFiles(ListFilesRequest request){
        // Starts with an empty ConversationFiles, so a missing server reply returns that empty
        // object rather than null.
        ConversationFiles conversationFiles = new ConversationFiles();
        String url = request.getAction();
        int requestHashCode = LogHelper.hashWithTimestamp(request);
        // The page index is only logged as 1 when the request leaves it null; the request itself
        // is sent unchanged.
        LogHelper.logPagedRequest(tag, LogCategory.Network, "ListFiles", HttpMethod.POST, request, requestHashCode, request.getPageIndex() != null ? request.getPageIndex() : 1, request.getPageSize());
        try {
            String response = NetworkClient.getInstance().getResponseFromServer(url, request.toJson(),HttpMethod.POST.name());
            if (response != null) {
                FileListParser conversationFilesParser = new FileListParser();
                conversationFiles = conversationFilesParser.parse(response);
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Message, "getFileList: ", e);
            // The error text goes onto whatever object the variable holds at that moment. If the
            // parser threw, that is the empty object created at the start.
            conversationFiles.setErrorMessage(e.toString());
        } finally {
            LogHelper.logResponseHandler(tag, LogCategory.Network, "ListFiles", request.getAction(), requestHashCode, conversationFiles);
        }
        return conversationFiles;
    }

    /**
     * Has no exception handling, so a failure in toJson, the upload or the parser reaches the
     * caller. Returns null when the request body JSON is null or when the parser returns null.
     */
    @Deprecated()
    @WorkerThread
    @Nullable
    public FileSendResponse sendFile(SendFileRequest request) {
        String fileSendingApi = request.getAction();
        File fileToSend = request.getFile();

        int requestHashCode = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(tag, LogCategory.Network, "SendFile", HttpMethod.POST, request, requestHashCode);
        JSONObject requestJson = request.toJson();
        if (requestJson == null) {
            LogHelper.logMessage(tag, LogCategory.Message, "File Body is null");
            return null;
        }
        String jsonString = NetworkClient.getInstance().sendFile(fileSendingApi, fileToSend, requestJson,
                        request.isSilent(), requestHashCode);
        FileSendResponseParser fileSendResponseParser = new FileSendResponseParser();
        FileSendResponse fileResponse = fileSendResponseParser.parse(jsonString);
        if(fileResponse != null){
            fileResponse.downloadUrl = request.getDisplayFileName();
            // guessContentTypeFromName returns null for an unrecognized extension, so mimeType can
            // be null.
            fileResponse.mimeType = URLConnection.guessContentTypeFromName(request.getDisplayFileName());
            // The null check on getFile is what protects the getAbsolutePath call below.
            if (request.isSending() && request.getFile() != null) {
                fileResponse.retryable = true;
                fileResponse.errorDetail = request.getFile().getAbsolutePath();
                fileResponse.cancelled = request.isSilent();
            }
        }
        LogHelper.logResponseHandler(tag, LogCategory.Network, "SendFile", request.getAction(), requestHashCode, fileResponse);
        return fileResponse;
    }

    /**
     * Returns null when buildJson(false) yields null; otherwise it returns whatever
     * MessageResponseParser produces, which may also be null. Exceptions from the upload or the
     * parser are not caught.
     */
    @WorkerThread
    @Nullable
    public SendFilesResponseHandler sendFiles(
            @NonNull SendFilesParam state) {

        String url = state.getAction();
        int requestHashCode = LogHelper.hashWithTimestamp(state);
        LogHelper.logRequest(tag, LogCategory.Network, "SendFiles", HttpMethod.POST, state, requestHashCode);
        JSONObject file = state.buildJson(false);
        if (file == null) {
            LogHelper.logMessage(tag, LogCategory.Message, "File Body is null");
            return null;
        }
        // The file entries travel separately from the JSON body, which describes the request.
        String response = NetworkClient.getInstance().sendFiles(url, state.fileEntries, file, requestHashCode);
        MessageResponseParser messageResponseParser = new MessageResponseParser();
        SendFilesResponseHandler messageResponse = messageResponseParser.parse(response);
        LogHelper.logResponseHandler(tag, LogCategory.Network, "SendFiles", state.getAction(), requestHashCode, messageResponse);
        return messageResponse;
    }
}

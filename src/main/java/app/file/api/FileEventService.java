/*
 * Sits between callers and FileApiClient. The download and stream methods return the client's
 * result directly. The other methods publish it to listeners through FileNotifier under a success
 * or failure event name. When a send fails with the SYS_1212 error code, it also sends
 * ConversationNotifier a ConversationCounters built from the request's member and conversation
 * ids, with pendingCount set to zero. Like FileApiClient, it keeps one lazily created static
 * instance.
 */
package app.file.api;

import app.build.AppConfig;

import app.conversation.ConversationCounters;

import app.errors.ServerErrorCode;

import app.events2.ConversationNotifier;
import app.events2.FileNotifier;

import app.files.DownloadRecordedCallFileParam;
import app.files.SendFilesParam;

import app.filesync.DownloadRecordedCallFileResponseHandler;
import app.filesync.FileSendResponse;
import app.filesync.SendFilesResponseHandler;
import app.filesync.Thumbnail;

import app.model4.ContactResult;

import app.request.GetFileDetailsRequest;
import app.request.GetFileRequest;
import app.request.ListFilesRequest;
import app.request.SendFileRequest;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FileEventService {

    public static FileEventService instance;

    public static FileEventService getInstance() {
        if (instance == null) {
            instance = new FileEventService();
        }
        return instance;
    }

    public static final String downloadRecordedCallFile = "a";

    /**
     * Passes straight through. FileApiClient already replaces every null result with an empty
     * handler, so the NonNull contract holds.
     */
    @NonNull
    public DownloadRecordedCallFileResponseHandler downloadRecordedCallFile(
            @NonNull DownloadRecordedCallFileParam request) {

        DownloadRecordedCallFileResponseHandler downloadRecordedCallFileResponseHandler =
                FileApiClient.getInstance().downloadRecordedCallFile(request);
        return downloadRecordedCallFileResponseHandler;
    }

    public ByteArrayOutputStream getExternalFile(@NonNull String fileToken) throws IOException {
        return FileApiClient.getInstance().getExternalFile(fileToken);
    }

    public Thumbnail getFileBitmap(GetFileRequest request) {
        return FileApiClient.getInstance().getFileBitmap(request);
    }

    public void getFileDetails(GetFileDetailsRequest request) {
        ContactResult fileRecipientsPayload = FileApiClient.getInstance().getFileDetails(request);
        // A null payload counts as a failure, and listeners then receive null as the event data.
        if (fileRecipientsPayload != null && fileRecipientsPayload.isSuccess()) {
            FileNotifier.getInstance().notifyListeners("EVENT_FILE_GET_DETAILS_RECIEVED_SUCCESS", null, null, fileRecipientsPayload);
        } else {
            FileNotifier.getInstance().notifyListeners("EVENT_FILE_GET_DETAILS_RECIEVED_FAILURE", null, null, fileRecipientsPayload);
        }
    }

    public ByteArrayOutputStream getFileStream(GetFileRequest request) throws IOException {
        return FileApiClient.getInstance().getFileStream(request);
    }

    public void listFiles(ListFilesRequest request) {
        ContactResult conversationFiles = FileApiClient.getInstance().listFiles(request);
        // Same rule as getFileDetails: a null result or one whose isSuccess is false produces the
        // failure event.
        if (conversationFiles != null && conversationFiles.isSuccess()) {
            FileNotifier.getInstance().notifyListeners("EVENT_FILE_GET_LIST_SUCCESS", null, null, conversationFiles);
        } else {
            FileNotifier.getInstance().notifyListeners("EVENT_FILE_GET_LIST_FAILURE", null, null, conversationFiles);
        }
    }

    @Deprecated
    public void sendFile(SendFileRequest request) {
        FileSendResponse fileSendResponse = FileApiClient.getInstance().sendFile(request);
        // Only a non-null response with success true takes the success event and returns early. A
        // null response is replaced by an empty FileSendResponse and, like an unsuccessful one,
        // falls through to the failure path below.
        if (fileSendResponse != null) {
            if (fileSendResponse.success) {
                AppConfig.logTimestampToExtension();
                fileSendResponse.sentTime = request.getConversationId();
                if (request.isSending()) {
                    fileSendResponse.retryable = true;
                    fileSendResponse.errorDetail = request.getFile().getAbsolutePath();
                    fileSendResponse.cancelled = request.isSilent();
                }
                fileSendResponse.deliveredTime = request.getMemberId();
                FileNotifier.getInstance().notifyListeners("EVENT_FILE_SENT_SUCCESS", null, null, fileSendResponse);
                return;
            }
        } else {
            fileSendResponse = new FileSendResponse();
        }
        fileSendResponse.setSentTime(request.getConversationId());
        fileSendResponse.setDeliveredTime(request.getMemberId());
        // The failure response always carries the request's tracking id, including when it was
        // created empty because the server gave no response.
        fileSendResponse.setTrackingId(request.getTrackingId());
        if (request.isSending()) {
            fileSendResponse.setRetryable(true);
            fileSendResponse.setErrorDetail(request.getFile().getAbsolutePath());
            fileSendResponse.setCancelled(request.isSilent());
        }
        FileNotifier.getInstance().notifyListeners("EVENT_FILE_SENT_FAILURE", null, null, fileSendResponse);
        // Checked only after the failure event has been sent. A SYS_1212 error code additionally
        // broadcasts a conversation update, built from the request's ids, with pendingCount set to
        // zero.
        if (ServerErrorCode.fromNameOrNull(fileSendResponse.getErrorCode()) == ServerErrorCode.SYS_1212) {
            ConversationCounters conversationCounters = new ConversationCounters();
            conversationCounters.readCount = request.getMemberId();
            conversationCounters.pendingCount = 0L;
            conversationCounters.totalCount = request.getConversationId();
            ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_DELETE_STATUS_UPDATED", null, null, conversationCounters);
        }
    }

    /**
     * Never returns null, because a null result from FileApiClient is replaced by an empty handler
     * before anything else happens.
     */
    @NonNull
    public SendFilesResponseHandler sendFiles(
            @NonNull SendFilesParam state) {

        SendFilesResponseHandler responseHandler = FileApiClient.getInstance().sendFiles(state);
        if (responseHandler == null) {
            responseHandler = new SendFilesResponseHandler();
        }
        // The originating param is attached before notifying, so listeners of EVENT_FILES_SENT can
        // reach it. That event is sent whatever the outcome.
        responseHandler.fileState = state;
        FileNotifier.getInstance().notifyListeners("EVENT_FILES_SENT", null, null, responseHandler);
        // The conversation update below runs only when the send is not a clean success and the
        // error code is SYS_1212. For example, success=true with failed=false returns here.
        // success=false with errorCode "SYS_1212" makes both sides false, so it continues.
        // success=true with failed=true and "SYS_1212" also continues.
        if ((responseHandler.success && !responseHandler.failed) ||
                ServerErrorCode.fromNameOrNull(responseHandler.errorCode) != ServerErrorCode.SYS_1212) {

            return responseHandler;
        }
        ConversationCounters conversationCounters = new ConversationCounters();
        conversationCounters.readCount = state.memberId;
        conversationCounters.pendingCount = 0L;
        conversationCounters.totalCount = state.conversationId;
        ConversationNotifier.getInstance().notifyListeners("EVENT_CONVERSATION_DELETE_STATUS_UPDATED", null, null, conversationCounters);
        return responseHandler;
    }
}

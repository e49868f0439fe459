/*
 * Receives file transfer callbacks and turns them into message-store updates, broadcast events and
 * file cleanup. Send results update recipient or conversation state through MessageRepository2 and
 * then notify listeners of success or failure; files flagged for it are deleted from disk through
 * deleteFile. On failure, error code SYS_1057 swaps in a max-file-size message before state is
 * saved, and SYS_1015 requests the conversation details tagged participants_update. Successful
 * file details are inserted as messages; the other detail and list callbacks only log.
 */
package app.bridge;

import androidx.annotation.NonNull;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.AppConfig;
import app.conversation.delete.EventBus;
import app.data2.MessageRepository;
import app.data2.MessageRepository2;
import app.server.ConcatDebugLogger;
import app.errors.ServerErrorCode;
import app.events.DfMessageListener;
import app.file.FileLocation;
import app.filesync.ConversationFiles;
import app.filesync.FileRecipientsPayload;
import app.filesync.FileSendResponse;
import app.filesync.SendFilesResponseHandler;
import app.files.SendFilesParam;
import app.image.NetComMigration;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.request.GetConversationDetailsRequest;
import app.service.ConversationManager;

import dbmigration.MigrationLogger;

import java.io.File;

public class FileEventHandler implements DfMessageListener {
    public static final String TAG = "p0";

    @Override
    @Deprecated
    public void onFileSentSuccess(FileSendResponse fileSentResponse) {
        LogHelper.debugCategorized(TAG, LogCategory.Message, "Success: File Sent");
        // Only when isRetryable is true, deletes the file at the path given by getErrorDetail,
        // passing isCancelled as the secure flag; this happens before the status update and the
        // event.
        if (fileSentResponse.isRetryable()) {
            deleteFile(fileSentResponse.getErrorDetail(), fileSentResponse.isCancelled());
        }
        MessageRepository2.getInstance().updateRecipientStatus(fileSentResponse);
        EventBus.getInstance().notifyListeners("EVENT_ATTACHMENT_SENT_SUCCESSFUL", fileSentResponse);
    }


    @Override
    public void onFilesSent(@NonNull SendFilesResponseHandler handler) {
        // Both flags must agree: success true together with failed true still takes the failure
        // branch.
        if (handler.success && !handler.failed) {
            AppConfig.logTimestampToExtension();
            LogHelper.debugCategorized(TAG, LogCategory.Message, "Success: Files Sent");
            MessageRepository2.getInstance().updateConversationState(handler);
            EventBus.getInstance().notifyListeners("EVENT_ATTACHMENT_SENT_SUCCESSFUL", handler);
            // Files are deleted only after state is saved and listeners are notified, and only
            // entries with shouldBeDeletedAfterSend set; isSecure decides how the path is
            // resolved.
            for (SendFilesParam.FileEntry entry : handler.fileState.fileEntries) {
                if (entry.shouldBeDeletedAfterSend) {
                    deleteFile(entry.file.getAbsolutePath(), entry.isSecure);
                }
            }
        } else {
            LogHelper.warnCategorized(TAG, LogCategory.Message, "Failure: Files were not Sent");
            String errorMessage = handler.failureReason;
            ServerErrorCode errorCode = ServerErrorCode.fromNameOrNull(handler.errorCode);
            // failureReason is replaced on the handler itself, so the repository update and the
            // failure listeners both see the size message.
            if (ServerErrorCode.SYS_1057.equals(errorCode)){
                errorMessage = NetComMigration.getMaxFileSizeMessage(handler.fileState.memberId, CTAppExtension.getAppContext(), handler.errorDetail);
                handler.failureReason = errorMessage;
            }
            ConcatDebugLogger.log("Error caught in Files Sent: ", errorMessage, TAG, LogCategory.Message);
            // Falls back to the tracking id stored on the file state when the response has none.
            if (handler.trackingId == null) {
                handler.trackingId = handler.fileState.trackingId;
            }
            MessageRepository2.getInstance().updateConversationState(handler);
            EventBus.getInstance().notifyListeners("EVENT_ATTACHMENT_SENT_FAILURE", handler);
            // This name match ignores case, while the SYS_1057 check goes through fromNameOrNull.
            if (ServerErrorCode.SYS_1015.name().equalsIgnoreCase(handler.errorCode)) {
                // Requests the conversation's details, tagged participants_update, with member and
                // conversation ids taken from the file state.
                GetConversationDetailsRequest request = new GetConversationDetailsRequest();
                request.memberId = handler.fileState.memberId;
                request.conversationId = handler.fileState.conversationId;
                ConversationManager.getInstance().getConversationDetails(request, "participants_update");
            }
        }
    }

    @Override
    @Deprecated
    public void onFileSentFailure(FileSendResponse fileSentResponse) {
        LogHelper.warnCategorized(TAG, LogCategory.Message, "Failure: File was not Sent");
        // A null response gets a fixed message for logging; it is still passed as null to
        // updateRecipientStatus and to listeners.
        String errorMessage = fileSentResponse != null ? fileSentResponse.getErrorMessage() : "Unknown server error";
        if (fileSentResponse != null) {
            ServerErrorCode errorCode = ServerErrorCode.fromNameOrNull(fileSentResponse.getErrorCode());
            if (ServerErrorCode.SYS_1057.equals(errorCode)) {
                // Here the member id comes from getDeliveredTime, and the file name is passed as
                // the detail.
                errorMessage = NetComMigration.getMaxFileSizeMessage(fileSentResponse.getDeliveredTime(), CTAppExtension.getAppContext(), fileSentResponse.getFileName());
                fileSentResponse.setErrorMessage(errorMessage);
            }
            if (fileSentResponse.isRetryable()) {
                deleteFile(fileSentResponse.getErrorDetail(), fileSentResponse.isCancelled());
            }
        }
        LogHelper.warnCategorized(TAG, LogCategory.Message, "Error caught in File Sent: " + errorMessage);
        MessageRepository2.getInstance().updateRecipientStatus(fileSentResponse);
        EventBus.getInstance().notifyListeners("EVENT_ATTACHMENT_SENT_FAILURE", fileSentResponse);
        if (fileSentResponse != null && ServerErrorCode.SYS_1015.name().equalsIgnoreCase(fileSentResponse.getErrorCode())) {
            GetConversationDetailsRequest request = new GetConversationDetailsRequest();
            // The member id comes from getDeliveredTime and the conversation id from getSentTime.
            request.memberId = fileSentResponse.getDeliveredTime();
            request.conversationId = fileSentResponse.getSentTime();
            ConversationManager.getInstance().getConversationDetails(request, "participants_update");

        }
    }

    @Override
    public void onFileDetailsFailure(FileRecipientsPayload fileDetailsResponse) {
        LogHelper.warnCategorized(TAG, LogCategory.Message, "Failure: File Details:");
        String errorMessage = fileDetailsResponse != null ? fileDetailsResponse.getErrorMessage() : "Unknown server error";
        ConcatDebugLogger.log("Error caught in getting File Details: ", errorMessage, TAG, LogCategory.Message);
    }

    @Override
    public void onFileDetailsSuccess(FileRecipientsPayload fileDetailsResponse) {
        LogHelper.debugCategorized(TAG, LogCategory.Message, "Success: File Details");
        // This is the only details or list callback that stores anything.
        MessageRepository.getInstance().insertMessages(fileDetailsResponse);
    }

    @Override
    public void onFileListSuccess(ConversationFiles conversationFilesResponse) {
        LogHelper.debugCategorized(TAG, LogCategory.Message, "Success: File List");
    }

    @Override
    public void onFileListFailure(ConversationFiles conversationFilesResponse) {
        LogHelper.warnCategorized(TAG, LogCategory.Message, "Failure: File List");
        String errorMessage = conversationFilesResponse != null ? conversationFilesResponse.getErrorMessage() : "Unknown server error";
        ConcatDebugLogger.log("Error caught in getting File List: ", errorMessage, TAG, LogCategory.Message);
    }

    /**
     * Secure paths are resolved through FileLocation. A missing file is skipped without logging;
     * an existing one is deleted and the boolean result is logged.
     */
    public final void deleteFile(String filePath, boolean isSecure) {
        File fileToBeDeleted;
        if (isSecure) {
            FileLocation secureFile = new FileLocation(filePath);
            fileToBeDeleted = secureFile.file;
        } else {
            fileToBeDeleted = new File(filePath);
        }
        if (fileToBeDeleted.exists()) {
            boolean deleted = fileToBeDeleted.delete();
            MigrationLogger.logMigration("File was deleted=", deleted, TAG, null);
        }
    }
}

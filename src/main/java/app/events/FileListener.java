package app.events;

import app.filesync.ConversationFiles;
import app.filesync.FileRecipientsPayload;
import app.filesync.FileSendResponse;
import app.filesync.SendFilesResponseHandler;

/** Told of file sending, file list and file details events by the file notifier. */
public interface FileListener {
    void onFilesSent(SendFilesResponseHandler handler);
    void onFileSent(FileSendResponse response);
    void onFileSentFailure(FileSendResponse response);
    void onFileListReceived(ConversationFiles files);
    void onFileListFailure(ConversationFiles files);
    void onFileDetailsReceived(FileRecipientsPayload payload);
    void onFileDetailsFailure(FileRecipientsPayload payload);
}

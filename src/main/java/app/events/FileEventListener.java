/*
 * Receives file-transfer results: send-files responses, recipient payloads and conversation file
 * lists, the latter two each with a change callback.
 */
package app.events;

import app.filesync.ConversationFiles;
import app.filesync.FileRecipientsPayload;
import app.filesync.FileSendResponse;
import app.filesync.SendFilesResponseHandler;
import androidx.annotation.NonNull;

public interface FileEventListener {
    void onSendFilesResponse(@NonNull SendFilesResponseHandler handler);

    void onRecipientsPayload(FileRecipientsPayload payload);

    void onRecipientsChanged(FileRecipientsPayload payload);

    /**
     * Deprecated, but still abstract, so every implementer must keep providing a body, as with
     * onFileSendFailed.
     */
    @Deprecated
    void onFileSent(FileSendResponse response);

    void onFilesLoaded(ConversationFiles files);

    @Deprecated
    void onFileSendFailed(FileSendResponse response);

    void onFilesChanged(ConversationFiles files);
}

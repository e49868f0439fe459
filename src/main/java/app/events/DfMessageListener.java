package app.events;

import app.filesync.ConversationFiles;
import app.filesync.FileRecipientsPayload;
import app.filesync.FileSendResponse;
import app.filesync.SendFilesResponseHandler;

/** The file handler's side of FileListener: the notifier's calls go to the handler methods named here. */
public interface DfMessageListener extends FileListener {
    void onFileSentSuccess(FileSendResponse response);
    void onFileListSuccess(ConversationFiles files);
    void onFileDetailsSuccess(FileRecipientsPayload payload);

    default void onFileSent(FileSendResponse response) {
        onFileSentSuccess(response);
    }

    default void onFileListReceived(ConversationFiles files) {
        onFileListSuccess(files);
    }

    default void onFileDetailsReceived(FileRecipientsPayload payload) {
        onFileDetailsSuccess(payload);
    }
}

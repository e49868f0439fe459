/*
 * Consumer holding a file list fixed at construction; each accept passes that list, with true, to
 * the callbacks' updateMessages.
 */
package app.attachment.ui;

import app.messaging.ui.ConversationCallbacks;

import java.util.List;
import java.util.function.Consumer;

public final class FileListConsumer implements Consumer {

    public final List files;

    public FileListConsumer(List files) {
        this.files = files;
    }

    @Override
    public final void accept(Object callbacks) {
        ((ConversationCallbacks) callbacks).updateMessages(files, true);
    }

}
